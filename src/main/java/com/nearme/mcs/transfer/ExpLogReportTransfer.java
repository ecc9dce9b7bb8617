/*
 * Builds the protobuf body that reports stored exception logs, in one of two shapes chosen by
 * ConfigStore.isNeedReportDetailExpLog. The header is typed TYPE_REPORT_EXP_LOG and carries the
 * host package and SDK version. The entity carries the device id, the model and the detail flag,
 * and each stored log row becomes one ExpLogEntity. BaseTransfer.sendRequest posts the resulting
 * bytes to the shared server URL from getRequestUrl.
 */
package com.nearme.mcs.transfer;

import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.entity.ExpLogEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$ExpLogEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$ExpLogEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$Header;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Type;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest$Builder;
import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.DeviceUtils;
import com.nearme.mcs.util.EnvUtil;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 日志类异常信息传输
 */
public class ExpLogReportTransfer extends BaseTransfer {

	private static final String TAG = ExpLogReportTransfer.class.getSimpleName();
	@Override
	protected final HttpEntity buildRequestEntity() {
		// Stays null only when no context is set. Otherwise a request is built even if no log rows
		// are found, carrying just the header, the device fields and the flag.
		ByteArrayEntity entity = null;
		if (context != null) {

			MCSProto$Transfer$TransferRequest$Builder transferReqBuilder = MCSProto$Transfer$TransferRequest.newBuilder();

			MCSProto$Transfer$Header$Builder headerBuilder = MCSProto$Transfer$Header.newBuilder();
			headerBuilder.setRequestType(MCSProto$Transfer$Header$Type.TYPE_REPORT_EXP_LOG);
			headerBuilder.setVersion(100);
			headerBuilder.setHostPkgName(McsUtils.getCurrentPackageName(context));
			headerBuilder.setSdkVersion(McsUtils.getMcsSdkVersion(context, McsUtils.getCurrentPackageName(context)));

			MCSProto$Transfer$RequestEntity$Builder entityBuilder = MCSProto$Transfer$RequestEntity.newBuilder();
			entityBuilder.setDeviceId(DeviceUtils.getDeviceId(context));
			entityBuilder.setMobileModel(DeviceUtils.getModel());
			
			List<ExpLogEntity> expLogEntities;
			// 判断此次上报的是详细日志还是大致错误信息
			boolean isDetailLog = ConfigStore.isNeedReportDetailExpLog();
			McsLog.debug();
			// The flag is written into the request so the receiver knows which of the two row
			// shapes follows.
			entityBuilder.setIsDetailExpLog(isDetailLog);

			if(isDetailLog){
				
				// Detail mode reads every stored log row, not only the valid ones chosen in the
				// other branch.
				expLogEntities = McsDataStore.queryAllExpLog(context);
				
				if (expLogEntities != null && expLogEntities.size() > 0) {
					McsLog.debug();
					for (ExpLogEntity expLogEntity : expLogEntities) {
						if (expLogEntity != null) {
							McsLog.debug();
							MCSProto$Transfer$ExpLogEntity$Builder builder = MCSProto$Transfer$ExpLogEntity.newBuilder();
							builder.setExpId(expLogEntity.getExpId());
							builder.setExpCount(expLogEntity.getExpCount());// 同一异常出现次数
							builder.setExpDes(expLogEntity.getExpDes());
							// The ROM and OS versions come from the current device at send time,
							// not from the stored row, so every entry in one request carries the
							// same values.
							builder.setColorOsVersion(DeviceUtils.getRomVersion());
							builder.setOsVersion(DeviceUtils.getOsVersion());
						
							// Only detail mode includes the exception body; summary entries carry
							// the id, count and description alone.
							builder.setExpBody(expLogEntity.getExpBody());

							entityBuilder.addExpLogEntities(builder);
						}
					}
				}
				
			}else{
				// Summary mode reads only the rows McsDataStore returns as valid, and sends the
				// id, count and description for each.
				expLogEntities = McsDataStore.queryAllValidExpLog(context);
				expLogEntities.size();
				McsLog.debug();
				if (expLogEntities != null && expLogEntities.size() > 0) {				
					for (ExpLogEntity expLogEntity : expLogEntities) {
						if (expLogEntity != null) {
							MCSProto$Transfer$ExpLogEntity$Builder builder = MCSProto$Transfer$ExpLogEntity.newBuilder();
							builder.setExpId(expLogEntity.getExpId());
							builder.setExpCount(expLogEntity.getExpCount());// 同一异常出现次数
							builder.setExpDes(expLogEntity.getExpDes());
							
							entityBuilder.addExpLogEntities(builder);
						}
					}
				}
			}		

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
