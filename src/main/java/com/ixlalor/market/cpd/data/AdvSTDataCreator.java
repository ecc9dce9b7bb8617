/*
 * Parcelable creator that rebuilds AdvertisementStatistics.AdvSTData objects by handing the
 * incoming Parcel straight to the AdvSTData constructor.
 */
package com.ixlalor.market.cpd.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AdvSTDataCreator
	implements Parcelable.Creator<AdvertisementStatistics.AdvSTData>
{
	AdvSTDataCreator()
	{
	}
	
	public AdvertisementStatistics.AdvSTData readAdvSTData(Parcel parcel)
	{
		return new AdvertisementStatistics.AdvSTData(parcel);
	}

	public AdvertisementStatistics.AdvSTData[] newAdvSTDataArray(int size) {
		throw new UnsupportedOperationException();
	}

	@Override
	public AdvertisementStatistics.AdvSTData[] newArray(int size) {
		return newAdvSTDataArray(size);
	}

	/**
	 * The framework calls this entry point, which only delegates to readAdvSTData, so the fields
	 * read and their order are set by that constructor.
	 */
	@Override
	public AdvertisementStatistics.AdvSTData createFromParcel(Parcel source) {
		return readAdvSTData(source);
	}
}
