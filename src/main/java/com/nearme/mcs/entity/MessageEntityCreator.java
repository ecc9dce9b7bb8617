/*
 * Rebuilds a MessageEntity from a Parcel in exactly the order MessageEntity.writeToParcel writes
 * it, then fills the display period list through DisplayPeriodEntity.CREATOR. A null parcel yields
 * null.
 */
package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class MessageEntityCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        MessageEntity entity;
        if (parcel != null) {
            entity = new MessageEntity();
            entity.setRequestCode(parcel.readInt());
            entity.setGlobalId(parcel.readString());
            entity.setRule(parcel.readString());
            entity.setPkgName(parcel.readString());
            entity.setTitle(parcel.readString());
            entity.setContent(parcel.readString());
            entity.setPastTime(parcel.readLong());
            entity.setStart(parcel.readLong());
            entity.setExpire(parcel.readLong());
            // These reads replace the 8 and 22 hour defaults with whatever the sender wrote.
            entity.setStartHour(parcel.readInt());
            entity.setEndHour(parcel.readInt());
            entity.setForcedDelivery(parcel.readInt());
            // A fresh list is always set, so a received entity never holds a null periods list. A
            // list written as null arrives empty, because readTypedList adds nothing for a count
            // of -1.
            ArrayList displayPeriods = new ArrayList();
            parcel.readTypedList(displayPeriods, DisplayPeriodEntity.CREATOR);
            entity.setDisplayPeriodEntities(displayPeriods);
        } else {
            entity = null;
        }

        return entity;
    }

    public final Object[] newArray(int size) {
        return new MessageEntity[size];
    }
}
