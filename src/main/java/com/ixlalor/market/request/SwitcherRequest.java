/*
 * Request task for switcher options. It sends an OptionRequest describing the device, model and
 * app channel, and decodes the reply into an OptionResponse with protostuff runtime schemas.
 * parseResponse delegates to parseOptionResponse.
 */
package com.ixlalor.market.request;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.NetworkUtils;
import com.oppo.appstore.common.api.switcher.model.OptionRequest;
import com.oppo.appstore.common.api.switcher.model.OptionResponse;

import org.apache.http.HttpResponse;

/**
 * 总开关请求,使用protobuf格式
 *
 */
final class SwitcherRequest extends RequestLauncher.BaseRequestTask {

	SwitcherRequest(int taskId, ResultCallback listener) {
		super(taskId, listener);
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		return parseOptionResponse(response);
	}

	/**
	 * The class is final and this always returns protobuf, so the protobuf branches below are
	 * always taken.
	 */
	@Override
	protected String getDataType() {
		return "protobuf";
	}

	@Override
	protected String describeRequest() {
		return "<request local_version=\"1\">" + "</request>";
	}

	protected OptionResponse parseOptionResponse(HttpResponse response)
			throws Exception {
		OptionResponse result = null;
		if ("protobuf".equals(getDataType())) {
			result = new OptionResponse();
			Schema schema = RuntimeSchema
					.getSchema(OptionResponse.class);
			// Merges the inherited responseBytes into the new OptionResponse.
			ProtobufIOUtil.mergeFrom(responseBytes, result, schema);
		}
		return result;
	}

	@Override
	protected byte[] buildRequestBody() {
		byte[] bytes = null;
		OptionRequest requestBuilder = new OptionRequest();
		// channel is fixed at 1. The imei field carries NetworkUtils.getAppChannel's value, and
		// osVersion is the OS version number turned into a string.
		requestBuilder.setChannel(1);
		requestBuilder.setImei(NetworkUtils
				.getAppChannel(OPPOMarketApplication.appContext));
		requestBuilder.setModel(AppPreferences
				.getMobileName(OPPOMarketApplication.appContext));
		requestBuilder.setOsVersion("" + NetworkUtils.getColorOsVersion());
		requestBuilder.setRomVersion(NetworkUtils.getDisplayId());
		if ("protobuf".equals(getDataType())) {
			Schema schema = RuntimeSchema
					.getSchema(OptionRequest.class);
			bytes = ProtobufIOUtil
					.toByteArray(requestBuilder, schema, LinkedBuffer.allocate(1024));
		}
		return bytes;
	}
}
