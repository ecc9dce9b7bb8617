/*
 * Rebuilds OppoTimePicker.SavedState objects from a Parcel and allocates typed arrays of them, as
 * Parcelable.Creator requires, with the overridden methods forwarding to the public helpers.
 */
package com.calvofen.support.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class TimePickerSavedStateCreator implements Parcelable.Creator<OppoTimePicker.SavedState> {
    TimePickerSavedStateCreator() {
    }

    public OppoTimePicker.SavedState fromParcel(Parcel parcel) {
        // Reading the fields is left to the SavedState constructor, which has to read them in the
        // order they were written.
        return new OppoTimePicker.SavedState(parcel);
    }

    public OppoTimePicker.SavedState[] newSavedStateArray(int size) {
        return new OppoTimePicker.SavedState[size];
    }

    @Override
    public OppoTimePicker.SavedState createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public OppoTimePicker.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }
}
