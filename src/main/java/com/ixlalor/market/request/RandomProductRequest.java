/*
 * Requests a random selection of products. buildRequestBody fills a ListCategoryProductItem with
 * the user, paging, platform, numeric theme version and mobile name. parseResponse reads the reply
 * as a simple product page.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class RandomProductRequest extends RequestLauncher.BaseRequestTask {

	final String uid;
	final int	size;
	final int	start;
	final int platform;
	final String themeVersion;
	final String mobileName;

	RandomProductRequest(int requestCode,
								ResultCallback callback,
								String uid, int size, int start, int platform, String themeVersion, String mobileName) {
		super(requestCode, callback);
		this.uid = uid;
		this.size = size;
		this.start = start;
		this.platform = platform;
		this.themeVersion = themeVersion;
		this.mobileName = mobileName;
	}

	@Override
	protected byte[] buildRequestBody() {
		ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
		if (AppConfig.integerPattern.matcher(uid).matches())
			builder.userId(Integer.parseInt(uid));
		else
			builder.userToken(uid);
		builder.size(size);
		builder.start(start);
		builder.os(this.platform);
		// Integer.valueOf throws NumberFormatException when themeVersion is null or not a decimal
		// integer.
		builder.themeVersion(Integer.valueOf(this.themeVersion));
		builder.mobile(this.mobileName);

		// randomCount reuses size, so a request for 10 items also asks for 10 random ones.
		builder.randomCount(size);

		builder.compress(1);
		builder.source(AppConfig.defaultPageSize);
		return builder.build().toByteArray();
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		return ResponseParser.parseProductPageSimple(responseBytes);
	}
}
