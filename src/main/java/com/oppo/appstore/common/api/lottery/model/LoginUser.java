package com.oppo.appstore.common.api.lottery.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * The signed-in user a red-bag request is made for. Fields are tagged in declaration order.
 */
public class LoginUser implements Serializable {

    @Tag(1)
    private String imei;
    @Tag(2)
    private String userToken;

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
}
