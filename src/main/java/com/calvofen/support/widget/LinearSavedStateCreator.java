/*
 * Parcelable creator for ColorLinearLayoutManager.SavedState. It rebuilds one instance through the
 * state's Parcel constructor and allocates arrays of the requested size with null entries.
 */
package com.calvofen.support.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class LinearSavedStateCreator implements Parcelable.Creator<ColorLinearLayoutManager.SavedState> {
    LinearSavedStateCreator() {
    }

    @Override
    public ColorLinearLayoutManager.SavedState createFromParcel(Parcel in) {
        return new ColorLinearLayoutManager.SavedState(in);
    }

    @Override
    public ColorLinearLayoutManager.SavedState[] newArray(int size) {
        return new ColorLinearLayoutManager.SavedState[size];
    }
}
