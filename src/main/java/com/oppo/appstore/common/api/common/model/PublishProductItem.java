/*
 * Holds the data for one item as a flat, mutable value object. It can be encoded through Java
 * serialization or through protostuff; in protostuff, each @Tag number names the field in the
 * encoded form. Callers fill it through setters and read it through getters. No method validates,
 * derives or links one field to another, so every value read back is the last one set, or the Java
 * default. Instances are gathered into the lists of PublishProductList, and toString renders the
 * fields from id through redbagId as one line of text.
 */
package com.oppo.appstore.common.api.common.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument constructor is the only way to create
 * one. Until a setter runs, String fields and userId start as null, int and long fields as 0, and
 * double fields as 0.0.
 */
public class PublishProductItem implements Serializable{
    /**
     * Java serialization compares this value when it reads a stream back, so a stream written with
     * a different value fails with InvalidClassException. Protostuff does not encode static
     * fields, so this value plays no part there.
     */
    private static final long serialVersionUID = 2306502292230187183L;
    
    /**
     * Tag numbers, not field names or declaration order, identify each field in the protostuff
     * encoding. A field can therefore be renamed freely, but changing its number makes data
     * encoded under the old number land in another field or be skipped.
     */
    @Tag(1)
    private long id;
    /**
     * This is the only boxed numeric field. It stays null when never set, unlike the primitive
     * fields, which read back as 0, and toString prints it as null.
     */
    @Tag(2)
    private Integer userId;
    /**
     * Numbering jumps from 2 to 4 here and leaves further gaps below, such as 11, 26 to 31 and 86
     * to 89. Protostuff allows gaps, and a decoder skips any number this class does not declare.
     */
    @Tag(4)
    private long updateTime;
    /**
     * updateTime and releaseTime are plain long values. The class sets no unit for them and never
     * compares them, so any ordering between them is left to callers.
     */
    @Tag(5)
    private long releaseTime;
    /**
     * categoryId and topCategoryId are separate ints. The class keeps no link between them, and
     * categoryName and categoryLabel are likewise never derived from categoryId.
     */
    @Tag(6)
    private int categoryId;
    @Tag(7)
    private String appName;
    @Tag(8)
    private String filePath;
    @Tag(9)
    private String fileMd5;
    /**
     * This is a long, so sizes above Integer.MAX_VALUE (2147483647 bytes) fit without overflow.
     * The same holds for patchSize.
     */
    @Tag(10)
    private long fileSize;
    @Tag(12)
    private String description;
    /**
     * This is a binary double, so a value such as 0.1 is not held exactly and arithmetic on it
     * follows double rounding. avgGrade uses the same type.
     */
    @Tag(13)
    private double price;
    @Tag(14)
    private String packagePermissions;
    @Tag(15)
    private String packageName;
    @Tag(16)
    private String apkVersName;
    /**
     * apkVers is an int and apkVersName is a String, kept side by side. Nothing derives one from
     * the other, so setting only one leaves the other unchanged.
     */
    @Tag(17)
    private int apkVers;
    /**
     * This is kept as one String. As with packagePermissions, any list structure inside it is
     * neither parsed nor checked by this class.
     */
    @Tag(18)
    private String exceptList;
    @Tag(19)
    private String iconUrl;
    /**
     * pic1 to pic5 are five separate fields with consecutive tags 20 to 24, not a list. Each slot
     * is read and set by its own accessor, and an unset slot stays null. hdscreenshot1 to
     * hdscreenshot5 follow the same pattern at tags 71 to 75.
     */
    @Tag(20)
    private String pic1;
    @Tag(21)
    private String pic2;
    @Tag(22)
    private String pic3;
    @Tag(23)
    private String pic4;
    @Tag(24)
    private String pic5;
    @Tag(25)
    private String fileUrl;
    /**
     * This is an int, not a boolean, so any integer is accepted. The same holds for isNew, isFit
     * and payFlag, and nothing here limits them to 0 and 1.
     */
    @Tag(32)
    private int isFree;
    /**
     * downNum is a long while gradeNum and commentNum are int, so only downNum can hold counts
     * above Integer.MAX_VALUE.
     */
    @Tag(34)
    private long downNum;
    @Tag(37)
    private double avgGrade;
    @Tag(38)
    private int gradeNum;
    @Tag(39)
    private long masterId;
    @Tag(43)
    private String encryptKey;
    /**
     * addUrl1, addUrl2, addMd51 and addMd52 are four independent strings. Nothing in the class
     * checks that a URL and a checksum are both set or belong together.
     */
    @Tag(44)
    private String addUrl1;
    @Tag(45)
    private String addUrl2;
    @Tag(46)
    private String addMd51;
    @Tag(47)
    private String addMd52;
    @Tag(48)
    private int state;
    @Tag(49)
    private int appType;
    @Tag(50)
    private int payFlag;
    @Tag(51)
    private String categoryName;
    @Tag(52)
    private int point;
    @Tag(53)
    private String shortDesc;
    @Tag(54)
    private String adaptInfo;
    @Tag(55)
    private String downSpan;
    @Tag(56)
    private String webUrl;
    @Tag(57)
    private int commentNum;
    @Tag(58)
    private int topCategoryId;
    @Tag(59)
    private String categoryLabel;
    @Tag(60)
    private int isNew;
    @Tag(61)
    private int position;
    /**
     * os is a number and osName is a String. Setting one does not update the other.
     */
    @Tag(62)
    private int os;
    @Tag(63)
    private String author;
    @Tag(64)
    private String updateDesc;
    @Tag(70)
    private int isFit;
    @Tag(71)
    private String hdscreenshot1;
    @Tag(72)
    private String hdscreenshot2;
    @Tag(73)
    private String hdscreenshot3;
    @Tag(74)
    private String hdscreenshot4;
    @Tag(75)
    private String hdscreenshot5;
    @Tag(76)
    private String labelUrl;
    @Tag(77)
    private String osName;
    @Tag(78)
    private String checkMd5;
    /**
     * patchUrl and patchSize are set separately from fileUrl and fileSize. The class does not
     * require a size whenever a URL is given.
     */
    @Tag(79)
    private String patchUrl;
    @Tag(80)
    private long patchSize;
    /**
     * from is not a reserved word in Java, so it works as a field name and yields the accessors
     * getFrom and setFrom.
     */
    @Tag(81)
    private int from;
    @Tag(82)
    private String adPic;
    @Tag(83)
    private String hdAdScreenshot;
    /**
     * The ad fields from adPic through adContent are set one by one like the rest. Nothing clears
     * them together or checks that adId is set when the others are.
     */
    @Tag(84)
    private long adId;
    @Tag(85)
    private int adType;
    @Tag(90)
    private String adName;
    @Tag(91)
    private String adIconUrl;
    @Tag(92)
    private String adExtension;
    @Tag(93)
    private int adResType;
    @Tag(94)
    private String adContent;
    @Tag(95)
    private String wordSize;
    @Tag(96)
    private String bookFrom;
    /**
     * This is held as a long, unlike the other small numeric fields here, which are int.
     */
    @Tag(97)
    private long authentication;
    @Tag(98)
    private String headerMd5;
    @Tag(99)
    private int positionId;
    @Tag(100)
    private int cpdId;
    /**
     * beginTime and endTime are independent. No setter checks that beginTime is not after endTime.
     */
    @Tag(101)
    private long beginTime; //开始时间
    @Tag(102)
    private long endTime;  //结束时间
    @Tag(103)
    private int fitType; //适配类型
    @Tag(104)
    private String fitErrorDetailDescription;//自描述适配详情文案
    @Tag(105)
    private String fitErrorDialogDescription;//自描述弹窗文案
    @Tag(106)
    private int redbagId;//红包id
    /**
     * This is a String only; whatever JSON text it holds is not parsed or checked by this class.
     */
    @Tag(107)
    private String cpdJson;
    @Tag(108)
    private String qualityTag;//文字标签
    @Tag(109)
    private String qualityTagUrl;//图片标签
    
