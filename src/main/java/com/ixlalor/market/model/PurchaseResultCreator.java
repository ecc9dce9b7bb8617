/*
 * Rebuilds PurchaseResult from a Parcel through createItem and its Parcel constructor; newArray
 * gives a null-filled array of the requested size.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PurchaseResultCreator implements Parcelable.Creator<PurchaseResult> {
	public PurchaseResult createItem(Parcel in) { return new PurchaseResult(in); }
	public PurchaseResult[] createArray(int size) { return new PurchaseResult[size]; } 

	@Override
	public PurchaseResult createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public PurchaseResult[] newArray(int size) { return createArray(size); }
}
