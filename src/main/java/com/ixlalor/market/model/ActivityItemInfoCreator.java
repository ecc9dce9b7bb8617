/*
 * Rebuilds ActivityItemInfo objects from a Parcel for Android's Parcelable machinery.
 * createFromParcel hands the parcel to parseActivityItem, which calls the ActivityItemInfo Parcel
 * constructor, and newArray forwards to a typed helper in the same way.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ActivityItemInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return parseActivityItem(in);
    }

    public ActivityItemInfo parseActivityItem(Parcel in) {
        return new ActivityItemInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newActivityItemArray(size);
    }

    public ActivityItemInfo[] newActivityItemArray(int size) {
        throw new UnsupportedOperationException();
    }
}
