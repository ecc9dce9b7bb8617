/*
 * Carries a recharge request's user id, partner id, channel id, source and token secret, and lets
 * it travel between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * write and read the five strings in the same order, so the two must change together. The value
 * constructors and setChannelId store "-1" in place of an empty channel id, and partnerId comes
 * from AppInfo.PARTNER_ID.
 */
package com.nearme.wappay;

import android.os.Parcel;
import android.os.Parcelable;

import com.nearme.wappay.util.StringUtil;

public class RechargeRequestModel implements Parcelable {

	private String userId;

	private String partnerId;

	private String channelId;

	private String source;

	
	/**
	 * Stays empty unless the four-argument constructor or setTokenSecret supplies a value.
	 */
	private String tokenSecret = "";

	public static final Parcelable.Creator<RechargeRequestModel> CREATOR = new Parcelable.Creator<RechargeRequestModel>() {

		@Override
		public RechargeRequestModel createFromParcel(Parcel source) {
			return new RechargeRequestModel(source);
		}


		@Override
		public RechargeRequestModel[] newArray(int size) {
			return new RechargeRequestModel[size];
		}
	};

	public RechargeRequestModel() {

		// Only the partner id is set here, so the channel id stays null rather than "-1".
		this.partnerId =  AppInfo.PARTNER_ID;
	}

	/**
	 * Values are taken exactly as written, with no "-1" substitution for an empty channel id.
	 */
	public RechargeRequestModel(Parcel source) {

		this.userId = source.readString();
		this.partnerId = source.readString();
		this.channelId = source.readString();
		this.source = source.readString();
		this.tokenSecret = source.readString();
	}

	public RechargeRequestModel(String userId,  String channelId,
			String source) {

		this.userId = userId;
		this.partnerId =  AppInfo.PARTNER_ID;
		if (StringUtil.isNotEmpty(channelId)) {
			this.channelId = channelId;
		} else {
			this.channelId = "-1";
		}

		this.source = source;

	}
	
	/**
	 * Here the second argument is the token secret, while in the three-argument constructor the
	 * second argument is the channel id.
	 */
	public RechargeRequestModel(String userId , String tokenSecretKey,String channelId,
			String source) {
		this.userId = userId;
		this.partnerId =  AppInfo.PARTNER_ID;
		if (StringUtil.isNotEmpty(channelId)) {
			this.channelId = channelId;
		} else {
			this.channelId = "-1";
		}
		this.source = source;
		this.setTokenSecret(tokenSecretKey);
	}
	@Override
	public int describeContents() {

		return 0;
	}

	public static Parcelable.Creator<RechargeRequestModel> getCreator() {
		return CREATOR;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getPartnerId() {
		// Returns the constant rather than the field, so a partner id read from a parcel is never
		// what this reports.
		return AppInfo.PARTNER_ID;
	}

	public String getSource() {
		return source;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public String getUserId() {
		return userId;
	}

	public void setChannelId(String channelId) {
		if (StringUtil.isNotEmpty(channelId)) {
			this.channelId = channelId;
		} else {
			this.channelId = "-1";
		}

	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The write order must match the read order in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.userId);
		dest.writeString(this.partnerId);
		dest.writeString(this.channelId);
		dest.writeString(this.source);
		dest.writeString(this.tokenSecret);

	}

}
