/*
 * Push message passed between components as a Parcelable. It holds identity (request code, global
 * id, package), text (title, content, rule), timing (pastTime, start, expire), a daily hour
 * window, a forced-delivery value and a list of DisplayPeriodEntity windows. writeToParcel
 * serialises these in a fixed order, and MessageEntityCreator reads them back in the same order,
 * rebuilding the list through DisplayPeriodEntity.CREATOR. Apart from defaults on three fields,
 * the class is a plain holder with no checks.
 */
package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 客户端消息实体类
 */
public final class MessageEntity implements Parcelable {
    public static final Creator CREATOR = new MessageEntityCreator();
    /**
     * Raw List whose elements must be DisplayPeriodEntity so that the typed parcel write and the
     * creator's typed read match.
     */
    private List displayPeriodEntities;
    private int requestCode;
    private String globalId;
    /**
     * The display window defaults to hours 8 to 22 when no hours are set. Reading from a parcel
     * always overwrites both with the values that were sent.
     */
    private int startHour = 8;
    private int endHour = 22;
    private String rule;
    /**
     * Defaults to 0. The value is stored and parceled as-is, with no meaning enforced here.
     */
    private int forcedDelivery = 0;
    private long pastTime;
    private String title;
    private long expire;
    private String content;
    private long start;
    private String pkgName;

    public final int getRequestCode() {
        return this.requestCode;
    }

    public final void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public final void setStart(long start) {
        this.start = start;
    }

    public final void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through this entity.
     */
    public final void setDisplayPeriodEntities(List displayPeriodEntities) {
        this.displayPeriodEntities = displayPeriodEntities;
    }

    public final String getGlobalId() {
        return this.globalId;
    }

    public final void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public final void setExpire(long expire) {
        this.expire = expire;
    }

    public final void setRule(String rule) {
        this.rule = rule;
    }

    public final String getRule() {
        return this.rule;
    }

    public final void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public final void setPastTime(long pastTime) {
        this.pastTime = pastTime;
    }

    public final void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public final String getPkgName() {
        return this.pkgName;
    }

    public final void setForcedDelivery(int forcedDelivery) {
        this.forcedDelivery = forcedDelivery;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getStart() {
        return this.start;
    }

    public final long getExpire() {
        return this.expire;
    }

    public final long getPastTime() {
        return this.pastTime;
    }

    public final int getStartHour() {
        return this.startHour;
    }

    public final int getEndHour() {
        return this.endHour;
    }

    public final int getForcedDelivery() {
        return this.forcedDelivery;
    }

    public final List getDisplayPeriodEntities() {
        return this.displayPeriodEntities;
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * The leading newline puts each message on its own line when a list is printed; the periods
     * list prints through DisplayPeriodEntity.toString.
     */
    public final String toString() {
        return "\nMessageEntity [requestCode=" + this.requestCode + ", globalId=" + this.globalId + ", rule=" + this
                .rule + ", pkgName=" + this.pkgName + ", title=" + this.title + ", content=" + this.content + ", " +
                "pastTime=" + this.pastTime + ", start=" + this.start + ", expire=" + this.expire + ", startHour=" + this
                .startHour + ", endHour=" + this.endHour + ", forcedDelivery=" + this.forcedDelivery + ", " +
                "displayPeriodEntities=" + this.displayPeriodEntities + "]";
    }

    /**
     * A null parcel writes nothing. The order is requestCode, five strings (globalId, rule,
     * pkgName, title, content), three longs, three ints, then the typed list. MessageEntityCreator
     * depends on this exact sequence.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        if (parcel != null) {
            parcel.writeInt(this.requestCode);
            parcel.writeString(this.globalId);
            parcel.writeString(this.rule);
            parcel.writeString(this.pkgName);
            parcel.writeString(this.title);
            parcel.writeString(this.content);
            parcel.writeLong(this.pastTime);
            parcel.writeLong(this.start);
            parcel.writeLong(this.expire);
            parcel.writeInt(this.startHour);
            parcel.writeInt(this.endHour);
            parcel.writeInt(this.forcedDelivery);
            // writeTypedList writes the element count first, and writes -1 for a null list.
            parcel.writeTypedList(this.displayPeriodEntities);
        }

    }
}
