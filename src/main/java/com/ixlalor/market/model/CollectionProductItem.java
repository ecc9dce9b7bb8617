/*
 * A ProductItem that carries a sort order and is copied field by field into and out of a Parcel.
 * The Parcel constructor and writeToParcel list the same 22 fields in the same order: identifiers
 * and names, score, version, URLs, flags, category data, sortOrder, then developer through
 * collectionId. A Parcel holds no field names, so any change must be mirrored on both sides.
 * toString prints the same fields separated by spaces.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectionProductItem extends ProductItem implements Parcelable {
	
	/**
	 * Stays 0 when built with the no-argument constructor.
	 */
	public int sortOrder = 0;
	
	public CollectionProductItem() {
	}
	
	public CollectionProductItem(Parcel src) {
		this.productId = src.readLong();
		this.productName = src.readString();
		this.packageName = src.readString();
		// score is a double on both sides. Reading it as any other type would misalign every field
		// after it.
		this.score = src.readDouble();
		this.versionCode = src.readInt();
		this.timestamp = src.readLong();
		this.downloadUrl = src.readString();
		this.bannerUrl = src.readString();
		this.detailUrl = src.readString();
		this.flag = src.readInt();
		this.versionName = src.readString();
		this.downloadCount = src.readInt();
		this.iconUrl = src.readString();
		this.productType = src.readInt();
		this.category = src.readInt();
		this.tag = src.readString();
		this.sortOrder = src.readInt();
		this.developer = src.readString();
		this.permissions = src.readString();
		this.screenshots = src.readString();
		this.channel = src.readString();
		this.collectionId = src.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(productId);
		dest.writeString(productName);
		dest.writeString(packageName);
		dest.writeDouble(score);
		dest.writeInt(versionCode);
		dest.writeLong(timestamp);
		dest.writeString(downloadUrl);
		dest.writeString(bannerUrl);
		dest.writeString(detailUrl);
		dest.writeInt(flag);
		dest.writeString(versionName);
		dest.writeInt(downloadCount);
		dest.writeString(iconUrl);
		dest.writeInt(productType);
		dest.writeInt(category);
		dest.writeString(tag);
		// sortOrder sits between tag and developer here and in the reading constructor.
		dest.writeInt(sortOrder);
		dest.writeString(developer);
		dest.writeString(permissions);
		dest.writeString(screenshots);
		dest.writeString(channel);
		dest.writeInt(collectionId);
	}
	
	/**
	 * Values follow the Parcel order, separated by single spaces; null strings print as "null".
	 */
	@Override
	public String toString() {
		return productId + " "
				+ productName + " "
				+ packageName + " "
				+ score  + " "
				+ versionCode + " "
				+ timestamp + " "
				+ downloadUrl + " "
				+ bannerUrl + " "
				+ detailUrl + " "
				+ flag + " "
				+ versionName + " "
				+ downloadCount + " "
				+ iconUrl + " "
				+ productType + " "
				+ category + " "
				+ tag + " "
				+ sortOrder + " "
				+ developer + " "
				+ permissions + " "
				+ screenshots + " "
				+ channel + " "
				+ collectionId;
	}
	
	public static final Creator<CollectionProductItem> CREATOR = new CollectionProductItemCreator();
}
