/*
 * Rebuilds EvaluationItem objects from a Parcel for Android's Parcelable machinery.
 * createFromParcel hands the parcel to parseEvaluationItem, which calls the EvaluationItem Parcel
 * constructor, and newArray forwards to a typed helper in the same way.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EvaluationItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return parseEvaluationItem(in);
    }

    public EvaluationItem parseEvaluationItem(Parcel in) {
        return new EvaluationItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newEvaluationItemArray(size);
    }

    public EvaluationItem[] newEvaluationItemArray(int size) {
        throw new UnsupportedOperationException();
    }
}
