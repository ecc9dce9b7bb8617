/*
 * Holds a purchase order for NearMePay: goods fields, token data from PayExtraInfo, the caller's
 * package and version, partner data from AppInfo, and an RSA signature over part of them. The main
 * constructor assigns the fields and then signs getContent's text, and the four-argument
 * constructor chains to it and overwrites pay_channel. The object travels between activities as a
 * Parcelable, with fifteen strings and one int, goodsNum, written and read in one fixed order.
 */
package com.nearme.wappay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nearme.wappay.security.NearMeRsa;
import com.nearme.wappay.util.LogUtility;

public class PayRequestModel implements Parcelable {

	
	//商户网站订单单号
	private String goodsOrderNo;
	//商户网站商品名称 
	private String goodsName;
	//商户网站商品描述
	private String goodsDescribe;
	//商品价格
	private String goodsPrice;	
	//商品数量
	private int goodsNum;
	//游戏包名
	private String packageName;
	//商户号
	private String partner_id;
	//通知地址
	private String notify_url;
	//应用名称
	private String partner_app_name;
	//签名
	private String sign;
	//游戏的账号身份的唯一标识
	private String token;
	// 用户获取到游戏的某个账号身份的密钥
	private String tokenSecret;
	//渠道
	private String source;
	//接口版本号
	private String interfaceVersion;
	//应用版本号
	private String appVersion;
	//支付渠道
	private String pay_channel;
	
	public static final Parcelable.Creator<PayRequestModel> CREATOR = new Parcelable.Creator<PayRequestModel>() {
		@Override
		public PayRequestModel createFromParcel(Parcel source) {
			return new PayRequestModel(source);
		}

		@Override
		public PayRequestModel[] newArray(int size) {
			return new PayRequestModel[size];
		}
	};
	
	/**	
	 * @param goodsInfo 订单信息
	 * @param payExtraInfo  用户信息
	 */
	public PayRequestModel(Context context, GoodsInfo goodsInfo,PayExtraInfo payExtraInfo){

		// A null goodsInfo gives empty strings and goodsNum 0, so the signed text then carries
		// goodsNum="0".
		if(goodsInfo != null) {
			this.goodsOrderNo = goodsInfo.getGoodsOrderNo();
			this.goodsName = goodsInfo.getGoodsName();
			this.goodsDescribe = goodsInfo.getGoodsDescribe();
			this.goodsPrice = goodsInfo.getGoodsPrice();
			this.goodsNum = goodsInfo.getGoodsNum();
		} else {
			this.goodsOrderNo = "";
			this.goodsName = "";
			this.goodsDescribe = "";
			this.goodsPrice = "";
			this.goodsNum = 0;
		}

		// A null payExtraInfo leaves token, tokenSecret and source empty; none of them is part of
		// the signed text.
		if(payExtraInfo != null){
			this.token=payExtraInfo.getToken();
			this.tokenSecret=payExtraInfo.getTokenSecret();
			this.source=payExtraInfo.getSource();
			LogUtility.e("payExtraInfo", "source="+payExtraInfo.getSource());
		}else{
			this.token="";
			this.tokenSecret="";
			this.source="";
		}

		// 获取游戏包名、应用版本号
		if (context != null) {
			this.packageName = context.getPackageName();
			this.appVersion = getAppVersion(context);
		}
		// Partner id and notify URL are read from AppInfo's statics when the model is built, while
		// InsideRechargeRequestModel reads them from SessionManager instead.
		this.partner_id = AppInfo.PARTNER_ID;
		this.notify_url = AppInfo.NOTIFY_URL;
		
		// Signing runs after packageName, partner_id and notify_url are set because getContent
		// reads them. With no private key, sign is empty.
		if (TextUtils.isEmpty(AppInfo.RSA_PRIVATE_KEY)) {
			this.sign = "";
		} else {
			this.sign = sign(AppInfo.RSA_PRIVATE_KEY);
		}
		this.interfaceVersion = "1.2";//接口版本号
		this.pay_channel = "-1";//支付渠道
	}
	
	/**
	 * The channel is replaced after signing, which leaves the signature valid because getContent
	 * omits pay_channel.
	 */
	public PayRequestModel(Context context, GoodsInfo goodsInfo, PayExtraInfo payExtraInfo, String pay_channel) {
		this(context, goodsInfo, payExtraInfo);
		this.pay_channel = pay_channel;
	}
	
