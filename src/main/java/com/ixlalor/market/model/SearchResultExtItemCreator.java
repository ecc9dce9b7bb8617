/*
 * Rebuilds SearchResultExtItem objects from a Parcel; createFromParcel forwards through createItem
 * to the SearchResultExtItem(Parcel) constructor.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchResultExtItemCreator implements Parcelable.Creator<SearchResultExtItem> {
	public SearchResultExtItem createItem(Parcel in) { return new SearchResultExtItem(in); }
	public SearchResultExtItem[] createArray(int size) { throw new UnsupportedOperationException(); }

	@Override
	public SearchResultExtItem createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public SearchResultExtItem[] newArray(int size) { return createArray(size); }
}
