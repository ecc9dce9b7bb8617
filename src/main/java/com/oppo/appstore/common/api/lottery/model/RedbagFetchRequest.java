package com.oppo.appstore.common.api.lottery.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * Request to fetch the red bag of an activity for an app. Fields are tagged in declaration order.
 */
public class RedbagFetchRequest implements Serializable {

    @Tag(1)
    private String imei;
    @Tag(2)
    private String userToken;
    @Tag(3)
    private int appId;
    @Tag(4)
    private int redbagActiveId;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getRedbagActiveId() {
        return redbagActiveId;
    }

    public void setRedbagActiveId(int redbagActiveId) {
        this.redbagActiveId = redbagActiveId;
    }
}
