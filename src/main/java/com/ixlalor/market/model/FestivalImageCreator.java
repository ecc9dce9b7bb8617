/*
 * Rebuilds FestivalImage objects from a Parcel; createFromParcel passes the parcel through
 * createItem to the FestivalImage(Parcel) constructor.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FestivalImageCreator implements Parcelable.Creator<FestivalImage> {
	public FestivalImage createItem(Parcel in) { return new FestivalImage(in); }
	public FestivalImage[] createArray(int size) { throw new UnsupportedOperationException(); }

	@Override
	public FestivalImage createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public FestivalImage[] newArray(int size) { return createArray(size); }
}
