/*
 * Holds an in-game recharge order: product fields, extra-info fields for a quota payment, the
 * caller's package and version, partner data from SessionManager, and an RSA signature. The main
 * constructor assigns the fields and then signs the text built by getContent with
 * AppInfo.RSA_PRIVATE_KEY. The wider constructors call it first and then overwrite pay_channel and
 * sign. Instances cross activities as Parcelables, so the Parcel constructor and writeToParcel
 * must read and write the eighteen strings in the same order.
 */
package com.nearme.wappay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.security.NearMeRsa;
import com.nearme.wappay.util.LogUtility;

public class InsideRechargeRequestModel implements Parcelable {
	
	private String product_orderNo;//商户网站订单单号
	private String product_name;//商品名称
	private String product_describe;//商品描述
	private String product_total_fee;//商品价格
	private String packageName;//游戏包名
	private String partner_id;//商户号
	private String notify_url;//通知地址
	private String partner_app_name;//应用名称
	private String sign;//签名
	private String interfaceVersion;//接口版本号
	private String appVersion;//应用版本号
	private String pay_channel;//支付渠道
	//游戏配额支付
	private String payType;//支付类型
	private String token;//游戏某个账号身份的唯一标识
	private String tokenSecret;//用户获取到游戏某个账号身份的密钥
	private String rate;//游戏虚拟货币与nearme币间的兑换比例
	private String currencyName;//虚拟币名称
	private String payAmount;//支付金额
	
	public static final Parcelable.Creator<InsideRechargeRequestModel> CREATOR = new Parcelable.Creator<InsideRechargeRequestModel>() {
		@Override
		public InsideRechargeRequestModel createFromParcel(Parcel source) {
			return new InsideRechargeRequestModel(source);
		}

		@Override
		public InsideRechargeRequestModel[] newArray(int size) {
			return new InsideRechargeRequestModel[size];
		}
	};
	
	/**
	 * A null product or null extra info becomes empty strings rather than nulls, so getters and
	 * the signed text hold "" for them. With a null Context, packageName and appVersion stay null.
	 */
	public InsideRechargeRequestModel(Context context ,Product product, InsideRechargeExtraInfo insideRechargeExtraInfo){
		
		if(product != null) {
			LogUtility.e("InsideRechargeRequestModel", "InsideRechargeRequestModel:product=null");
			this.product_orderNo=product.getOrderNo();
			this.product_name=product.getName();
			this.product_describe=product.getDescribe();
			this.product_total_fee=product.getTotalFee();
		} else {
			LogUtility.e("InsideRechargeRequestModel", "InsideRechargeRequestModel:product!=null");
			this.product_orderNo="";
			this.product_name="";
			this.product_describe="";
			this.product_total_fee="";
		}

		if(insideRechargeExtraInfo != null){
			LogUtility.e("InsideRechargeRequestModel", "InsideRechargeRequestModel:insideRechargeExtraInfo=null");
			this.payType=insideRechargeExtraInfo.getPayType();
			this.token=insideRechargeExtraInfo.getToken();
			this.tokenSecret=insideRechargeExtraInfo.getTokenSecret();
			this.rate=insideRechargeExtraInfo.getRate();
			this.currencyName=insideRechargeExtraInfo.getCurrencyName();
			this.payAmount=insideRechargeExtraInfo.getPayAmount();
		}else{
			LogUtility.e("InsideRechargeRequestModel", "InsideRechargeRequestModel:insideRechargeExtraInfo!=null");
			this.payType="";
			this.token="";
			this.tokenSecret="";
			this.rate="";
			this.currencyName="";
			this.payAmount="";
		}

		// 获取游戏包名、应用版本号
		if (context != null) {
			this.packageName = context.getPackageName();
			this.appVersion = getAppVersion(context);
		}
		// Partner id and notify URL are read from SessionManager's static fields at construction
		// time, so a later change there does not reach this instance.
		this.partner_id = SessionManager.create_vc_partner_id;
		this.notify_url =SessionManager.pay_notify_url;
		
		// Signing reads packageName, partner_id and notify_url, which is why it runs only after
		// they are assigned. With no private key configured, the signature is the empty string.
		if (TextUtils.isEmpty(AppInfo.RSA_PRIVATE_KEY)) {
			this.sign = "";
		} else {
			this.sign = sign(AppInfo.RSA_PRIVATE_KEY);
		}
		this.interfaceVersion = "1.2";//接口版本号
		this.pay_channel = "-1";//支付渠道
	}
	
	/**
	 * pay_channel is replaced after signing, and the signature stays valid because getContent does
	 * not include the channel.
	 */
	public InsideRechargeRequestModel(Context context, Product product, InsideRechargeExtraInfo insideRechargeExtraInfo, String pay_channel) {
		this(context, product, insideRechargeExtraInfo);
		this.pay_channel = pay_channel;
	}
	
