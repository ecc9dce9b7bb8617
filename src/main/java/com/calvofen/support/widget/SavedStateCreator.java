/*
 * Recreates ColorViewPager.SavedState from a Parcel, with or without a class loader, as
 * Parcelable.ClassLoaderCreator requires; the overridden create methods forward to the two public
 * helpers, and newArray allocates typed arrays.
 */
package com.calvofen.support.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.ClassLoaderCreator<ColorViewPager.SavedState> {
    SavedStateCreator() {
    }

    public ColorViewPager.SavedState fromParcel(Parcel parcel) {
        // Without a loader the constructor receives null, leaving the choice of class loader to
        // it.
        return new ColorViewPager.SavedState(parcel, null);
    }

    public ColorViewPager.SavedState fromParcelWithLoader(Parcel parcel,
            ClassLoader classLoader) {
        return new ColorViewPager.SavedState(parcel, classLoader);
    }

    @Override
    public ColorViewPager.SavedState[] newArray(int size) {
        return new ColorViewPager.SavedState[size];
    }

    @Override
    public ColorViewPager.SavedState createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public ColorViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return fromParcelWithLoader(parcel, classLoader);
    }
}
