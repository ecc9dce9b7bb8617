/*
 * Rebuilds ColorDatePicker.SavedState objects from a Parcel and allocates typed arrays of them, as
 * Parcelable.Creator requires, with the overridden methods forwarding to the public helpers.
 */
package com.calvofen.support.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class DatePickerSavedStateCreator implements Parcelable.Creator<ColorDatePicker.SavedState> {
    DatePickerSavedStateCreator() {
    }

    public ColorDatePicker.SavedState fromParcel(Parcel parcel) {
        // Reading the fields is left to the SavedState constructor, which has to read them in the
        // order they were written.
        return new ColorDatePicker.SavedState(parcel);
    }

    public ColorDatePicker.SavedState[] newSavedStateArray(int size) {
        return new ColorDatePicker.SavedState[size];
    }

    @Override
    public ColorDatePicker.SavedState createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public ColorDatePicker.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }
}