	/**
	 * The caller's sign replaces whatever the chained constructor computed, including the empty
	 * string used when no private key is set.
	 */
	public InsideRechargeRequestModel(Context context, Product product, InsideRechargeExtraInfo insideRechargeExtraInfo, String pay_channel, String sign) {
		this(context, product, insideRechargeExtraInfo, pay_channel);
		this.sign = sign;
	}

	/**
	 * Reads the eighteen strings in exactly the order writeToParcel writes them; a mismatch would
	 * shift every later field, for example sign landing in interfaceVersion.
	 */
	public InsideRechargeRequestModel(Parcel source) {
		this.product_orderNo = source.readString();
		this.product_name = source.readString();
		this.product_describe = source.readString();
		this.product_total_fee = source.readString();
		this.packageName = source.readString();
		this.partner_id = source.readString();
		this.notify_url = source.readString();
		this.partner_app_name = source.readString();
		this.sign = source.readString();
		this.interfaceVersion = source.readString();
		this.appVersion = source.readString();
		this.pay_channel = source.readString();
		this.payType = source.readString();
		this.token = source.readString();
		this.tokenSecret = source.readString();
		this.rate = source.readString();
		this.currencyName = source.readString();
		this.payAmount = source.readString();
	}

	/**
	 * Builds the signed text as key="value" pairs joined by & in a fixed order, for example
	 * partner_order="A1"&price="100"&...&count="1"&...&notify_url="...". Renaming a key,
	 * reordering or changing the quoting changes the signature. The extra-info, version and
	 * channel fields are not included.
	 */
	private String getContent() {
		// Null fields are concatenated as the text null, so a model built without a Context signs
		// appPackage="null".
		String content = "";	
		content += "partner_order=" + "\"" + product_orderNo
				+ "\"" + "&";
		content += "price=" + "\"" + product_total_fee + "\"" + "&";
		content += "product_desc="
				+ "\"" + product_describe + "\"" + "&";
		content += "productName=" + "\""
				+ product_name + "\"" + "&";
		content += "count=\"1\"" + "&";
		content += "appPackage="
				+ "\"" + packageName + "\"" + "&";
		content += "partner_code=" + "\"" + partner_id + "\""
				+ "&";
		content += "notify_url=" + "\"" + notify_url + "\"";
		return content;
	}

	/**
	 * Returns what NearMeRsa.sign produces for the getContent string, and the constructor stores
	 * it in sign.
	 */
	private String sign(String privateKey) {
		String content = this.getContent();
		return NearMeRsa.sign(content, privateKey);
	}
	
	/**
	 * Falls back to "1.0" only when the package manager cannot find this package. A package whose
	 * manifest has no versionName yields null instead.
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
	
	public String getProductDes() {
		return product_describe;
	}
	
	public String getProductName() {
		return product_name;
	}
	
	public String getPartnerAppName() {
		return partner_app_name;
	}
	
	public String getPartnerId() {
		return partner_id;
	}
	
	public String getNotifyUrl() {
		return notify_url;
	}
	
	public String getSign(){
		return sign;
	}
	
	public String getOrderNo() {
		return product_orderNo;
	}
	
	/**
	 * Builds a new Product from the stored fields on every call, so changing the returned object
	 * does not alter this model.
	 */
	public Product getProduct() {
		return new Product(product_orderNo,product_name,product_describe,product_total_fee); 
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public String getProductTotalFee(){
		return product_total_fee ;
	}
	
	public String getInterfaceVersion(){
		return interfaceVersion ;
	}
	
	public String getAppVersion(){
		return appVersion ;
	}
	
	public String getPayChannel(){
		return pay_channel;
	}
	
	public void setPayChannel(String pay_channel) {
		this.pay_channel = pay_channel;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getToken() {
		return token;
	}
	
	public String getTokenSecret() {
		return tokenSecret;
	}
	
	public String getRate() {
		return rate;
	}
	
	public String getCurrencyName() {
		return currencyName;
	}
	
	public String getPayAmount() {
		return payAmount;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The field order here is the wire format read by the Parcel constructor, so a new field must
	 * go into both at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(product_orderNo);
	    dest.writeString(product_name);
	    dest.writeString(product_describe);
	    dest.writeString(product_total_fee);
	    dest.writeString(packageName);
	    dest.writeString(partner_id);
	    dest.writeString(notify_url);
	    dest.writeString(partner_app_name);
	    dest.writeString(sign);
	    dest.writeString(interfaceVersion);
	    dest.writeString(appVersion);
	    dest.writeString(pay_channel);
	    dest.writeString(payType);
	    dest.writeString(token);
	    dest.writeString(tokenSecret);
	    dest.writeString(rate);
	    dest.writeString(currencyName);
	    dest.writeString(payAmount);
	}

}
