/*
 * Parcelable creator that rebuilds a Consume through its Parcel constructor. newArray forwards to
 * newConsumeArray, which throws UnsupportedOperationException.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ConsumeCreator implements Parcelable.Creator{

    @Override
    public Consume createFromParcel(Parcel parcel) {
        return createConsume(parcel);
    }

    @Override
    public Consume[] newArray(int size) {
        return newConsumeArray(size);
    }

    public Consume createConsume(Parcel parcel) {
        return new Consume(parcel);
    }

    public Consume[] newConsumeArray(int size) {
        throw new UnsupportedOperationException();
    }
}
