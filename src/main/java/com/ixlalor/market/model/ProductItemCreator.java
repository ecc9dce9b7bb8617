/*
 * Rebuilds ProductItem objects from a Parcel; createFromParcel forwards through createItem to the
 * ProductItem(Parcel) constructor.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductItemCreator implements Parcelable.Creator<ProductItem> {
	public ProductItem createItem(Parcel in) { return new ProductItem(in); }
	public ProductItem[] createArray(int size) { throw new UnsupportedOperationException(); }

	@Override
	public ProductItem createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public ProductItem[] newArray(int size) { return createArray(size); }
}
