/*
 * Rebuilds PayMethod objects from a Parcel; createFromParcel goes through createItem, which calls
 * the PayMethod(Parcel) constructor.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PayMethodCreator implements Parcelable.Creator<PayMethod> {
	public PayMethod createItem(Parcel in) { return new PayMethod(in); }
	public PayMethod[] createArray(int size) { throw new UnsupportedOperationException(); }

	@Override
	public PayMethod createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public PayMethod[] newArray(int size) { return createArray(size); }
}
