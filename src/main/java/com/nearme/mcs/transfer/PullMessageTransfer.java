/*
 * Builds the protobuf body for a message pull request and chooses where to send it. The header is
 * typed TYPE_PULL_MESSAGE at version 103. The entity adds the device id and model, plus the stored
 * reason the last pull failed, the last pull time, the network type and the operator.
 * getRequestUrl picks a debug or release host depending on whether the app is debuggable, and a
 * set mcs.server system property overrides both.
 */
package com.nearme.mcs.transfer;

import com.nearme.mcs.proto.MCSProto$Transfer$Header;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Type;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Reason;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest$Builder;
import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.DeviceUtils;
import com.nearme.mcs.util.EnvUtil;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.util.PrefsStore;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 消息拉取信息传输
 */
public class PullMessageTransfer extends BaseTransfer {
	private static final String TAG = PullMessageTransfer.class.getSimpleName();
	
	@Override
	protected final HttpEntity buildRequestEntity() {
		// Stays null when no context is set, and sendRequest then skips the pull.
		ByteArrayEntity entity = null;
		if (context != null) {

			MCSProto$Transfer$TransferRequest$Builder transferReqBuilder = MCSProto$Transfer$TransferRequest.newBuilder();

			MCSProto$Transfer$Header$Builder headerBuilder = MCSProto$Transfer$Header.newBuilder();
			headerBuilder.setRequestType(MCSProto$Transfer$Header$Type.TYPE_PULL_MESSAGE);
			headerBuilder.setVersion(103);
			headerBuilder.setHostPkgName(McsUtils.getCurrentPackageName(context));
			headerBuilder.setSdkVersion(McsUtils.getMcsSdkVersion(context, McsUtils.getCurrentPackageName(context)));

			MCSProto$Transfer$RequestEntity$Builder entityBuilder = MCSProto$Transfer$RequestEntity.newBuilder();
			entityBuilder.setDeviceId(DeviceUtils.getDeviceId(context));
			entityBuilder.setMobileModel(DeviceUtils.getModel());
			
			// 上次消息拉取失败的原因
			int reason = PrefsStore.getReason(context);
			MCSProto$Transfer$RequestEntity$Reason reasonEnum = MCSProto$Transfer$RequestEntity$Reason.TYPE_OK;
			McsLog.debug();
			// Stored codes map 0 to TYPE_OK, 1 to TYPE_NO_NET and 2 to TYPE_UNKNOWN. Any other
			// code, such as 5, falls to default and keeps the initial TYPE_OK.
			switch (reason) {
				case 0:
					reasonEnum = MCSProto$Transfer$RequestEntity$Reason.TYPE_OK;
					break;
				case 1:
					reasonEnum = MCSProto$Transfer$RequestEntity$Reason.TYPE_NO_NET;
					break;
				case 2:
					reasonEnum = MCSProto$Transfer$RequestEntity$Reason.TYPE_UNKNOWN;
					break;	
				default :
					break;
			}
			entityBuilder.setFailReson(reasonEnum);
			
			// 上次消息拉取时间
			String lastPullTime = ConfigStore.getLastPullTime();
			// When EnvUtil.isEmpty reports the stored time as empty, the field stays unset in the
			// message.
			if (!EnvUtil.isEmpty(lastPullTime)) {
				entityBuilder.setLastPullTime(lastPullTime);
			}
			
			entityBuilder.setNetType(McsUtils.getNetworkType(context));
			
			// 运营商上报
			entityBuilder.setOperatorType(DeviceUtils.getOperator(context));

			transferReqBuilder.setRequestHeader(headerBuilder);
			transferReqBuilder.setRequestEntity(entityBuilder);

			MCSProto$Transfer$TransferRequest transferRequest = transferReqBuilder.build();
			entity = new ByteArrayEntity(transferRequest.toByteArray());
		}
		return entity;
	}

	@Override
	protected final String getRequestUrl() {
		String url;
		// EnvUtil.isDebuggable decides between the two built-in hosts.
		if(EnvUtil.isDebuggable(context)){
			url = "http://203.0.113.10:8089";
		}else{
			url = "http://poll.example";
		}
		// A run points the push server at its own host through the "mcs.server" setting.
		String server = System.getProperty("mcs.server");
		// Any non-null value replaces the host chosen above, in debug and release builds alike.
		if (server != null) {
			url = server;
		}
		McsLog.debug();
		return url;
	}

}
