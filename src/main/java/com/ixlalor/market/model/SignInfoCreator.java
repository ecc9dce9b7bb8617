/*
 * Rebuilds SignInfo from a Parcel through createItem and the SignInfo(Parcel) constructor; each
 * creator instance is bound to the SignInfo given at construction.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

class SignInfoCreator implements Parcelable.Creator<SignInfo> {

	final SignInfo info;
	
	SignInfoCreator(SignInfo info) {
		this.info = info;
	}
	
	public SignInfo createItem(Parcel in) { return new SignInfo(in); }
	public SignInfo[] createArray(int size) { throw new UnsupportedOperationException(); }

	@Override
	public SignInfo createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public SignInfo[] newArray(int size) { return createArray(size); }
}
