package com.oppo.appstore.common.api.lottery.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * A red bag the user holds, with the app it belongs to. Fields are tagged in declaration order.
 */
public class UserRedbagInfo implements Serializable {

    @Tag(1)
    private int id;
    @Tag(2)
    private int redbagActiveId;
    @Tag(3)
    private int awardId;
    @Tag(4)
    private String awardName;
    @Tag(5)
    private String createTime;
    @Tag(6)
    private String openTime;
    @Tag(7)
    private ClientAppInfo clientAppInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRedbagActiveId() {
        return redbagActiveId;
    }

    public void setRedbagActiveId(int redbagActiveId) {
        this.redbagActiveId = redbagActiveId;
    }

    public int getAwardId() {
        return awardId;
    }

    public void setAwardId(int awardId) {
        this.awardId = awardId;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public ClientAppInfo getClientAppInfo() {
        return clientAppInfo;
    }

    public void setClientAppInfo(ClientAppInfo clientAppInfo) {
        this.clientAppInfo = clientAppInfo;
    }
}