    /**
     * Every getter returns its field as stored, with no null substitution. A String field that was
     * never set therefore reads back as null, unlike UserInfo, whose getters turn null into "0".
     */
    public String getAdContent() {
        return adContent;
    }
    public String getAdExtension() {
        return adExtension;
    }
    public String getAdIconUrl() {
        return adIconUrl;
    }
    public long getAdId() {
        return adId;
    }
    public String getAdName() {
        return adName;
    }
    public String getAdPic() {
        return adPic;
    }
    public int getAdResType() {
        return adResType;
    }
    public int getAdType() {
        return adType;
    }
    public String getAdaptInfo() {
        return adaptInfo;
    }
    public String getAddMd51() {
        return addMd51;
    }
    public String getAddMd52() {
        return addMd52;
    }
    public String getAddUrl1() {
        return addUrl1;
    }
    public String getAddUrl2() {
        return addUrl2;
    }
    public int getApkVers() {
        return apkVers;
    }
    public String getApkVersName() {
        return apkVersName;
    }
    public String getAppName() {
        return appName;
    }
    public int getAppType() {
        return appType;
    }
    public long getAuthentication() {
        return authentication;
    }
    public String getAuthor() {
        return author;
    }
    public double getAvgGrade() {
        return avgGrade;
    }
    public long getBeginTime() {
        return beginTime;
    }
    public String getBookFrom() {
        return bookFrom;
    }
    public int getCategoryId() {
        return categoryId;
    }
    public String getCategoryLabel() {
        return categoryLabel;
    }

