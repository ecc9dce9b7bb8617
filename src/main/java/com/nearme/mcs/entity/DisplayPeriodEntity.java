/*
 * Daily time window with start and end hour and minute, tagged with a global id, that can be sent
 * through an Android Parcel and sorted. writeToParcel writes the id and then the four ints, and
 * DisplayPeriodEntityCreator reads them back in that same order, so the two must change together.
 * compareTo orders periods by start time only.
 */
package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息展示时间段的实体类
 */
public class DisplayPeriodEntity implements Parcelable, Comparable {
    /**
     * Parcelable creator that Parcel.readTypedList and similar framework calls use to rebuild
     * instances.
     */
    public static final Creator CREATOR = new DisplayPeriodEntityCreator();
    private int startHour;
    private String globalId;
    private int startMin;
    private int endHour;
    private int endMin;

    public final String getGlobalId() {
        return this.globalId;
    }

    public final void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public final void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public final int getStartHour() {
        return this.startHour;
    }

    public final void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public final int getStartMin() {
        return this.startMin;
    }

    public final void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public final int getEndHour() {
        return this.endHour;
    }

    /**
     * Orders by start hour, then by start minute; end hour, end minute and globalId play no part,
     * so two periods with the same start compare as 0. Example: 8:30 against 8:15 has equal hours,
     * 30 >= 15 and 30 > 15, so the result is 1. A non-DisplayPeriodEntity argument throws
     * ClassCastException.
     */
    public int compareTo(Object obj) {
        DisplayPeriodEntity other = (DisplayPeriodEntity) obj;
        boolean startMinNotLess;
        byte result;
        if (this.startHour < other.startHour) {
            result = -1;
        } else if (this.startHour > other.startHour) {
            result = 1;
        } else {
            if (this.startMin >= other.startMin) {
                startMinNotLess = true;
            } else {
                startMinNotLess = false;
            }

            if (startMinNotLess) {
                if (this.startMin > other.startMin) {
                    result = 1;
                } else {
                    result = 0;
                }
            } else {
                result = -1;
            }
        }

        return result;
    }

    public final void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public int describeContents() {
        return 0;
    }

    public final int getEndMin() {
        return this.endMin;
    }

    public String toString() {
        return "DisplayPeriod [globalId=" + this.globalId + ", startHour=" + this.startHour + ", startMin=" + this
                .startMin + ", endHour=" + this.endHour + ", endMin=" + this.endMin + "]";
    }

    /**
     * The field order here is the wire format DisplayPeriodEntityCreator reads. A null parcel
     * writes nothing.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel != null) {
            parcel.writeString(this.globalId);
            parcel.writeInt(this.startHour);
            parcel.writeInt(this.startMin);
            parcel.writeInt(this.endHour);
            parcel.writeInt(this.endMin);
        }

    }
}
