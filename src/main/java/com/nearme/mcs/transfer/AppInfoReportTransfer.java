/*
 * Serializes a report of every stored app-info record into a protobuf TransferRequest that
 * BaseTransfer.sendRequest posts. buildRequestEntity fills a header typed TYPE_REPORT_APP_INFO
 * with the host package and its SDK version. It then builds a request entity holding the device
 * id, the model and one AppInfoEntity per non-null stored row. getRequestUrl returns the shared
 * server URL from EnvUtil.
 */
package com.nearme.mcs.transfer;

import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.entity.AppInfoEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$AppInfoEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$AppInfoEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$Header;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Type;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest$Builder;
import com.nearme.mcs.util.DeviceUtils;
import com.nearme.mcs.util.EnvUtil;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 应用信息传输
 */
public class AppInfoReportTransfer extends BaseTransfer {
	private static final String TAG = AppInfoReportTransfer.class.getSimpleName();
	
	@Override
	protected final HttpEntity buildRequestEntity() {
		ByteArrayEntity entity = null;
		if (context != null) {

			MCSProto$Transfer$TransferRequest$Builder transferReqBuilder = MCSProto$Transfer$TransferRequest.newBuilder();

			MCSProto$Transfer$Header$Builder headerBuilder = MCSProto$Transfer$Header.newBuilder();
			headerBuilder.setRequestType(MCSProto$Transfer$Header$Type.TYPE_REPORT_APP_INFO);
			headerBuilder.setVersion(100);
			headerBuilder.setHostPkgName(McsUtils.getCurrentPackageName(context));
			// The SDK version is looked up for the host package itself, the same name passed to
			// setHostPkgName.
			headerBuilder.setSdkVersion(McsUtils.getMcsSdkVersion(context, McsUtils.getCurrentPackageName(context)));

			MCSProto$Transfer$RequestEntity$Builder entityBuilder = MCSProto$Transfer$RequestEntity.newBuilder();
			entityBuilder.setDeviceId(DeviceUtils.getDeviceId(context));
			entityBuilder.setMobileModel(DeviceUtils.getModel());

			List<AppInfoEntity> appInfoEntities = McsDataStore.queryAllAppInfo(context);
			// A null or empty query result adds no app entries, and null rows inside the list are
			// skipped one by one below.
			if (appInfoEntities != null && appInfoEntities.size() > 0) {
				McsLog.debug();
				for (AppInfoEntity appInfoEntity : appInfoEntities) {
					if (appInfoEntity != null) {
						MCSProto$Transfer$AppInfoEntity$Builder builder = MCSProto$Transfer$AppInfoEntity.newBuilder();
						builder.setAppPkgName(appInfoEntity.getPkgName());
						builder.setAppVersionCode(appInfoEntity.getAppVersionCode());
						builder.setAppVersionName(appInfoEntity.getAppVersionName());
						builder.setSdkVersion(appInfoEntity.getSdkVersion());
						builder.setHasActivated(appInfoEntity.hasActivated());
						builder.setIsHostApp(appInfoEntity.isHostApp());

						// Each non-null stored row becomes one repeated entry, in the order the
						// query returned them.
						entityBuilder.addAppInfoEntities(builder);
					}
				}
			}

			transferReqBuilder.setRequestHeader(headerBuilder);
			transferReqBuilder.setRequestEntity(entityBuilder);

			MCSProto$Transfer$TransferRequest transferRequest = transferReqBuilder.build();
			// toByteArray serializes the whole request in protobuf wire format, and those bytes
			// become the POST body.
			entity = new ByteArrayEntity(transferRequest.toByteArray());
		}
		return entity;
	}

	@Override
	protected final String getRequestUrl() {
		return EnvUtil.getServerUrl(context);
	}

}
