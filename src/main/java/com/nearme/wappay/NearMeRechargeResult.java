package com.nearme.wappay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 充值结果，返回给调用方：结果码、结果信息、余额
 */
public class NearMeRechargeResult implements Parcelable {

	public static final Parcelable.Creator<NearMeRechargeResult> CREATOR = new Parcelable.Creator<NearMeRechargeResult>() {
		@Override
		public NearMeRechargeResult createFromParcel(Parcel source) {
			NearMeRechargeResult result = new NearMeRechargeResult();
			result.resultCode = source.readString();
			result.resultMsg = source.readString();
			result.balance = source.readString();
			return result;
		}

		@Override
		public NearMeRechargeResult[] newArray(int size) {
			return new NearMeRechargeResult[size];
		}
	};

	private String resultCode;
	private String resultMsg;
	private String balance;

	public NearMeRechargeResult() {
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(resultCode);
		dest.writeString(resultMsg);
		dest.writeString(balance);
	}
}
