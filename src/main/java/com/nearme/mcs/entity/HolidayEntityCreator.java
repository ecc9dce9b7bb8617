/*
 * Reads a HolidayEntity back from a Parcel as an int id, a date string, then the setTime and
 * deadline longs, matching writeToParcel. A null parcel gives null.
 */
package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class HolidayEntityCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        HolidayEntity entity;
        if (parcel != null) {
            entity = new HolidayEntity();
            entity.setLocalId(parcel.readInt());
            entity.setDate(parcel.readString());
            entity.setSetTime(parcel.readLong());
            entity.setDeadline(parcel.readLong());
        } else {
            entity = null;
        }

        return entity;
    }

    public final Object[] newArray(int size) {
        return null;
    }
}
