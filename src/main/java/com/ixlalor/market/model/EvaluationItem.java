/*
 * Holds one user evaluation: id, rating, time, title, user id and name, content and a reply. It
 * travels as a Parcel, written and read in declaration order, and is also marked Serializable.
 * toString joins the values from id through content with spaces.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EvaluationItem implements Parcelable, Serializable {
	
	public String evaluationId;
	
	public int rating;
	
	/**
	 * Written and read as a long, as is userId; reading either as an int would shift every string
	 * after it.
	 */
	public long evaluationTime;
	
	public String evaluationTitle;
	
	public long userId;
	
	public String userName;
	
	public String content;
	
	public String reply;

	public EvaluationItem() {}
	
	public EvaluationItem(Parcel src) {
		this.evaluationId = src.readString();
		this.rating = src.readInt();
		this.evaluationTime = src.readLong();
		this.evaluationTitle = src.readString();
		this.userId = src.readLong();
		this.userName = src.readString();
		this.content = src.readString();
		this.reply = src.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.evaluationId);
		dest.writeInt(this.rating);
		dest.writeLong(this.evaluationTime);
		dest.writeString(evaluationTitle);
		dest.writeLong(this.userId);
		dest.writeString(this.userName);
		dest.writeString(this.content);
		dest.writeString(this.reply);
	}

	@Override
	public String toString() {
		return this.evaluationId + " "
				+ this.rating + " "
				+ this.evaluationTime + " "
				+ this.evaluationTitle + " "
				+ this.userId + " "
				+ this.userName + " "
				+ this.content;
	}
	
	public static final Creator<EvaluationItem> CREATOR = new EvaluationItemCreator();
}
