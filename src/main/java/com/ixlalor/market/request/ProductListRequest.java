/*
 * Requests one page of home-page recommendations. buildRequestBody sends the user, mobile name,
 * platform, compression flag, page-size source, start offset, page size and a numeric theme
 * version in a ListCategoryProductItem, and logs the builder before building. parseResponse maps
 * the reply to home products. describeRequest renders the paging and device fields as an XML-style
 * string.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;

import org.apache.http.HttpResponse;

/**
 * 获取首页应用推荐（分页）
 */
final class ProductListRequest extends RequestLauncher.BaseRequestTask {

	final String uid;
	final int	size;
	final int	start;
	final int platform;
	final String screenSize;
	final String mobileName;
	final String themeVersion;

	ProductListRequest(int requestCode,
			ResultCallback callback,
			String uid, int size, int start, int platform, String screenSize, String mobileName, String themeVersion) {
		super(requestCode, callback);
		this.uid = uid;
		this.size = size;
		this.start = start;
		this.platform = platform;
		this.screenSize = screenSize;
		this.mobileName = mobileName;
		this.themeVersion = themeVersion;
	}

	@Override
	protected byte[] buildRequestBody() {
		ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();

		if (AppConfig.integerPattern.matcher(uid).matches())
			builder.userId(Integer.parseInt(uid));
		else
			builder.userToken(uid);
		builder.mobile(mobileName);
		builder.os(this.platform);
		builder.compress(1);
		builder.source(AppConfig.defaultPageSize);

		// start and size are passed through as given with no bounds check, so a zero or negative
		// size reaches the server unchanged.
		builder.start(this.start);
		builder.size(this.size);
		// themeVersion must be a decimal integer string: Integer.valueOf throws
		// NumberFormatException for null or for text such as "1.2", and no body is built.
		builder.themeVersion(Integer.valueOf(this.themeVersion));
		AppLog.logRequest("builder :　" + builder.toString());
		return builder.build().toByteArray();
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		return ResponseParser.parseHomeProducts(responseBytes);
	}

	@Override
	protected String describeRequest() {
		// screenSize appears only here; the body does not carry it.
		StringBuilder result = new StringBuilder();
		result.append("<request local_version=\"1\">");
		result.append("<uid>").append(uid).append("</uid>");
		result.append("<size>").append(size).append("</size>");
		result.append("<start_position>").append(start).append("</start_position>");
		result.append("<platform>").append(platform).append("</platform>");
		result.append("<system_type>").append(AppConfig.channel).append("</system_type>");
		result.append("<screen_size>").append(screenSize).append("</screen_size>");
		result.append("<mobile_name>").append(mobileName).append("</mobile_name>");
		result.append("</request>");
		return result.toString();
	}
}
