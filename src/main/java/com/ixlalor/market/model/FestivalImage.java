/*
 * Describes a large image: portrait and landscape URLs, a display window given as start and end
 * time strings, and an attached AdItem. The Parcel form carries five strings of its own followed
 * by eight AdItem fields. The Parcel constructor creates a fresh AdItem and fills it in that same
 * order. writeToParcel reads adItem directly, so adItem must be set before the object is
 * parcelled. toString prints the image fields along with the AdItem's own string form.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FestivalImage implements Parcelable, Serializable {
    public String landscapeUrl;
    public String portraitUrl;
    public boolean skippable;
    public boolean isAd;
	public String id; // 大图 的ID。
	public String portUrl; // 大图竖屏网址。
	public boolean hasPortUrl; //是否存在竖屏图片
	public String landUrl; // 大图横屏网址。
	public boolean hasLandUrl; //是否存在横屏图片
	public String startTime; // 开始张贴时间。
	public String endTime; // 结束张贴时间
	public AdItem adItem;

	public FestivalImage() {
	}

	public FestivalImage(Parcel src) {
		this.id = src.readString();
		this.portUrl = src.readString();
		this.landUrl = src.readString();
		this.startTime = src.readString();
		this.endTime = src.readString();
        // adItem has no initializer, so it is always null here and a new AdItem is created.
        if (adItem == null){
        	adItem = new AdItem();
        }
        this.adItem.actionType = src.readInt();
        this.adItem.target = src.readString();
        this.adItem.iconUrl = src.readString();
        this.adItem.imageUrl = src.readString();
        this.adItem.subType = src.readInt();
        // The AdItem id is a long, unlike the int fields around it; the write side uses writeLong
        // at the same position.
        this.adItem.id = src.readLong();
        this.adItem.position = src.readInt();
        this.adItem.index = src.readInt();
	}

	public static final Creator<FestivalImage> CREATOR = new FestivalImageCreator();	

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 将本类中的对象写入到传入参数中的Parcel中。
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.portUrl);
		dest.writeString(this.landUrl);
		dest.writeString(this.startTime);
		dest.writeString(this.endTime);
			
        dest.writeInt(this.adItem.actionType);
        dest.writeString(this.adItem.target);
        dest.writeString(this.adItem.iconUrl);
        dest.writeString(this.adItem.imageUrl);
        dest.writeInt(this.adItem.subType);
        dest.writeLong(this.adItem.id);
        dest.writeInt(this.adItem.position);
        dest.writeInt(this.adItem.index);
	}

	@Override
	public String toString() {
		return "FestivalImage [id=" + id + ", portUrl=" + portUrl + ", landUrl=" + landUrl + ", startTime=" + startTime
				+ ", endTime=" + endTime + ", adItem=" + adItem + "]";
	}
}
