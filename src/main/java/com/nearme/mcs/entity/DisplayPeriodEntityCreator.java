/*
 * Rebuilds a DisplayPeriodEntity from a Parcel by reading the global id string, then start hour,
 * start minute, end hour and end minute, the same order writeToParcel uses. A null parcel yields
 * null, and newArray returns a typed array of the given size.
 */
package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DisplayPeriodEntityCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        DisplayPeriodEntity entity;
        if (parcel != null) {
            entity = new DisplayPeriodEntity();
            entity.setGlobalId(parcel.readString());
            entity.setStartHour(parcel.readInt());
            entity.setStartMin(parcel.readInt());
            entity.setEndHour(parcel.readInt());
            entity.setEndMin(parcel.readInt());
        } else {
            entity = null;
        }

        return entity;
    }

    public final Object[] newArray(int size) {
        return new DisplayPeriodEntity[size];
    }
}
