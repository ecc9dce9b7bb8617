/*
 * Sends only the mobile name and uses the reply for a side effect. parseResponse passes the bytes
 * to ResponseParser.cacheCollectedProductIds and returns null. deliverResultSimple only logs the
 * raw response text and returns true without invoking the callback.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppLog;

import org.apache.http.HttpResponse;

final class MobileNameRequest extends RequestLauncher.BaseRequestTask {

	final String mobileName;

	MobileNameRequest(int requestCode,
			ResultCallback callback, String mobileName) {
		super(requestCode, callback);
		this.mobileName = mobileName;
	}

	@Override
	protected byte[] buildRequestBody() {
		ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
		builder.mobile(mobileName);
		return builder.build().toByteArray();
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		ResponseParser.cacheCollectedProductIds(responseBytes);
		return null;
	}

	@Override
	protected String describeRequest() {
		StringBuilder result = new StringBuilder();
		result.append("<request local_version=\"1\">");
		result.append("<mobile_name>").append(mobileName).append("</mobile_name>");
		result.append("</request>");
		return result.toString();
	}
	@Override
	protected boolean deliverResultSimple(ResultCallback callback, Object result,
										  boolean bgThread) throws Exception {
		AppLog.logTimestamped("market", "response: " + responseText);
		// Reports success whatever the result holds, so this override never signals a failure to
		// the callback.
		return true;
	}
}
