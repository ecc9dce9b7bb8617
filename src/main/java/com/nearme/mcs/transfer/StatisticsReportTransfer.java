/*
 * Reports unreported message status records, grouping them by message id into one protobuf
 * StatisticsEntity per message. buildRequestEntity reads the unreported rows, groups their status
 * codes by message id and maps each code to a MsgStatus with toMsgStatus. Only then does it build
 * the header typed TYPE_REPORT_STATISTICS and the device fields. When nothing is unreported it
 * returns null, so BaseTransfer.sendRequest sends no request.
 */
package com.nearme.mcs.transfer;

import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.entity.StatisticsEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$Header;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$Header$Type;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$RequestEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$StatisticsEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$StatisticsEntity$Builder;
import com.nearme.mcs.proto.MCSProto$Transfer$StatisticsEntity$MsgStatus;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferRequest$Builder;
import com.nearme.mcs.util.DeviceUtils;
import com.nearme.mcs.util.EnvUtil;
import com.nearme.mcs.util.McsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 消息数据统计信息传输
 */
public final class StatisticsReportTransfer extends BaseTransfer {

	@Override
	protected final HttpEntity buildRequestEntity() {
		ByteArrayEntity entity = null;
		if (context != null) {

			// Unlike the other report types, a null or empty result yields no body at all rather
			// than a header-only request.
			List<StatisticsEntity> statisticsEntities = McsDataStore.queryAllUnReportedStatistics(context);
			if (statisticsEntities != null && !statisticsEntities.isEmpty()) {

				// 按消息id归并状态
				Map<String, List<MCSProto$Transfer$StatisticsEntity$MsgStatus>> map = null;
				if (statisticsEntities != null && !statisticsEntities.isEmpty()) {
					map = new HashMap<String, List<MCSProto$Transfer$StatisticsEntity$MsgStatus>>();

					// Example: rows (m1, 0), (m1, 3), (m2, 5) group to m1 -> [STATUS_ARRIVE_MCS,
					// STATUS_SEND_MSG_TO_THIRD_APP] and m2 -> [STATUS_USER_READ_MSG]. Statuses
					// keep the order the rows came in, and a status repeated for one message is
					// kept as a duplicate.
					for (StatisticsEntity statisticsEntity : statisticsEntities) {
						if (statisticsEntity != null) {
							List<MCSProto$Transfer$StatisticsEntity$MsgStatus> arrayList = null;
							if (map.containsKey(statisticsEntity.getMsgId())) {
								arrayList = map.get(statisticsEntity.getMsgId());

								if (arrayList != null) {
									arrayList.add(toMsgStatus(statisticsEntity.getStatus()));
								}

								map.put(statisticsEntity.getMsgId(), arrayList);
							} else {
								arrayList = new ArrayList<MCSProto$Transfer$StatisticsEntity$MsgStatus>();
								arrayList.add(toMsgStatus(statisticsEntity.getStatus()));
								map.put(statisticsEntity.getMsgId(), arrayList);
							}
						}
					}
				}

				// With at least one non-null row the map has an entry; it is empty only when every
				// row was null, and then no body is built.
				if (map != null && !map.isEmpty()) {
					MCSProto$Transfer$TransferRequest$Builder transferReqBuilder = MCSProto$Transfer$TransferRequest.newBuilder();

					MCSProto$Transfer$Header$Builder headerBuilder = MCSProto$Transfer$Header.newBuilder();
					headerBuilder.setRequestType(MCSProto$Transfer$Header$Type.TYPE_REPORT_STATISTICS);
					headerBuilder.setVersion(101);
					headerBuilder.setHostPkgName(McsUtils.getCurrentPackageName(context));
					// The header is built only after grouping, so a call with nothing to send
					// reads no package or SDK data.
					headerBuilder.setSdkVersion(McsUtils.getMcsSdkVersion(context, McsUtils.getCurrentPackageName(context)));

					MCSProto$Transfer$RequestEntity$Builder entityBuilder = MCSProto$Transfer$RequestEntity.newBuilder();
					entityBuilder.setDeviceId(DeviceUtils.getDeviceId(context));
					entityBuilder.setMobileModel(DeviceUtils.getModel());

					Set<Map.Entry<String, List<MCSProto$Transfer$StatisticsEntity$MsgStatus>>> entrys = map.entrySet();
					// HashMap iteration order is unspecified, so the message entries in the
					// request need not follow the row order.
					for (Map.Entry<String, List<MCSProto$Transfer$StatisticsEntity$MsgStatus>> item : entrys) {
						if (item != null) {
							MCSProto$Transfer$StatisticsEntity$Builder builder = MCSProto$Transfer$StatisticsEntity.newBuilder();
							builder.setMsgId(item.getKey());
							// addAllMsgStatusList appends the whole grouped list, so each message
							// id appears once with all its statuses.
							builder.addAllMsgStatusList(item.getValue());

							entityBuilder.addStatisticsEntities(builder);
						}
					}

					transferReqBuilder.setRequestHeader(headerBuilder);
					transferReqBuilder.setRequestEntity(entityBuilder);

					MCSProto$Transfer$TransferRequest transferRequest = transferReqBuilder.build();
					entity = new ByteArrayEntity(transferRequest.toByteArray());
				}
			}
		}
		return entity;
	}

	/**
	 * Maps a stored status code to its protobuf enum, one case for each code from 0 to 8. Any
	 * other code, such as 9 or -1, falls back to STATUS_ARRIVE_MCS, so an unknown code is reported
	 * as an arrival rather than dropped.
	 */
	private static MCSProto$Transfer$StatisticsEntity$MsgStatus toMsgStatus(int status) {
		MCSProto$Transfer$StatisticsEntity$MsgStatus msgStatus;
		switch (status) {
			case 0:
				msgStatus = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_ARRIVE_MCS;
				break;
			case 1:
				msgStatus = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_SET_MSG_ALARM_TIME;
				break;
			case 2:
				msgStatus = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_MSG_ALARM_GO_OFF;
				break;
			case 3:
				msgStatus = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_SEND_MSG_TO_THIRD_APP;
				break;
			case 4:
				msgStatus = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_ARRIVE_THIRD_APP;
				break;
			case 5:
				msgStatus = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_USER_READ_MSG;
				break;
			case 6:
				msgStatus = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_USER_DELETE_MSG;
				break;
			case 7:
				msgStatus = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_PUSH_SWITCH_OFF;
				break;
			case 8:
				msgStatus = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_MSG_HAS_EXPIRED;
				break;	
			default :
				msgStatus = MCSProto$Transfer$StatisticsEntity$MsgStatus.STATUS_ARRIVE_MCS;
				break;
		}
		return msgStatus;
	}

	@Override
	protected final String getRequestUrl() {
		return EnvUtil.getServerUrl(context);
	}

}
