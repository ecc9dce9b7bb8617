/*
 * Parcel creator for the nested SearchResultExtItem.ImgInfoExt type; createFromParcel forwards
 * through createItem to the ImgInfoExt(Parcel) constructor, which decides the read order.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ImgInfoExtCreator implements Parcelable.Creator<SearchResultExtItem.ImgInfoExt> {
	public SearchResultExtItem.ImgInfoExt createItem(Parcel in) { return new SearchResultExtItem.ImgInfoExt(in); }
	public SearchResultExtItem.ImgInfoExt[] createArray(int size) { throw new UnsupportedOperationException(); }

	@Override
	public SearchResultExtItem.ImgInfoExt createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public SearchResultExtItem.ImgInfoExt[] newArray(int size) { return createArray(size); }
}
