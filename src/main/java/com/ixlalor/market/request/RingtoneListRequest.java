/*
 * Requests one page of products in a category, ordered by orderBy, and passes sourcePath to the
 * base task. buildRequestBody fills a ListCategoryProductItem with the user, category id, mobile
 * name, order, compression flag, page-size source, paging and imsi. parseResponse hands the reply
 * to ResponseParser.parseProductPageAndSave. systemType, themeVersion and screenSize are only
 * rendered by describeRequest.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

/**
 * 频道
 */
final class RingtoneListRequest extends RequestLauncher.BaseRequestTask {

	final String uid;
	final int	start;
	final int	size;
	final int	systemType;
	final String themeVersion;
	final String screenSize;
	final String mobileName;
	final int orderBy;
	final int categoryId;
	final String imsi;

	RingtoneListRequest(int requestCode,
							 ResultCallback callback,
							 final String sourcePath,
							 String uid, int size, int start, int systemType, String themeVersion, String screenSize, String mobileName, int orderBy, int categoryId, String imsi) {
		super(requestCode, callback, sourcePath);
		this.uid = uid;
		// The constructor takes size before start, the reverse of the field order, so callers must
		// pass them in that order.
		this.start = start;
		this.size = size;
		this.systemType = systemType;
		this.themeVersion = themeVersion;
		this.screenSize = screenSize;
		this.mobileName = mobileName;
		this.orderBy = orderBy;
		this.categoryId = categoryId;
		this.imsi = imsi;
	}

	@Override
	protected byte[] buildRequestBody() {
		ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
		// A uid matching AppConfig.integerPattern is parsed and sent as userId, and any other is
		// sent as userToken; parseInt fails with NumberFormatException beyond int range.
		if (AppConfig.integerPattern.matcher(uid).matches()){
			builder.userId(Integer.parseInt(uid));
		}else{
			builder.userToken(uid);
		}
		builder.categoryId(categoryId);
		builder.mobile(this.mobileName);
		builder.orderBy(this.orderBy);
		builder.compress(1);
		builder.source(AppConfig.defaultPageSize);
		builder.start(this.start);
		builder.size(this.size);
		builder.imsi(this.imsi);
		return builder.build().toByteArray();
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		return ResponseParser.parseProductPageAndSave(responseBytes);
	}

	@Override
	protected String describeRequest() {
		// Values go in unescaped, so a mobile name containing < or & is copied as it stands; null
		// fields print as null.
		StringBuilder result = new StringBuilder();
		result.append("<request local_version=\"1\">");
		result.append("<uid>").append(uid).append("</uid>");
		result.append("<size>").append(size).append("</size>");
		result.append("<start_position>").append(start).append("</start_position>");
		result.append("<system_type>").append(systemType).append("</system_type>");
		result.append("<theme_version>").append(themeVersion).append("</theme_version>");
		result.append("<screen_size>").append(screenSize).append("</screen_size>");
		result.append("<mobile_name>").append(mobileName).append("</mobile_name>");
		result.append("<orderby>").append(orderBy).append("</orderby>");
		result.append("<category_id>").append(categoryId).append("</category_id>");
		result.append("<imsi>").append(imsi).append("</imsi>");
		result.append("</request>");
		return result.toString();
	}
}
