/*
 * Carries the outcome of a payment as strings: result code and message, the order's goods fields,
 * partner id, package name, notify URL and signature. Instances are filled through the setters or
 * rebuilt from a Parcel through CREATOR when passed between activities.
 */
package com.nearme.wappay;

import android.os.Parcel;
import android.os.Parcelable;

public class NearMePayResult implements Parcelable {
	
	/**
	 * Leaves every field null until the setters are called.
	 */
	public NearMePayResult(){
		
	}

	/**
	 * Reads in writeToParcel's order, which starts with partner_id and differs from the field
	 * declaration order below. Keep these two methods aligned with each other rather than with the
	 * declarations.
	 */
	public NearMePayResult(Parcel source){
		
		this.partner_id = source.readString();
		this.package_name = source.readString();
		this.notify_url = source.readString();
		// The code and the goods count are strings here. PayResponseModel turns its int code and
		// goodsNum into strings with String.valueOf, so 0 arrives as "0".
		this.pay_resultCode = source.readString();
		this.pay_resultMsg = source.readString();
		this.goods_order = source.readString();
		this.goods_name = source.readString();
		this.goods_describe = source.readString();
		this.goods_price = source.readString();
		this.goods_num = source.readString();
		this.sign = source.readString();
	}
	
	//结果码
	private String pay_resultCode;
	//商户号
	private String partner_id;
	//结果信息
	private String pay_resultMsg;	
	//订单号
	private String goods_order;
	//商品信息
	private String goods_name;
	//商品描述信息
	private String goods_describe;
	//商品价格
	private String goods_price;
	//商品数量
	private String goods_num;
	//应用包名
	private String package_name;
	//应用回调地址
	private String notify_url;
	//签名
	private String sign;
	
	public String getGoods_describe() {
		return goods_describe;
	}
	public void setGoods_describe(String goods_describe) {
		this.goods_describe = goods_describe;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_num() {
		return goods_num;
	}
	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}
	public String getGoods_order() {
		return goods_order;
	}
	public void setGoods_order(String goods_order) {
		this.goods_order = goods_order;
	}
	public String getGoods_price() {
		return goods_price;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public String getNotify_url() {
		return notify_url;
	}
	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
	public String getPackage_name() {
		return package_name;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public String getPartner_id() {
		return partner_id;
	}
	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}
	public String getPay_resultCode() {
		return pay_resultCode;
	}
	public void setPay_resultCode(String pay_resultCode) {
		this.pay_resultCode = pay_resultCode;
	}
	public String getPay_resultMsg() {
		return pay_resultMsg;
	}
	public void setPay_resultMsg(String pay_resultMsg) {
		this.pay_resultMsg = pay_resultMsg;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(partner_id);
	    dest.writeString(package_name);
	    dest.writeString(notify_url);
	    dest.writeString(pay_resultCode);
	    dest.writeString(pay_resultMsg);
	    dest.writeString(goods_order);
	    dest.writeString(goods_name);
	    dest.writeString(goods_describe);
	    dest.writeString(goods_price);
	    dest.writeString(goods_num);
	    dest.writeString(sign);
	}
	
	/**
	 * Android looks up this public static field named CREATOR to unparcel the class, so its name
	 * and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<NearMePayResult> CREATOR = new Parcelable.Creator<NearMePayResult>() {
		@Override
		public NearMePayResult createFromParcel(Parcel source) {
			return new NearMePayResult(source);
		}

		@Override
		public NearMePayResult[] newArray(int size) {
			return new NearMePayResult[size];
		}
	};
}
