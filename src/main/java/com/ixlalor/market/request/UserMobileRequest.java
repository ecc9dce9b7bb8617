/*
 * Sends the user and mobile name in a ListCategoryProductItem and reads the reply through
 * ResponseParser.parseAchievement. describeRequest renders the same two values as an XML-style
 * string.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

/**
 * 同步成就值和手机名
 */
final class UserMobileRequest extends RequestLauncher.BaseRequestTask {

	final String uid;
	final String mobileName;

	UserMobileRequest(final int requestCode,
			final ResultCallback callback, String uid, String mobileName) {
		super(requestCode, callback);
		this.uid = uid;
		this.mobileName = mobileName;
	}

	@Override
	protected byte[] buildRequestBody() {
		ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
		// A uid matching AppConfig.integerPattern is sent as a numeric userId and any other as
		// userToken; a null uid throws NullPointerException in matcher.
		if (AppConfig.integerPattern.matcher(uid).matches())
			builder.userId(Integer.parseInt(uid));
		else
			builder.userToken(uid);
		builder.mobile(mobileName);
		return builder.build().toByteArray();
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		return ResponseParser.parseAchievement(responseBytes);
	}

	@Override
	protected String describeRequest() {
		// Neither value is escaped, and a null one prints as the text null.
		StringBuilder result = new StringBuilder();
		result.append("<request local_version=\"1\">");
		result.append("<uid>").append(uid).append("</uid>");
		result.append("<mobile_name>").append(mobileName).append("</mobile_name>");
		result.append("</request>");
		return result.toString();
	}
}