    public String getCategoryName() {
        return categoryName;
    }
    public String getCheckMd5() {
        return checkMd5;
    }
    public int getCommentNum() {
        return commentNum;
    }
    public int getCpdId() {
        return cpdId;
    }
    public String getCpdJson() {
        return cpdJson;
    }
    public String getDescription() {
        return description;
    }
    public long getDownNum() {
        return downNum;
    }

    public String getDownSpan() {
        return downSpan;
    }
    public String getEncryptKey() {
        return encryptKey;
    }
    public long getEndTime() {
        return endTime;
    }
    public String getExceptList() {
        return exceptList;
    }
    public String getFileMd5() {
        return fileMd5;
    }
    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }
    public String getFileUrl() {
        return fileUrl;
    }
    public String getFitErrorDetailDescription() {
        return fitErrorDetailDescription;
    }
    public String getFitErrorDialogDescription() {
        return fitErrorDialogDescription;
    }

    public int getFitType() {
        return fitType;
    }


    public int getFrom() {
        return from;
    }
    public int getGradeNum() {
        return gradeNum;
    }
    public String getHdAdScreenshot() {
        return hdAdScreenshot;
    }
    public String getHdscreenshot1() {
        return hdscreenshot1;
    }

    public String getHdscreenshot2() {
        return hdscreenshot2;
    }

    public String getHdscreenshot3() {
        return hdscreenshot3;
    }

    public String getHdscreenshot4() {
        return hdscreenshot4;
    }

    public String getHdscreenshot5() {
        return hdscreenshot5;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public String getIconUrl() {
        return iconUrl;
    }


    public long getId() {
        return id;
    }

    public int getIsFit() {
        return isFit;
    }
    public int getIsFree() {
        return isFree;
    }
    public int getIsNew() {
        return isNew;
    }
    public String getLabelUrl() {
        return labelUrl;
    }
    public long getMasterId() {
        return masterId;
    }
    public int getOs() {
        return os;
    }
    public String getOsName() {
        return osName;
    }
    public String getPackageName() {
        return packageName;
    }

    public String getPackagePermissions() {
        return packagePermissions;
    }
    public long getPatchSize() {
        return patchSize;
    }
    public String getPatchUrl() {
        return patchUrl;
    }
    public int getPayFlag() {
        return payFlag;
    }
    public String getPic1() {
        return pic1;
    }
    public String getPic2() {
        return pic2;
    }
    public String getPic3() {
        return pic3;
    }
    public String getPic4() {
        return pic4;
    }
    public String getPic5() {
        return pic5;
    }
    public int getPoint() {
        return point;
    }

    public int getPosition() {
        return position;
    }
    public int getPositionId() {
        return positionId;
    }
    public double getPrice() {
        return price;
    }
    public String getQualityTag() {
        return qualityTag;
    }
    public String getQualityTagUrl() {
        return qualityTagUrl;
    }
    public int getRedbagId() {
        return redbagId;
    }
    public long getReleaseTime() {
        return releaseTime;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public int getState() {
        return state;
    }
    public int getTopCategoryId() {
        return topCategoryId;
    }
    public String getUpdateDesc() {
        return updateDesc;
    }
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * This returns the boxed value, which may be null. Assigning the result to an int unboxes it
     * and throws NullPointerException in that case.
     */
    public Integer getUserId() {
        return userId;
    }
    public String getWebUrl() {
        return webUrl;
    }
    public String getWordSize() {
        return wordSize;
    }
    /**
     * Every setter stores its argument as is, with no null check or range check. The last call
     * wins, and a null String stays null.
     */
    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public void setAdExtension(String adExtension) {
        this.adExtension = adExtension;
    }

    public void setAdIconUrl(String adIconUrl) {
        this.adIconUrl = adIconUrl;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public void setAdResType(int adResType) {
        this.adResType = adResType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdaptInfo(String adaptInfo) {
        this.adaptInfo = adaptInfo;
    }

    public void setAddMd51(String addMd51) {
        this.addMd51 = addMd51;
    }

    public void setAddMd52(String addMd52) {
        this.addMd52 = addMd52;
    }

    public void setAddUrl1(String addUrl1) {
        this.addUrl1 = addUrl1;
    }

    public void setAddUrl2(String addUrl2) {
        this.addUrl2 = addUrl2;
    }

    public void setApkVers(int apkVers) {
        this.apkVers = apkVers;
    }

    public void setApkVersName(String apkVersName) {
        this.apkVersName = apkVersName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAuthentication(long authentication) {
        this.authentication = authentication;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAvgGrade(double avgGrade) {
        this.avgGrade = avgGrade;
    }
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }
    public void setBookFrom(String bookFrom) {
        this.bookFrom = bookFrom;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryLabel(String categoryLabel) {
        this.categoryLabel = categoryLabel;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public void setCheckMd5(String checkMd5) {
        this.checkMd5 = checkMd5;
    }
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
    public void setCpdId(int cpdId) {
        this.cpdId = cpdId;
    }
    public void setCpdJson(String cpdJson) {
        this.cpdJson = cpdJson;
    }
    public void setDescription(String Description) {
        this.description = Description;
    }
    public void setDownNum(long downNum) {
        this.downNum = downNum;
    }

    public void setDownSpan(String downSpan) {
        this.downSpan = downSpan;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public void setExceptList(String exceptList) {
        this.exceptList = exceptList;
    }
    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
    public void setFitErrorDetailDescription(String fitErrorDetailDescription) {
        this.fitErrorDetailDescription = fitErrorDetailDescription;
    }
    public void setFitErrorDialogDescription(String fitErrorDialogDescription) {
        this.fitErrorDialogDescription = fitErrorDialogDescription;
    }
    public void setFitType(int fitType) {
        this.fitType = fitType;
    }
    
    public void setFrom(int from) {
        this.from = from;
    }

    public void setGradeNum(int gradeNum) {
        this.gradeNum = gradeNum;
    }

    public void setHdAdScreenshot(String hdAdScreenshot) {
        this.hdAdScreenshot = hdAdScreenshot;
    }
    public void setHdscreenshot1(String hdscreenshot1) {
        this.hdscreenshot1 = hdscreenshot1;
    }

    public void setHdscreenshot2(String hdscreenshot2) {
        this.hdscreenshot2 = hdscreenshot2;
    }
    public void setHdscreenshot3(String hdscreenshot3) {
        this.hdscreenshot3 = hdscreenshot3;
    }

    public void setHdscreenshot4(String hdscreenshot4) {
        this.hdscreenshot4 = hdscreenshot4;
    }
    public void setHdscreenshot5(String hdscreenshot5) {
        this.hdscreenshot5 = hdscreenshot5;
    }
    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }


    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public void setId(long id) {
        this.id = id;
    }

    public void setIsFit(int isFit) {
        this.isFit = isFit;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }
    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }



    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }
    public void setOs(int os) {
        this.os = os;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public void setPackagePermissions(String packagePermissions) {
        this.packagePermissions = packagePermissions;
    }
    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }
    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }
    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }
    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }
    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }
    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }
    public void setPic5(String pic5) {
        this.pic5 = pic5;
    }
    public void setPoint(int point) {
        this.point = point;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }
    public void setPrice(double price) {
        this.price = price;
    }
    public void setQualityTag(String qualityTag) {
        this.qualityTag = qualityTag;
    }
    public void setQualityTagUrl(String qualityTagUrl) {
        this.qualityTagUrl = qualityTagUrl;
    }
    public void setRedbagId(int redbagId) {
        this.redbagId = redbagId;
    }
    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }
    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setState(int state) {
        this.state = state;
    }
    public void setTopCategoryId(int topCategoryId) {
        this.topCategoryId = topCategoryId;
    }
    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Accepts null, which returns userId to its unset state.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
    public void setWordSize(String wordSize) {
        this.wordSize = wordSize;
    }

    /**
     * Builds one line with fields in declaration order from id through redbagId. String fields and
     * an unset userId show as the word null, and doubles print through Double.toString, so a price
     * of 5 prints as 5.0.
     */
    @Override
    public String toString() {
        // Each label is a literal placed next to its value, so a field added to the class appears
        // in this output only if both its label and its value are appended here.
        return "PublishProductItem [id=" + id + ", userId=" + userId + ", updateTime=" + updateTime
            + ", releaseTime=" + releaseTime + ", categoryId=" + categoryId + ", appName=" + appName + ", filePath="
            + filePath + ", fileMd5=" + fileMd5 + ", fileSize=" + fileSize + ", description=" + description
            + ", price=" + price + ", packagePermissions=" + packagePermissions + ", packageName=" + packageName
            + ", apkVersName=" + apkVersName + ", apkVers=" + apkVers + ", exceptList=" + exceptList + ", iconUrl="
            + iconUrl + ", pic1=" + pic1 + ", pic2=" + pic2 + ", pic3=" + pic3 + ", pic4=" + pic4 + ", pic5=" + pic5
            + ", fileUrl=" + fileUrl + ", isFree=" + isFree + ", downNum=" + downNum + ", avgGrade=" + avgGrade
            + ", gradeNum=" + gradeNum + ", masterId=" + masterId + ", encryptKey=" + encryptKey + ", addUrl1="
            + addUrl1 + ", addUrl2=" + addUrl2 + ", addMd51=" + addMd51 + ", addMd52=" + addMd52 + ", state=" + state
            + ", appType=" + appType + ", payFlag=" + payFlag + ", categoryName=" + categoryName + ", point=" + point
            + ", shortDesc=" + shortDesc + ", adaptInfo=" + adaptInfo + ", downSpan=" + downSpan + ", webUrl=" + webUrl
            + ", commentNum=" + commentNum + ", topCategoryId=" + topCategoryId + ", categoryLabel=" + categoryLabel
            + ", isNew=" + isNew + ", position=" + position + ", os=" + os + ", author=" + author + ", updateDesc="
            + updateDesc + ", isFit=" + isFit + ", hdscreenshot1=" + hdscreenshot1 + ", hdscreenshot2=" + hdscreenshot2
            + ", hdscreenshot3=" + hdscreenshot3 + ", hdscreenshot4=" + hdscreenshot4 + ", hdscreenshot5="
            + hdscreenshot5 + ", labelUrl=" + labelUrl + ", osName=" + osName + ", checkMd5=" + checkMd5
            + ", patchUrl=" + patchUrl + ", patchSize=" + patchSize + ", from=" + from + ", adPic=" + adPic
            + ", hdAdScreenshot=" + hdAdScreenshot + ", adId=" + adId + ", adType=" + adType + ", adName=" + adName
            + ", adIconUrl=" + adIconUrl + ", adExtension=" + adExtension + ", adResType=" + adResType + ", adContent="
            + adContent + ", wordSize=" + wordSize + ", bookFrom=" + bookFrom + ", authentication=" + authentication
            + ", headerMd5=" + headerMd5 + ", positionId=" + positionId + ", cpdId=" + cpdId + ", beginTime="
            + beginTime + ", endTime=" + endTime + ", fitType=" + fitType + ", fitErrorDetailDescription="
            + fitErrorDetailDescription + ", fitErrorDialogDescription=" + fitErrorDialogDescription + ", redbagId="
            + redbagId + "]";
    }


}
