/*
 * Rebuilds AdItem objects from a Parcel; createFromParcel passes the parcel through createItem,
 * which calls the AdItem(Parcel) constructor.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AdItemCreator implements Parcelable.Creator<AdItem> {
	public AdItem createItem(Parcel in) { return new AdItem(in); }
	public AdItem[] createArray(int size) { throw new UnsupportedOperationException(); }

	@Override
	public AdItem createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public AdItem[] newArray(int size) { return createArray(size); }
}
