/*
 * Parcelable creator that rebuilds a GiftProductItem from a Parcel through createProduct. newArray
 * forwards to createArray, which throws UnsupportedOperationException for every size.
 */
package com.ixlalor.market.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.market.model.ProductItem;

final class GiftProductCreator implements Parcelable.Creator {
    public ProductItem createProduct(Parcel source) {
        return new GiftProductItem(source);
    }

    public ProductItem[] createArray(int size) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createProduct(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
