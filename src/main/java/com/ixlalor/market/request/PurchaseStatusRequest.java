/*
 * Asks for the purchase status of a paid product. buildRequestBody sends the user, product id,
 * numeric code, device id and price in a GetPurchaseStatusRequest. parseResponse reads the reply
 * as a purchase status. describeRequest adds name, version and the device locale in an XML-style
 * rendering.
 */
package com.ixlalor.market.request;

import android.content.Context;

import com.nearme.market.common.protobuf.request.GetPurchaseStatusRequest;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

/**
 * 获取付费应用的状态
 */
final class PurchaseStatusRequest extends RequestLauncher.BaseRequestTask {

	/**
	 * Used only by describeRequest, to read the current locale.
	 */
	final Context context;
	final String uid;
	final long productId;
	final String code;
	final Double price;
	final String name;
	final String version;
	final String imei;

	PurchaseStatusRequest(int requestCode,
			ResultCallback callback, Context context, String uid, long productId, String code, Double price, String name, String version, String imei) {
		super(requestCode, callback);
		this.context = context;
		this.uid = uid;
		this.productId = productId;
		this.code = code;
		this.price = price;
		this.name = name;
		this.version = version;
		this.imei = imei;
	}

	@Override
	protected byte[] buildRequestBody() {
		GetPurchaseStatusRequest.Builder builder = new GetPurchaseStatusRequest.Builder();
		if (AppConfig.integerPattern.matcher(uid).matches())
			builder.userId(Integer.parseInt(uid));
		else
			builder.userToken(uid);
		builder.productId(productId);
		// code must parse as an int: null or non-numeric text throws NumberFormatException before
		// the body is built.
		builder.code(Integer.parseInt(code));
		builder.imei(imei);
		builder.price(price);
		return builder.build().toByteArray();
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		return ResponseParser.parsePurchaseStatus(responseBytes);
	}

	@Override
	protected String describeRequest() {
		StringBuilder result = new StringBuilder();
		// The locale string loses its underscores, so zh_CN becomes language="zhCN".
		result.append("<request local_version=\"1\" language=\"" + context.getResources().getConfiguration().locale.toString().replaceAll("_", "") + "\">");
		result.append("<uid>").append(uid).append("</uid>");
		result.append("<p_id>").append(productId).append("</p_id>");
		result.append("<code>").append(code).append("</code>");
		// A null price prints as the text null.
		result.append("<price>").append(price).append("</price>");
		result.append("<name>").append(name).append("</name>");
		result.append("<version>").append(version).append("</version>");
		result.append("<imei>").append(imei).append("</imei>");
		result.append("</request>");
		return result.toString();
	}
}
