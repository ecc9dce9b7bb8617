/*
 * Represents a product certificate's short name and status, built from JSON or from a Parcel; a
 * status of -1 marks it as invalid. parseList takes each object from the abbrTag array of a JSON
 * object. It returns an empty list when the string is empty, lacks that array or cannot be parsed.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品证书
 */
public class ProductCertificateInfo implements Parcelable,Serializable{	
	public String abbrName; // 证书简写名称
	/**
	 * 证书当前状态，-1：该证书已失效
	 */
	public int status; 
	

	public ProductCertificateInfo() {

	}
	

	public ProductCertificateInfo(Parcel src) {
		this.abbrName = src.readString();
		this.status = src.readInt();
	}
	

	/**
	 * optInt gives 0 for a missing status, so isInvalid is false for an entry without one.
	 */
	public ProductCertificateInfo(String jsonString) throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		this.abbrName =   json.optString("abbrName");
		this.status =  json.optInt("status");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the name then the status, the order the Parcel constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.abbrName);
		dest.writeInt(this.status);
	}

	/**
	 * 是否失效
	 */
	public boolean isInvalid() {
		return this.status == -1;
	}
	
	public static final Creator<ProductCertificateInfo> CREATOR = new ProductCertificateInfoCreator();
	
	public static List<ProductCertificateInfo> parseList(String jsonString) {
		List<ProductCertificateInfo> infoList = new ArrayList<ProductCertificateInfo>();
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject root = new JSONObject(jsonString);
				JSONArray array = root.optJSONArray("abbrTag");
				for (int i=0;array != null && i < array.length();i++) {
					JSONObject json = array.optJSONObject(i);
					if (json != null) {
						infoList.add(new ProductCertificateInfo(json.toString()));
					} 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return infoList;
	}
	
}
