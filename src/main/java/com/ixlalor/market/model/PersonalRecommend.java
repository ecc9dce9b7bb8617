/*
 * A recommendation entry: type, app identity, display text, a validity window and creation time in
 * epoch milliseconds, rating and visibility. It crosses a Parcel as 21 values whose order differs
 * from the declaration order, with type, subtype, position and page index first. writeToParcel and
 * the Parcel constructor must therefore be edited together. toString formats the three times as
 * dates in the default time zone.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PersonalRecommend implements Parcelable {
	
	public int recommendType;
	
	public String title;
	
	public int appId;
	
	public String packageName;
	
	public long size;
	
	public String iconUrl;
	
	public String detailUrl;
	
	public long startTime;
	
	public long endTime;
	
	public long createTime;
	
	public String description;
	
	public int downloadCount;
	
	public String tag;
	
	/**
	 * Starts as an empty string, but a Parcel read returns null if null was written.
	 */
	public String category = "";
	
	public String extra;
	
	public float rating;
	
	public int priority = -1;
	
	public int recommendSubType;
	
	public int position;
	
	public int versionCode;
	
	public int pageIndex;
	
	/**
	 * Starts at 1 and is carried through the Parcel as its last value.
	 */
	public int visible = 1;
	
	public PersonalRecommend() {}
	
	public PersonalRecommend(Parcel src) {
		this.recommendType = src.readInt();
		this.recommendSubType = src.readInt();
		this.position = src.readInt();
		this.pageIndex = src.readInt();
		this.title = src.readString();
		this.appId = src.readInt();
		this.versionCode = src.readInt();
		this.packageName = src.readString();
		this.size = src.readLong();
		this.iconUrl = src.readString();
		this.detailUrl = src.readString();
		this.startTime = src.readLong();
		this.endTime = src.readLong();
		this.createTime = src.readLong();
		// rating is a float, so readFloat must pair with writeFloat at the same position.
		this.rating = src.readFloat();
		this.description = src.readString();
		this.downloadCount = src.readInt();
		this.tag = src.readString();
		this.category = src.readString();
		this.extra = src.readString();
		this.visible = src.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.recommendType);
		dest.writeInt(this.recommendSubType);
		dest.writeInt(this.position);
		dest.writeInt(this.pageIndex);
		dest.writeString(this.title);
		dest.writeInt(this.appId);
		dest.writeInt(this.versionCode);
		dest.writeString(this.packageName);
		dest.writeLong(this.size);
		dest.writeString(this.iconUrl);
		dest.writeString(this.detailUrl);
		dest.writeLong(this.startTime);
		dest.writeLong(this.endTime);
		dest.writeLong(this.createTime);
		dest.writeFloat(this.rating);
		dest.writeString(this.description);
		dest.writeInt(this.downloadCount);
		dest.writeString(this.tag);
		dest.writeString(this.category);
		dest.writeString(this.extra);
		dest.writeInt(this.visible);
	}
	
	@Override
	public String toString() {
		// A new SimpleDateFormat is built on each call, because instances of that class are not
		// safe to share across threads. A time of 0 prints as the epoch start in the local zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String start = format.format(new Date(this.startTime));
		String end = format.format(new Date(this.endTime));
		String create = format.format(new Date(this.createTime));
		return this.recommendType + this.title + " "
				+ this.appId + " "
				+ this.packageName + " "
				+ this.size + " "
				+ this.iconUrl + " "
				+ this.detailUrl + " "
				+ start + " "
				+ end + " "
				+ create + " "
				+ this.description + " "
				+ this.downloadCount + " "
				+ tag + " "
				+ category + " "
				+ extra + " "
				+ visible;
	}
	
	public static final Creator<PersonalRecommend> CREATOR = new PersonalRecommendCreator();

}
