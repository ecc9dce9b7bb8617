/*
 * Mutable holder for one scheduled alarm: a request code, an operation type and three long time
 * values (set, deadline, execute), each read and written through its own getter and setter with no
 * validation. Unset ints and longs read as 0.
 */
package com.nearme.mcs.entity;

/**
 * 时间调度相关的实体类
 */
public final class AlarmEventEntity {
    private int reqCode;
    private long setTime;
    private long deadline;
    private long executeTime;
    private int opType;

    public final int getReqCode() {
        return this.reqCode;
    }

    public final void setReqCode(int reqCode) {
        this.reqCode = reqCode;
    }

    public final void setSetTime(long setTime) {
        this.setTime = setTime;
    }

    public final long getSetTime() {
        return this.setTime;
    }

    public final void setOpType(int opType) {
        this.opType = opType;
    }

    public final void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public final long getDeadline() {
        return this.deadline;
    }

    public final void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public final long getExecuteTime() {
        return this.executeTime;
    }

    public final int getOpType() {
        return this.opType;
    }

    /**
     * The text form lists reqCode, setTime, deadline and opType only, so two entities that differ
     * just in executeTime print the same.
     */
    public final String toString() {
        return "AlarmEventEntity [reqCode=" + this.reqCode + ", setTime=" + this.setTime + ", deadline=" + this
                .deadline + ", opType=" + this.opType + "]";
    }
}
