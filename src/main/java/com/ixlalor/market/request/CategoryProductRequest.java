/*
 * Requests the products of one category. The constructor stores the category id and device
 * details, and buildRequestBody packs part of them into a ListCategoryProductItem protobuf.
 * parseResponse reads the inherited responseBytes rather than its HttpResponse argument.
 * describeRequest renders every stored field as an XML-style string; themeVersion, screenSize,
 * version and imei appear only there and never in the body.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

/**
 * 类别下的应用列表
 */
final class CategoryProductRequest extends RequestLauncher.BaseRequestTask {

	final long categoryId;
	final String uid;
	final int platform;
	final String screenSize;
	final String mobileName;
	final String version;
	final String imei;
	final String themeVersion;

	CategoryProductRequest(int requestCode, ResultCallback callback,
			long categoryId, String uid, int platform, String themeVersion, String screenSize, String mobileName, String version, String imei) {
		super(requestCode, callback);
		this.categoryId = categoryId;
		this.uid = uid;
		this.platform = platform;
		this.themeVersion = themeVersion;
		this.screenSize = screenSize;
		this.mobileName = mobileName;
		this.version = version;
		this.imei = imei;
	}

	/**
	 * Same body as InstallationRequiredRequest, plus the category id.
	 */
	@Override
	protected byte[] buildRequestBody() {
		ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
		builder.mobile(mobileName);
		builder.source(AppConfig.defaultPageSize);
		builder.compress(1);
		// A uid matching AppConfig.integerPattern is sent as a numeric userId, and anything else
		// goes as the raw userToken. A null uid makes matcher throw NullPointerException, and
		// parseInt throws NumberFormatException for digits beyond int range.
		if (AppConfig.integerPattern.matcher(uid).matches())
			builder.userId(Integer.parseInt(uid));
		else
			builder.userToken(uid);
		builder.os(platform);
		// This narrowing cast wraps ids above Integer.MAX_VALUE, so 2147483648 becomes
		// -2147483648.
		builder.categoryId((int)categoryId);
		return builder.build().toByteArray();
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		// The response is parsed as an install-required page, not as the category list
		// InstallationRequiredRequest returns.
		return ResponseParser.parseInstallRequiredPage(responseBytes);
	}

	@Override
	protected String describeRequest() {
		// Values are appended unescaped, and a null field prints as the text null.
		StringBuilder result = new StringBuilder();
		result.append("<request local_version=\"1\">");
		result.append("<categoryId>").append(categoryId).append("</categoryId>");
		result.append("<uid>").append(uid).append("</uid>");
		result.append("<platform>").append(platform).append("</platform>");
		result.append("<theme_version>").append(themeVersion).append("</theme_version>");
		result.append("<system_type>").append(AppConfig.channel).append("</system_type>");
		result.append("<screen_size>").append(screenSize).append("</screen_size>");
		result.append("<mobile_name>").append(mobileName).append("</mobile_name>");
		result.append("<version>").append(version).append("</version>");
		result.append("<imei>").append(imei).append("</imei>");
		result.append("</request>");
		return result.toString();
	}
}
