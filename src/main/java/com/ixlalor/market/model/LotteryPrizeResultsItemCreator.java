package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds LotteryNewYearPrizeResultsItem, whatever the class name says. newArray returns a
 * null-filled array of the given size.
 */
final class LotteryPrizeResultsItemCreator implements Parcelable.Creator<LotteryNewYearPrizeResultsItem> {
	public LotteryNewYearPrizeResultsItem createItem(Parcel in) { return new LotteryNewYearPrizeResultsItem(in); }
	public LotteryNewYearPrizeResultsItem[] createArray(int size) { return new LotteryNewYearPrizeResultsItem[size]; } 

	@Override
	public LotteryNewYearPrizeResultsItem createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public LotteryNewYearPrizeResultsItem[] newArray(int size) { return createArray(size); }
}
