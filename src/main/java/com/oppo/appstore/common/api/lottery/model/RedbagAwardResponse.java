package com.oppo.appstore.common.api.lottery.model;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to opening a red bag or exchanging an award; status 0 is success. Fields are tagged in declaration order.
 */
public class RedbagAwardResponse implements Serializable {

    @Tag(1)
    private int status;
    @Tag(2)
    private RedbagAward redbagAward;
    @Tag(3)
    private List<RedbagAward> awardList;
    @Tag(4)
    private String limitTime;
    @Tag(5)
    private String openTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public RedbagAward getRedbagAward() {
        return redbagAward;
    }

    public void setRedbagAward(RedbagAward redbagAward) {
        this.redbagAward = redbagAward;
    }

    public List<RedbagAward> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<RedbagAward> awardList) {
        this.awardList = awardList;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
