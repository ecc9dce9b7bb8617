/*
 * Mutable record of one logged exception kind: a numeric id, an occurrence count, a description
 * and a body text, each with a plain getter and setter. No counting logic lives here; expCount
 * holds whatever the caller sets. Defaults are 0 for the ints and null for the strings.
 */
package com.nearme.mcs.entity;

/**
 * 异常相关的实体类
 */
public final class ExpLogEntity {
    private int expId;
    private int expCount;
    private String expDes;
    private String expBody;

    public final int getExpId() {
        return this.expId;
    }

    public final void setExpId(int expId) {
        this.expId = expId;
    }

    public final void setExpDes(String expDes) {
        this.expDes = expDes;
    }

    public final int getExpCount() {
        return this.expCount;
    }

    public final void setExpCount(int expCount) {
        this.expCount = expCount;
    }

    public final void setExpBody(String expBody) {
        this.expBody = expBody;
    }

    public final String getExpDes() {
        return this.expDes;
    }

    public final String getExpBody() {
        return this.expBody;
    }

    public final String toString() {
        return "ExpLogEntity [expId=" + this.expId + ", expCount=" + this.expCount + ", expDes=" + this.expDes + ", " +
                "expBody=" + this.expBody + "]";
    }
}
