package com.oppo.appstore.common.api.lottery.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * Whether the red-bag centre is open and how many bags are unopened. Fields are tagged in declaration order.
 */
public class RedbagCenterResponse implements Serializable {

    @Tag(1)
    private boolean centerOpen;
    @Tag(2)
    private int unOpenRedbagNum;

    public boolean isCenterOpen() {
        return centerOpen;
    }

    public void setCenterOpen(boolean centerOpen) {
        this.centerOpen = centerOpen;
    }

    public int getUnOpenRedbagNum() {
        return unOpenRedbagNum;
    }

    public void setUnOpenRedbagNum(int unOpenRedbagNum) {
        this.unOpenRedbagNum = unOpenRedbagNum;
    }
}
