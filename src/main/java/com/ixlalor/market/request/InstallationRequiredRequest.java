/*
 * Fetches the categories shown first at install time. buildRequestBody sends only the mobile name,
 * page-size source, compression flag, user and platform in a ListCategoryProductItem.
 * parseResponse reads the inherited responseBytes into install-required categories. themeVersion,
 * screenSize, version and imei are kept only for describeRequest, which renders them with the
 * other fields and AppConfig.channel as an XML-style string.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

/**
 * 获取安装时需要显示图标（主题参数）- 安装时首先展示的几个图标
 */
final class InstallationRequiredRequest extends RequestLauncher.BaseRequestTask {

	final String uid;
	final int platform;
	final String screenSize;
	final String mobileName;
	final String version;
	final String imei;
	final String themeVersion;

	InstallationRequiredRequest(int requestCode, ResultCallback callback,
			String uid, int platform, String themeVersion, String screenSize, String mobileName, String version, String imei) {
		super(requestCode, callback);
		this.uid = uid;
		this.platform = platform;
		this.themeVersion = themeVersion;
		this.screenSize = screenSize;
		this.mobileName = mobileName;
		this.version = version;
		this.imei = imei;
	}

	@Override
	protected byte[] buildRequestBody() {
		ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
		builder.mobile(mobileName);
		builder.source(AppConfig.defaultPageSize);
		builder.compress(1);
		// A match on AppConfig.integerPattern sends userId and anything else sends userToken;
		// Integer.parseInt throws NumberFormatException outside int range, and a null uid throws
		// NullPointerException in matcher.
		if (AppConfig.integerPattern.matcher(uid).matches())
			builder.userId(Integer.parseInt(uid));
		else
			builder.userToken(uid);
		builder.os(platform);
		return builder.build().toByteArray();
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		return ResponseParser.parseInstallRequiredCategories(responseBytes);
	}

	@Override
	protected String describeRequest() {
		// Fields are appended unescaped, and a null one prints as null.
		StringBuilder result = new StringBuilder();
		result.append("<request local_version=\"1\">");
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
