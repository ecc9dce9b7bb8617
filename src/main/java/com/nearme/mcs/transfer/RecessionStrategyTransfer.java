/*
 * Builds the smallest request body in this package, asking the shared server URL for a strategy.
 * It holds a header typed TYPE_RECESSION_STRATEGY at version 101 with the host package and its SDK
 * version, and an entity with only the device id and model. BaseTransfer.sendRequest posts it and
 * parses the reply.
 */
package com.nearme.mcs.transfer;

import com.nearme.mcs.proto.MCSProto$Transfer$Header;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Type;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest$Builder;
import com.nearme.mcs.util.DeviceUtils;
import com.nearme.mcs.util.EnvUtil;
import com.nearme.mcs.util.McsUtils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 策略请求传输
 */
public final class RecessionStrategyTransfer extends BaseTransfer {

	@Override
	protected final HttpEntity buildRequestEntity() {
		// Stays null without a context, and sendRequest then returns null without any network
		// call. With a context, the body reads no stored records, so one is built on every call.
		ByteArrayEntity entity = null;
		if (context != null) {

			MCSProto$Transfer$TransferRequest$Builder transferReqBuilder = MCSProto$Transfer$TransferRequest.newBuilder();

			MCSProto$Transfer$Header$Builder headerBuilder = MCSProto$Transfer$Header.newBuilder();
			headerBuilder.setRequestType(MCSProto$Transfer$Header$Type.TYPE_RECESSION_STRATEGY);
			// Each request type writes its own version: the pull request uses 103, the app-info
			// and exception-log reports use 100, and this one uses 101.
			headerBuilder.setVersion(101);
			headerBuilder.setHostPkgName(McsUtils.getCurrentPackageName(context));
			headerBuilder.setSdkVersion(McsUtils.getMcsSdkVersion(context, McsUtils.getCurrentPackageName(context)));

			MCSProto$Transfer$RequestEntity$Builder entityBuilder = MCSProto$Transfer$RequestEntity.newBuilder();
			entityBuilder.setDeviceId(DeviceUtils.getDeviceId(context));
			entityBuilder.setMobileModel(DeviceUtils.getModel());

			transferReqBuilder.setRequestHeader(headerBuilder);
			transferReqBuilder.setRequestEntity(entityBuilder);

			MCSProto$Transfer$TransferRequest transferRequest = transferReqBuilder.build();
			entity = new ByteArrayEntity(transferRequest.toByteArray());
		}
		return entity;
	}

	@Override
	protected final String getRequestUrl() {
		return EnvUtil.getServerUrl(context);
	}

}
