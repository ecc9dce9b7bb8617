/*
 * Rebuilds PersonalRecommend objects from a Parcel; createFromParcel forwards the parcel through
 * createItem to the PersonalRecommend(Parcel) constructor.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PersonalRecommendCreator implements Parcelable.Creator<PersonalRecommend> {
	public PersonalRecommend createItem(Parcel in) { return new PersonalRecommend(in); }
	public PersonalRecommend[] createArray(int size) { throw new UnsupportedOperationException(); }

	@Override
	public PersonalRecommend createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public PersonalRecommend[] newArray(int size) { return createArray(size); }
}
