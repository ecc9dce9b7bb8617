package com.oppo.appstore.common.api.lottery.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * App shown in the red-bag centre. Fields are tagged in declaration order.
 */
public class ClientAppInfo implements Serializable {

    @Tag(1)
    private Long versionId;
    @Tag(2)
    private Long appId;
    @Tag(3)
    private String appName;
    @Tag(4)
    private String packageName;
    @Tag(5)
    private String iconUrl;
    @Tag(6)
    private String pic1Url;
    @Tag(7)
    private String downloadUrl;
    @Tag(8)
    private Long apkSize;
    @Tag(9)
    private Long downNum;
    @Tag(10)
    private Integer avgGrade;
    @Tag(11)
    private Integer categoryId;
    @Tag(12)
    private String exceptList;
    @Tag(13)
    private String headerMd5;
    @Tag(14)
    private String detailDesc;
    @Tag(15)
    private String onewordDesc;
    @Tag(16)
    private Integer fitType;
    @Tag(17)
    private String fitErrorDetailDescription;
    @Tag(18)
    private String fitErrorDialogDescription;
    @Tag(19)
    private Integer alterType;
    @Tag(20)
    private String detailCopywrite;
    @Tag(21)
    private String alterCopywrite;

    public Long getVersionId() {
        return versionId;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPic1Url() {
        return pic1Url;
    }

    public void setPic1Url(String pic1Url) {
        this.pic1Url = pic1Url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Long getApkSize() {
        return apkSize;
    }

    public void setApkSize(Long apkSize) {
        this.apkSize = apkSize;
    }

    public Long getDownNum() {
        return downNum;
    }

    public void setDownNum(Long downNum) {
        this.downNum = downNum;
    }

    public Integer getAvgGrade() {
        return avgGrade;
    }

    public void setAvgGrade(Integer avgGrade) {
        this.avgGrade = avgGrade;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getExceptList() {
        return exceptList;
    }

    public void setExceptList(String exceptList) {
        this.exceptList = exceptList;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public String getOnewordDesc() {
        return onewordDesc;
    }

    public void setOnewordDesc(String onewordDesc) {
        this.onewordDesc = onewordDesc;
    }

    public Integer getFitType() {
        return fitType;
    }

    public void setFitType(Integer fitType) {
        this.fitType = fitType;
    }

    public String getFitErrorDetailDescription() {
        return fitErrorDetailDescription;
    }

    public void setFitErrorDetailDescription(String fitErrorDetailDescription) {
        this.fitErrorDetailDescription = fitErrorDetailDescription;
    }

    public String getFitErrorDialogDescription() {
        return fitErrorDialogDescription;
    }

    public void setFitErrorDialogDescription(String fitErrorDialogDescription) {
        this.fitErrorDialogDescription = fitErrorDialogDescription;
    }

    public Integer getAlterType() {
        return alterType;
    }

    public void setAlterType(Integer alterType) {
        this.alterType = alterType;
    }

    public String getDetailCopywrite() {
        return detailCopywrite;
    }

    public void setDetailCopywrite(String detailCopywrite) {
        this.detailCopywrite = detailCopywrite;
    }

    public String getAlterCopywrite() {
        return alterCopywrite;
    }

    public void setAlterCopywrite(String alterCopywrite) {
        this.alterCopywrite = alterCopywrite;
    }
}
