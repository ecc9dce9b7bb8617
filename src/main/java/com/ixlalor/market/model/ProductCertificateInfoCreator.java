/*
 * Rebuilds ProductCertificateInfo through its Parcel constructor via createItem; newArray returns
 * a new array of the requested size with every slot null.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductCertificateInfoCreator implements Parcelable.Creator<ProductCertificateInfo> {
	public ProductCertificateInfo createItem(Parcel in) { return new ProductCertificateInfo(in); }
	public ProductCertificateInfo[] createArray(int size) { return new ProductCertificateInfo[size]; } 

	@Override
	public ProductCertificateInfo createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public ProductCertificateInfo[] newArray(int size) { return createArray(size); }
}
