/*
 * A ProductItem variant that adds a source name and crosses a Parcel as nine fields. The Parcel
 * constructor reads them in exactly the order writeToParcel writes them, so adding a field means
 * changing both methods together. Inherited fields outside these nine are not read from the
 * Parcel.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaiduProductItem extends ProductItem implements Parcelable {
	
	public String sourceName;
	
	public BaiduProductItem() {
	}
	
	public BaiduProductItem(Parcel src) {
		this.productId = src.readLong();
		this.sourceName = src.readString();
		this.packageName = src.readString();
		this.timestamp = src.readLong();
		this.channel = src.readString();
		this.downloadCount = src.readInt();
		this.downloadUrl = src.readString();
		this.tag = src.readString();
		this.versionName = src.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.productId);
		dest.writeString(this.sourceName);
		dest.writeString(this.packageName);
		dest.writeLong(this.timestamp);
		dest.writeString(this.channel);
		dest.writeInt(this.downloadCount);
		dest.writeString(this.downloadUrl);
		dest.writeString(this.tag);
		dest.writeString(this.versionName);
	}
	
	public static final Creator<BaiduProductItem> CREATOR = new BaiduProductItemCreator();
}
