/*
 * Parcelable creator for ColorLunarDatePicker.SavedState. It rebuilds one instance from a Parcel
 * through its constructor and allocates arrays of the requested size with null entries.
 */
package com.calvofen.support.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class LunarSavedStateCreator implements Parcelable.Creator<ColorLunarDatePicker.SavedState> {
    LunarSavedStateCreator() {
    }

    @Override
    public ColorLunarDatePicker.SavedState createFromParcel(Parcel parcel) {
        return new ColorLunarDatePicker.SavedState(parcel);
    }

    @Override
    public ColorLunarDatePicker.SavedState[] newArray(int size) {
        return new ColorLunarDatePicker.SavedState[size];
    }
}
