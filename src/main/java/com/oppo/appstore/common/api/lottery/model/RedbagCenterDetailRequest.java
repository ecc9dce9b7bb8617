package com.oppo.appstore.common.api.lottery.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * Page request for the red-bag centre list. Fields are tagged in declaration order.
 */
public class RedbagCenterDetailRequest implements Serializable {

    @Tag(1)
    private String imei;
    @Tag(2)
    private String userToken;
    @Tag(3)
    private int mode;
    @Tag(4)
    private int beginPos;
    @Tag(5)
    private int pageSize;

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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getBeginPos() {
        return beginPos;
    }

    public void setBeginPos(int beginPos) {
        this.beginPos = beginPos;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
