/*
 * Rebuilds ProductDetail from a Parcel through createItem and its Parcel constructor; arrays come
 * back sized as asked, with every slot null.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductDetailCreator implements Parcelable.Creator<ProductDetail> {
	public ProductDetail createItem(Parcel in) { return new ProductDetail(in); }
	public ProductDetail[] createArray(int size) { return new ProductDetail[size]; } 

	@Override
	public ProductDetail createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public ProductDetail[] newArray(int size) { return createArray(size); }
}
