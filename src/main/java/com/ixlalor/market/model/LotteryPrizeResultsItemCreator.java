package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds LotteryPrize2, the New Year lottery's prize result item, whatever the class name says.
 * newArray returns a null-filled array of the given size.
 */
final class LotteryPrizeResultsItemCreator implements Parcelable.Creator<LotteryPrize2> {
	public LotteryPrize2 createItem(Parcel in) { return new LotteryPrize2(in); }
	public LotteryPrize2[] createArray(int size) { return new LotteryPrize2[size]; } 

	@Override
	public LotteryPrize2 createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public LotteryPrize2[] newArray(int size) { return createArray(size); }
}
