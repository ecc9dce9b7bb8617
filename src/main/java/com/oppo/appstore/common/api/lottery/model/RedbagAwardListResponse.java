package com.oppo.appstore.common.api.lottery.model;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.List;

/**
 * The awards a user has won. Fields are tagged in declaration order.
 */
public class RedbagAwardListResponse implements Serializable {

    @Tag(1)
    private List<RedbagAward> awardList;

    public List<RedbagAward> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<RedbagAward> awardList) {
        this.awardList = awardList;
    }
}
