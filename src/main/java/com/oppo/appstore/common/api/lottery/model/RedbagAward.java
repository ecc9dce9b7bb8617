package com.oppo.appstore.common.api.lottery.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * One award won from a red bag, with where it is delivered. Fields are tagged in declaration order.
 */
public class RedbagAward implements Serializable {

    @Tag(1)
    private String id;
    @Tag(2)
    public int awardId;
    @Tag(3)
    public int redbagId;
    @Tag(4)
    private int appId;
    @Tag(5)
    private int type;
    @Tag(6)
    private String awardName;
    @Tag(7)
    private String awardRealName;
    @Tag(8)
    private String iconUrl;
    @Tag(9)
    private String card;
    @Tag(10)
    private int num;
    @Tag(11)
    private int pieceTotalNum;
    @Tag(12)
    private String claimDesc;
    @Tag(13)
    private int isExchange;
    @Tag(14)
    private int hasExchange;
    @Tag(15)
    private String userName;
    @Tag(16)
    private String phone;
    @Tag(17)
    private String province;
    @Tag(18)
    private String city;
    @Tag(19)
    private String district;
    @Tag(20)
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getAwardRealName() {
        return awardRealName;
    }

    public void setAwardRealName(String awardRealName) {
        this.awardRealName = awardRealName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPieceTotalNum() {
        return pieceTotalNum;
    }

    public void setPieceTotalNum(int pieceTotalNum) {
        this.pieceTotalNum = pieceTotalNum;
    }

    public String getClaimDesc() {
        return claimDesc;
    }

    public void setClaimDesc(String claimDesc) {
        this.claimDesc = claimDesc;
    }

    public int getIsExchange() {
        return isExchange;
    }

    public void setIsExchange(int isExchange) {
        this.isExchange = isExchange;
    }

    public int getHasExchange() {
        return hasExchange;
    }

    public void setHasExchange(int hasExchange) {
        this.hasExchange = hasExchange;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
