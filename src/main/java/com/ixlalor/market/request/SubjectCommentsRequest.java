/*
 * Requests a page of comments tied to one id. buildRequestBody sends relateId, start, size, user
 * and device id, with the compression flag and page-size source, in a ListCategoryProductItem.
 * parseResponse reads the reply as a comment list.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

/**
 * 获取AD关联产品
 */
final class SubjectCommentsRequest extends RequestLauncher.BaseRequestTask {

	final long relateId;
	final int size;
	final int start;
	final String uid;
	final String imei;

	SubjectCommentsRequest(int requestCode, ResultCallback callback,
			long relateId, int size, int start, String uid, String imei) {
		super(requestCode, callback);
		this.relateId = relateId;
		this.size = size;
		this.start = start;
		this.uid = uid;
		this.imei = imei;
	}

	@Override
	protected byte[] buildRequestBody() {
		ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
		// The same id appears as relateId in the body but as p_id in describeRequest.
		builder.relateId(relateId);
		builder.start(start);
		builder.size(size);
		// Numeric uids go as userId and others as userToken; a null uid throws
		// NullPointerException in matcher.
		if (AppConfig.integerPattern.matcher(uid).matches())
			builder.userId(Integer.parseInt(uid));
		else
			builder.userToken(uid);
		builder.imei(imei);
		builder.compress(1);
		builder.source(AppConfig.defaultPageSize);
		return builder.build().toByteArray();
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		return ResponseParser.parseCommentList(responseBytes);
	}

	@Override
	protected String describeRequest() {
		StringBuilder result = new StringBuilder();
		// The uid is tagged u_id here, not uid as in the other descriptions.
		result.append("<request local_version=\"1\">")
            .append("<p_id>").append(relateId).append("</p_id>")
            .append("<size>").append(size).append("</size>")
            .append("<start_position>").append(start).append("</start_position>")
            .append("<u_id>").append(uid).append("</u_id>")
			.append("<imei>").append(imei).append("</imei>")
            .append("</request>");
		return result.toString();
	}
}
