/*
 * Request task for one page of category products. The constructor stores the paging, device and
 * user values. buildRequestBody packs them into a ListCategoryProductItem message, and
 * parseResponse passes the reply bytes to ResponseParser.parseHomeRecommend. describeRequest
 * writes the same values as an XML-like string, adding AppConfig.channel as system_type.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;

import org.apache.http.HttpResponse;

/**
 * 分类产品列表请求
 *
 */
final class RecommendProductsRequest extends RequestLauncher.BaseRequestTask {

	final String uid;
	final int size;
	final int startPosition;
	final int platform;
	final String themeVersion;
	final String screenSize;
	final String mobileName;
	final String version;

	final String imei;
	final int orderBy;

	RecommendProductsRequest(int taskId, ResultCallback listener, String url,
			String uid, int size, int startPosition, int platform,
			String themeVersion, String screenSize, String mobileName,
			String version, String imei, int orderBy) {
		// Passes url to the three-argument base constructor, unlike the tasks built from only
		// taskId and listener.
		super(taskId, listener, url);
		this.uid = uid;
		this.size = size;
		this.startPosition = startPosition;
		this.platform = platform;
		this.themeVersion = themeVersion;
		this.screenSize = screenSize;
		this.mobileName = mobileName;
		this.version = version;
		this.imei = imei;
		this.orderBy = orderBy;
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		return ResponseParser.parseHomeRecommend(responseBytes);
	}

	@Override
	protected String describeRequest() {
		StringBuilder sb = new StringBuilder();

		sb.append("<request local_version=\"1\">");
		sb.append("<uid>").append(uid).append("</uid>");
		sb.append("<size>").append(size).append("</size>");
		sb.append("<start_position>").append(startPosition)
				.append("</start_position>");
		sb.append("<platform>").append(platform).append("</platform>");
		sb.append("<theme_version>").append(themeVersion)
				.append("</theme_version>");
		sb.append("<system_type>").append(AppConfig.channel)
				.append("</system_type>");
		
		sb.append("<screen_size>").append(screenSize).append("</screen_size>");
		sb.append("<mobile_name>").append(mobileName).append("</mobile_name>");
		sb.append("<version>").append(version).append("</version>");
		sb.append("<imei>").append(imei).append("</imei>");
		sb.append("<OrderBy>").append(orderBy).append("</OrderBy>");
		sb.append("</request>");

		return sb.toString();
	}

	@Override
	protected byte[] buildRequestBody() {
		ListCategoryProductItem.Builder requestBuilder = new ListCategoryProductItem.Builder();
		// The uid picks the field: "42" sends userId 42, while "abc" sends userToken abc.
		if (AppConfig.integerPattern.matcher(uid).matches()) {
			requestBuilder.userId(Integer.parseInt(uid));
		} else {
			requestBuilder.userToken(uid);
		}
		requestBuilder.mobile(mobileName);
		requestBuilder.os(platform);

		// themeVersion must be a decimal integer string. "3" sends 3, but a non-numeric value
		// makes parseInt throw NumberFormatException before any bytes are produced.
		requestBuilder.themeVersion(Integer.parseInt(themeVersion));
		// Not taken from constructor arguments: compress is fixed at 1, and source takes
		// AppConfig.defaultPageSize.
		requestBuilder.compress(1);
		requestBuilder.source(AppConfig.defaultPageSize);
		requestBuilder.start(startPosition);
		requestBuilder.size(size);
		requestBuilder.orderBy(orderBy);
		requestBuilder.imei(imei);
		// The builder is built once for the log line and again for the returned bytes. Both builds
		// read the same builder state.
		AppLog.logTimestamped("market",
				"getRecommend:" + requestBuilder.build());
		return requestBuilder.build().toByteArray();
	}
}
