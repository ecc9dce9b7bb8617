package com.oppo.appstore.common.api.lottery.model;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the red-bag centre list. Fields are tagged in declaration order.
 */
public class RedbagCenterDetailResponse implements Serializable {

    @Tag(1)
    private int redbagNum;
    @Tag(2)
    private int endPosition;
    @Tag(3)
    private String endTime;
    @Tag(4)
    private String url;
    @Tag(5)
    private List<UserRedbagInfo> redbagInfos;

    public int getRedbagNum() {
        return redbagNum;
    }

    public void setRedbagNum(int redbagNum) {
        this.redbagNum = redbagNum;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<UserRedbagInfo> getRedbagInfos() {
        return redbagInfos;
    }

    public void setRedbagInfos(List<UserRedbagInfo> redbagInfos) {
        this.redbagInfos = redbagInfos;
    }
}
