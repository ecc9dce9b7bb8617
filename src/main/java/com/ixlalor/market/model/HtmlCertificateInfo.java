/*
 * Represents one HTML certificate entry (subject, content and URL) and converts it between JSON, a
 * Parcel and lists. parseList reads objects from the detailTag array inside a JSON object.
 * toJsonString writes a bare JSON array, so its output is not itself input for parseList. Single
 * entries pass through toJson and the String constructor using the keys url, subject and content.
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
 * html证书
 */
public class HtmlCertificateInfo implements Parcelable , Serializable{
	
	public String subject;// 证书文字标题
	public String content;// 证书文字内容
	public String url;// 证书文链接地址
	
	public HtmlCertificateInfo() {

	}

	public HtmlCertificateInfo(Parcel src) {
		this.subject = src.readString();
		this.content = src.readString();
		this.url = src.readString();
	}

	/**
	 * optString gives an empty string for a missing key, so parsed fields are not null. A
	 * malformed string throws JSONException.
	 */
	public HtmlCertificateInfo(String jsonString) throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		this.url = json.optString("url");
		this.subject = json.optString("subject");
		this.content = json.optString("content");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.subject);
		dest.writeString(this.content);
		dest.writeString(this.url);
	}

	public static final Creator<HtmlCertificateInfo> CREATOR = new HtmlCertificateInfoCreator();
	
	/**
	 * A null or empty list gives "[]". An entry whose toJson throws is printed and skipped.
	 */
	public static String toJsonString(List<HtmlCertificateInfo> infoList){
		JSONArray array = new JSONArray();
		if (null != infoList && !infoList.isEmpty()) {
			for (HtmlCertificateInfo info : infoList) {
				try {
					JSONObject json = info.toJson();
					array.put(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return array.toString();
		} else {
			return array.toString();
		}
	}
	
	/**
	 * Returns an empty list for an empty string, a missing detailTag or unparseable JSON. Array
	 * elements that are not objects are skipped.
	 */
	public static List<HtmlCertificateInfo> parseList(String jsonString) {
		List<HtmlCertificateInfo> infoList = new ArrayList<HtmlCertificateInfo>();
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject root = new JSONObject(jsonString);
				JSONArray array = root.optJSONArray("detailTag");
				for (int i=0;array != null && i < array.length();i++) {
					JSONObject json = array.optJSONObject(i);
					if (json != null) {
						infoList.add(new HtmlCertificateInfo(json.toString()));
					} 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return infoList;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// putOpt leaves out any key whose value is null, so the resulting object may have fewer
		// than three keys.
		json.putOpt("url", this.url);
		json.putOpt("subject", this.subject);
		json.putOpt("content", this.content);
		return json;
	}

}
