/*
 * Parcelable creator that rebuilds a CollectionProductItem through its Parcel constructor.
 * newArray forwards to newItemArray, which throws UnsupportedOperationException, so arrays cannot
 * be created here.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CollectionProductItemCreator implements Parcelable.Creator {

	@Override
	public CollectionProductItem createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public CollectionProductItem[] newArray(int size) {
		return newItemArray(size);
	}

    public CollectionProductItem createItem(Parcel parcel) {
        return new CollectionProductItem(parcel);
    }

    public CollectionProductItem[] newItemArray(int size) {
        throw new UnsupportedOperationException();
    }

}