	/**
	 * goodsNum is read with readInt in fifth place to match writeInt in writeToParcel; reading it
	 * as a string would shift every following field.
	 */
	public PayRequestModel(Parcel source) {
		this.goodsOrderNo = source.readString();
		this.goodsName = source.readString();
		this.goodsDescribe = source.readString();
		this.goodsPrice = source.readString();
		this.goodsNum = source.readInt();
		this.token = source.readString();
		this.tokenSecret = source.readString();
		this.source = source.readString();
		this.packageName = source.readString();
		this.partner_id = source.readString();
		this.notify_url = source.readString();
		this.partner_app_name = source.readString();
		this.sign = source.readString();
		this.interfaceVersion = source.readString();
		this.appVersion = source.readString();
		this.pay_channel = source.readString();
	}

	/**
	 * Signed text is fixed-order key="value" pairs joined by &. With goodsNum 2 it reads
	 * goodsOrderNo="A1"&goodsPrice="100"&...&goodsNum="2"&...&notify_url="...". The token,
	 * tokenSecret, source, version and channel fields are not signed.
	 */
	private String getContent() {
		// goodsNum goes in through string concatenation, so 3 becomes "3". A null field such as
		// packageName, when there is no Context, becomes the text null.
		String content = "";	
		content += "goodsOrderNo=" + "\"" + goodsOrderNo
				+ "\"" + "&";
		content += "goodsPrice=" + "\"" + goodsPrice + "\"" + "&";
		content += "goodsDescribe="
				+ "\"" + goodsDescribe + "\"" + "&";
		content += "goodsName=" + "\""
				+ goodsName + "\"" + "&";
		content += "goodsNum=" + "\""
				+ goodsNum + "\"" + "&";
		content += "appPackage="
				+ "\"" + packageName + "\"" + "&";
		content += "partner_code=" + "\"" + partner_id + "\""
				+ "&";
		content += "notify_url=" + "\"" + notify_url + "\"";
		return content;
	}

	private String sign(String privateKey) {
		return NearMeRsa.sign(getContent(), privateKey);
	}
	
	/**
	 * Falls back to "1.0" only when the package is not found, and can return null when the
	 * manifest has no versionName.
	 */
	private String getAppVersion(Context context){
		String versionName = "1.0";
		PackageManager pm = context.getPackageManager(); 
		PackageInfo packageInfo = null;  
        try {  
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);   
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {  
        	versionName = "1.0";
        } 
        return versionName;
	}
	
	public String getGoodsDescribe() {
		return goodsDescribe;
	}
	
	public String getGoodsName() {
		return goodsName;
	}
	
	public String getPartner_app_name() {
		return partner_app_name;
	}
	
	public String getPartner_id() {
		return partner_id;
	}
	
	public String getNotify_url() {
		return notify_url;
	}
	
	public String getSign(){
		return sign;
	}
	
	public String getGoodsOrderNo() {
		return goodsOrderNo;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public int getGoodsNum(){
		return goodsNum ;
	}
	
	public String getGoodsPrice(){
		return goodsPrice ;
	}
	
	public String getInterfaceVersion(){
		return interfaceVersion ;
	}
	
	public String getAppVersion(){
		return appVersion ;
	}
	
	public String getPay_channel(){
		return pay_channel;
	}
	
	public void setPayChannel(String pay_channel) {
		this.pay_channel = pay_channel;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	public String getToken() {
		return token;
	}
	
	public String getTokenSecret() {
		return tokenSecret;
	}
	
	public String getSource() {
		return source;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * This order must match the Parcel constructor field for field, including the int in fifth
	 * place.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(goodsOrderNo);
		dest.writeString(goodsName);
		dest.writeString(goodsDescribe);
		dest.writeString(goodsPrice);
		dest.writeInt(goodsNum);
		dest.writeString(token);
		dest.writeString(tokenSecret);
		dest.writeString(source);
		dest.writeString(packageName);
	    dest.writeString(partner_id);
	    dest.writeString(notify_url);
	    dest.writeString(partner_app_name);
	    dest.writeString(sign);
	    dest.writeString(interfaceVersion);
	    dest.writeString(appVersion);
	    dest.writeString(pay_channel);
	}

}
