/*
 * Parcelable creator that rebuilds an AppUsageRecord through its Parcel constructor and allocates
 * record arrays of the requested size, with the interface methods forwarding to the public
 * helpers.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AppUsageRecordCreator implements Parcelable.Creator{

	@Override
	public AppUsageRecord createFromParcel(Parcel parcel) {
		return createRecord(parcel);
	}

	@Override
	public AppUsageRecord[] newArray(int size) {
		return newRecordArray(size);
	}
	
	public AppUsageRecord createRecord(Parcel parcel){
		return new AppUsageRecord(parcel);
	}
	
	public AppUsageRecord[] newRecordArray(int size){
		return new AppUsageRecord[size];
	}
	
}
