/*
 * Parcelable creator that rebuilds a BaiduProductItem through its Parcel constructor. newArray
 * forwards to newItemArray, which throws UnsupportedOperationException, so this creator makes no
 * arrays.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BaiduProductItemCreator implements Parcelable.Creator {

	@Override
	public BaiduProductItem createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public BaiduProductItem[] newArray(int size) {
		return newItemArray(size);
	}

    public BaiduProductItem createItem(Parcel parcel) {
        return new BaiduProductItem(parcel);
    }

    public BaiduProductItem[] newItemArray(int size) {
        throw new UnsupportedOperationException();
    }

}
