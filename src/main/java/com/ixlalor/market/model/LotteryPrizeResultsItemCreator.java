package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds LotteryPrizeResult, the New Year lottery's prize result item.
 * newArray returns a null-filled array of the given size.
 */
final class LotteryPrizeResultsItemCreator implements Parcelable.Creator<LotteryPrizeResult> {
	public LotteryPrizeResult createItem(Parcel in) { return new LotteryPrizeResult(in); }
	public LotteryPrizeResult[] createArray(int size) { return new LotteryPrizeResult[size]; } 

	@Override
	public LotteryPrizeResult createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public LotteryPrizeResult[] newArray(int size) { return createArray(size); }
}
