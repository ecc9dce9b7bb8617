/*
 * Fetches one product's detail. buildRequestBody fills a GetDetailRequest with the product id,
 * user, device id, source code, one-based position and mobile name, plus constant compress, source
 * and from values. parseResponse turns the reply into a product detail. describeRequest mirrors
 * those fields with local_version -1 instead of 1 and adds platform, which the body leaves out.
 */
package com.ixlalor.market.request;

import android.text.TextUtils;

import com.nearme.market.common.protobuf.request.GetDetailRequest;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

/**
 * 获取应用的详细信息
 */
final class ProductDetailRequest extends RequestLauncher.BaseRequestTask {

	final long productId;
	final String uid;
	final int platform;
	final String mobileName;
	final String imei;
	final int sourceExtra;
	final int sourceCode;
	final int position;

	ProductDetailRequest(int requestCode, ResultCallback callback,
			final String sourcePath,
			long productId, String uid, int platform, String mobileName, String imei, int sourceExtra, int sourceCode, int position) {
		super(requestCode, callback, sourcePath);
		this.productId = productId;
		this.uid = uid;
		this.platform = platform;
		this.mobileName = mobileName;
		this.imei = imei;
		this.sourceExtra = sourceExtra;
		this.sourceCode = sourceCode;
		this.position = position;

	}

	@Override
	protected byte[] buildRequestBody() {
		GetDetailRequest.Builder builder = new GetDetailRequest.Builder();
		builder.productId(productId);
		builder.compress(1);
		builder.source(1);
		// Numeric uids go as userId and others as userToken; a null uid throws
		// NullPointerException in matcher.
		if (AppConfig.integerPattern.matcher(uid).matches())
			builder.userId(Integer.parseInt(uid));
		else
			builder.userToken(uid);
		// TextUtils.isEmpty is true for both null and "", so a missing imei is always sent as an
		// empty string.
		if(TextUtils.isEmpty(imei)){
			builder.imei("");
		}else{
			builder.imei(imei);
		}
		// sourceCode 5 with sourceExtra 2 gives "5-2"; sourceExtra 0 gives "5".
		if(this.sourceExtra > 0){
			builder.sourceCode(this.sourceCode+"-"+this.sourceExtra);
		}else{
			builder.sourceCode(""+this.sourceCode);
		}

		// Sent one higher than passed, as describeRequest reports it: position 0 goes out as 1.
		builder.position(this.position+1);
		builder.mobile(mobileName);
		builder.from(2);
		return builder.build().toByteArray();
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		return ResponseParser.parseProductDetail(responseBytes);
	}

	@Override
	protected String describeRequest() {
		StringBuilder result = new StringBuilder();
		result.append("<request local_version=\"-1\">");
		result.append("<p_id>").append(productId).append("</p_id>");
		result.append("<uid>").append(uid).append("</uid>");
		result.append("<platform>").append(platform).append("</platform>");
		result.append("<mobile_name>").append(mobileName).append("</mobile_name>");
		// Unlike the body, the description prints a null imei as the text null, not as an empty
		// value.
		result.append("<imei>").append(imei).append("</imei>");
		if(this.sourceExtra > 0){
			result.append("<source_code>").append(this.sourceCode+"-"+this.sourceExtra).append("</source_code>");
		}else{
			result.append("<source_code>").append(this.sourceCode).append("</source_code>");
		}
		result.append("<position>").append(this.position+1).append("</position>");
		result.append("<from>").append(2).append("</from>");
		result.append("</request>");
		return result.toString();
	}
}
