/*
 * A plain record of a consume entry: an id, a name and a description, plus four integers for type,
 * amount, status and count. It crosses a Parcel as the three strings and then the four ints, in
 * declaration order. The Parcel constructor must read in that same order. toString joins the seven
 * values with single spaces.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Consume implements Parcelable {
	
	public String consumeId;
	
	public String consumeName;
	
	public String consumeDesc;
	
	public int consumeType;
	
	public int consumeAmount;
	
	public int consumeStatus;
	
	public int consumeCount;

	/**
	 * Leaves the strings null and the ints 0 until they are assigned.
	 */
	public Consume() {}
	
	public Consume(Parcel src) {
		this.consumeId = src.readString();
		this.consumeName = src.readString();
		this.consumeDesc = src.readString();
		this.consumeType = src.readInt();
		this.consumeAmount = src.readInt();
		this.consumeStatus = src.readInt();
		this.consumeCount = src.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.consumeId);
		dest.writeString(this.consumeName);
		dest.writeString(this.consumeDesc);
		dest.writeInt(this.consumeType);
		dest.writeInt(this.consumeAmount);
		dest.writeInt(this.consumeStatus);
		dest.writeInt(this.consumeCount);
	}

	@Override
	public String toString() {
		return this.consumeId + " "
				+ this.consumeName + " "
				+ this.consumeDesc + " "
				+ this.consumeType + " "
				+ this.consumeAmount + " "
				+ this.consumeStatus + " "
				+ this.consumeCount;
	}
	
	public static final Creator<Consume> CREATOR = new ConsumeCreator();
}
