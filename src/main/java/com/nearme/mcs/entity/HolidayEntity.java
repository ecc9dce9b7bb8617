/*
 * Holiday entry holding a local id, a date string and two long time values (set and deadline) that
 * can be passed across a Parcel. writeToParcel writes localId, date, setTime and deadline in that
 * order, and HolidayEntityCreator reads them back in the same order.
 */
package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 节假日相关的实体类
 */
public final class HolidayEntity implements Parcelable {
    public static final Creator CREATOR = new HolidayEntityCreator();
    private long setTime;
    private int localId;
    private String date;
    private long deadline;

    public final int getLocalId() {
        return this.localId;
    }

    public final void setLocalId(int localId) {
        this.localId = localId;
    }

    public final void setSetTime(long setTime) {
        this.setTime = setTime;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public final long getSetTime() {
        return this.setTime;
    }

    public final long getDeadline() {
        return this.deadline;
    }

    public final int describeContents() {
        return 0;
    }

    public final String toString() {
        return "HolidayEntity [localId=" + this.localId + ", date=" + this.date + ", setTime=" + this.setTime + ", " +
                "deadline=" + this.deadline + "]";
    }

    /**
     * A null parcel is ignored rather than raising an error. Any change to the order or types here
     * needs the same change in HolidayEntityCreator.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        if (parcel != null) {
            parcel.writeInt(this.localId);
            parcel.writeString(this.date);
            parcel.writeLong(this.setTime);
            parcel.writeLong(this.deadline);
        }

    }
}
