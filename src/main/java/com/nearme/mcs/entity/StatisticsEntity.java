/*
 * Mutable record of one message's reporting state: its message id, an int status and a retry
 * count. It has plain accessors and no rules about which status values are allowed.
 */
package com.nearme.mcs.entity;

/**
 * 消息统计相关的实体类
 */
public final class StatisticsEntity {
    private String msgId;
    private int status;
    private int retryTimes;

    public final String getMsgId() {
        return this.msgId;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public final int getRetryTimes() {
        return this.retryTimes;
    }

    /**
     * The trailing newline separates entries when a list of these is logged.
     */
    public final String toString() {
        return "StatisticsEntity [msgId=" + this.msgId + ", status=" + this.status + ", retryTimes=" + this
                .retryTimes + "]\n";
    }
}
