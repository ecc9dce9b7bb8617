/*
 * Rebuilds HtmlCertificateInfo from a Parcel through its Parcel constructor; for arrays it returns
 * a new array of the requested size with every slot null.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

final class HtmlCertificateInfoCreator implements Parcelable.Creator<HtmlCertificateInfo> {
	public HtmlCertificateInfo createItem(Parcel in) { return new HtmlCertificateInfo(in); }
	public HtmlCertificateInfo[] createArray(int size) { return new HtmlCertificateInfo[size]; } 

	@Override
	public HtmlCertificateInfo createFromParcel(Parcel in) { return createItem(in); }
	@Override
	public HtmlCertificateInfo[] newArray(int size) { return createArray(size); }
}
