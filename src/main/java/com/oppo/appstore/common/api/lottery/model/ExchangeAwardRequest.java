package com.oppo.appstore.common.api.lottery.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * Request to exchange a won award: the delivery address or phone it goes to. Fields are tagged in declaration order.
 */
public class ExchangeAwardRequest implements Serializable {

    @Tag(1)
    private String id;
    @Tag(2)
    private int awardId;
    @Tag(3)
    private int redbagId;
    @Tag(4)
    private int appId;
    @Tag(5)
    private String imei;
    @Tag(6)
    private String userToken;
    @Tag(7)
    private String receivedName;
    @Tag(8)
    private String phone;
    @Tag(9)
    private String province;
    @Tag(10)
    private String city;
    @Tag(11)
    private String district;
    @Tag(12)
    private String addr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAwardId() {
        return awardId;
    }

    public void setAwardId(int awardId) {
        this.awardId = awardId;
    }

    public int getRedbagId() {
        return redbagId;
    }

    public void setRedbagId(int redbagId) {
        this.redbagId = redbagId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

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

    public String getReceivedName() {
        return receivedName;
    }

    public void setReceivedName(String receivedName) {
        this.receivedName = receivedName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
