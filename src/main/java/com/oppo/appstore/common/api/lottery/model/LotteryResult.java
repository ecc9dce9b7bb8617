package com.oppo.appstore.common.api.lottery.model;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * Result of fetching a red bag: status 0 is success, message says why otherwise. Fields are tagged in declaration order.
 */
public class LotteryResult implements Serializable {

    @Tag(1)
    private int status;
    @Tag(2)
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
