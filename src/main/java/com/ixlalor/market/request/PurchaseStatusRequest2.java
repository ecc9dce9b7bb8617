/*
 * Request task that asks for the purchase status of one product for a given uid and imei. The body
 * is a GetPurchaseStatusRequest message, and the reply bytes go to
 * ResponseParser.parsePurchaseStatus.
 */
package com.ixlalor.market.request;

import android.content.Context;

import com.nearme.market.common.protobuf.request.GetPurchaseStatusRequest;
import com.ixlalor.market.util.AppConfig;

import java.util.Locale;

import org.apache.http.HttpResponse;

/**
 * 查询商品购买状态的请求
 *
 */
final class PurchaseStatusRequest2 extends RequestLauncher.BaseRequestTask {

	final Context context;

	final String uid;
	final long productId;
	final String imei;

	PurchaseStatusRequest2(int taskId, ResultCallback listener, Context context,
			String uid, long productId, String imei) {
		super(taskId, listener);
		this.context = context;
		this.uid = uid;
		this.productId = productId;
		this.imei = imei;
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		return ResponseParser.parsePurchaseStatus(responseBytes);
	}

	@Override
	protected String describeRequest() {
		Locale locale = context.getResources().getConfiguration().locale;
		// Removes underscores from the current locale's string form, so en_US becomes enUS.
		String language = locale.toString().replaceAll("_", "");

		StringBuilder sb = new StringBuilder();

		sb.append("<request local_version=\"1\"" + " language=\"" + language
				+ "\">");

		sb.append("<uid>").append(uid).append("</uid>");
		sb.append("<p_id>").append(productId).append("</p_id>");
		sb.append("<imei>").append(imei).append("</imei>");
		sb.append("</request>");

		return sb.toString();
	}

	@Override
	protected byte[] buildRequestBody() {
		GetPurchaseStatusRequest.Builder requestBuilder = new GetPurchaseStatusRequest.Builder();
		// A uid matching AppConfig.integerPattern is sent as a numeric userId, so "123" becomes
		// 123. Any other uid is sent as userToken.
		if (AppConfig.integerPattern.matcher(uid).matches()) {
			requestBuilder.userId(Integer.parseInt(uid));
		} else {
			requestBuilder.userToken(uid);
		}
		requestBuilder.productId(productId);
		requestBuilder.imei(imei);
		// productId and imei are always set, whichever uid branch was taken.
		return requestBuilder.build().toByteArray();
	}
}
