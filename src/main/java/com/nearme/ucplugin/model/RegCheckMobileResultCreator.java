/*
 * Parcelable creator that rebuilds a RegCheckMobileResult by handing the Parcel to that class's
 * Parcel constructor, which owns the read order.
 */
package com.nearme.ucplugin.model;

import android.os.Parcel;
import android.os.Parcelable;

class RegCheckMobileResultCreator implements Parcelable.Creator<RegCheckMobileResult> {

	@Override
	public RegCheckMobileResult createFromParcel(Parcel source) {
		return new RegCheckMobileResult(source);
	}

	@Override
	public RegCheckMobileResult[] newArray(int size) {
		throw new UnsupportedOperationException();
	}

}
