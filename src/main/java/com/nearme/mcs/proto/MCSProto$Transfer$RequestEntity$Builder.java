package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of RequestEntity. Field presence is kept in bitField0_ with the same bits the message uses.
 */
public final class MCSProto$Transfer$RequestEntity$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$RequestEntity, MCSProto$Transfer$RequestEntity$Builder>
		implements MCSProto$Transfer$RequestEntityOrBuilder {
	private int bitField0_;
	private Object deviceId_ = "";
	private Object mobileModel_ = "";
	private MCSProto$Transfer$RequestEntity$Reason failReson_ = MCSProto$Transfer$RequestEntity$Reason.TYPE_OK;
	private Object lastPullTime_ = "";
	private List statisticsEntities_ = Collections.emptyList();
	private Object remoteIP_ = "";
	private Object netType_ = "";
	private List appInfoEntities_ = Collections.emptyList();
	private boolean isDetailExpLog_ = false;
	private List expLogEntities_ = Collections.emptyList();
	private MCSProto$Transfer$RequestEntity$Operator operatorType_ = MCSProto$Transfer$RequestEntity$Operator.MOBILE_OPERATOR;

	private MCSProto$Transfer$RequestEntity$Builder() {
	}

	static MCSProto$Transfer$RequestEntity$Builder create() {
		return new MCSProto$Transfer$RequestEntity$Builder();
	}

	@Override
	public final MCSProto$Transfer$RequestEntity$Builder clear() {
		super.clear();
		deviceId_ = "";
		mobileModel_ = "";
		failReson_ = MCSProto$Transfer$RequestEntity$Reason.TYPE_OK;
		lastPullTime_ = "";
		statisticsEntities_ = Collections.emptyList();
		remoteIP_ = "";
		netType_ = "";
		appInfoEntities_ = Collections.emptyList();
		isDetailExpLog_ = false;
		expLogEntities_ = Collections.emptyList();
		operatorType_ = MCSProto$Transfer$RequestEntity$Operator.MOBILE_OPERATOR;
		bitField0_ = 0;
		return this;
	}

	@Override
	public final MCSProto$Transfer$RequestEntity$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public final MCSProto$Transfer$RequestEntity getDefaultInstanceForType() {
		return MCSProto$Transfer$RequestEntity.getDefaultInstance();
	}

	@Override
	public final MCSProto$Transfer$RequestEntity build() {
		MCSProto$Transfer$RequestEntity result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Like build, but a missing required field is reported as a parse error.
	 */
	final MCSProto$Transfer$RequestEntity buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
		MCSProto$Transfer$RequestEntity result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return result;
	}

	@Override
	public final MCSProto$Transfer$RequestEntity buildPartial() {
		MCSProto$Transfer$RequestEntity result = new MCSProto$Transfer$RequestEntity(this);
		int from = bitField0_;
		int to = 0;
		if ((from & 1) == 1) {
			to |= 1;
		}
		result.deviceId_ = deviceId_;
		if ((from & 2) == 2) {
			to |= 2;
		}
		result.mobileModel_ = mobileModel_;
		if ((from & 4) == 4) {
			to |= 4;
		}
		result.failReson_ = failReson_;
		if ((from & 8) == 8) {
			to |= 8;
		}
		result.lastPullTime_ = lastPullTime_;
		if ((from & 256) == 256) {
			statisticsEntities_ = Collections.unmodifiableList(statisticsEntities_);
			bitField0_ &= ~256;
		}
		result.statisticsEntities_ = statisticsEntities_;
		if ((from & 16) == 16) {
			to |= 16;
		}
		result.remoteIP_ = remoteIP_;
		if ((from & 32) == 32) {
			to |= 32;
		}
		result.netType_ = netType_;
		if ((from & 512) == 512) {
			appInfoEntities_ = Collections.unmodifiableList(appInfoEntities_);
			bitField0_ &= ~512;
		}
		result.appInfoEntities_ = appInfoEntities_;
		if ((from & 64) == 64) {
			to |= 64;
		}
		result.isDetailExpLog_ = isDetailExpLog_;
		if ((from & 1024) == 1024) {
			expLogEntities_ = Collections.unmodifiableList(expLogEntities_);
			bitField0_ &= ~1024;
		}
		result.expLogEntities_ = expLogEntities_;
		if ((from & 128) == 128) {
			to |= 128;
		}
		result.operatorType_ = operatorType_;
		result.bitField0_ = to;
		return result;
	}

	@Override
	public final MCSProto$Transfer$RequestEntity$Builder mergeFrom(MCSProto$Transfer$RequestEntity other) {
		if (other == MCSProto$Transfer$RequestEntity.getDefaultInstance()) {
			return this;
		}
		if (other.hasDeviceId()) {
			bitField0_ |= 1;
			deviceId_ = other.deviceId_;
		}
		if (other.hasMobileModel()) {
			bitField0_ |= 2;
			mobileModel_ = other.mobileModel_;
		}
		if (other.hasFailReson()) {
			bitField0_ |= 4;
			failReson_ = other.failReson_;
		}
		if (other.hasLastPullTime()) {
			bitField0_ |= 8;
			lastPullTime_ = other.lastPullTime_;
		}
		if (!other.statisticsEntities_.isEmpty()) {
			if (statisticsEntities_.isEmpty()) {
				statisticsEntities_ = other.statisticsEntities_;
				bitField0_ &= ~256;
			} else {
				ensureStatisticsEntitiesIsMutable();
				statisticsEntities_.addAll(other.statisticsEntities_);
			}
		}
		if (other.hasRemoteIP()) {
			bitField0_ |= 16;
			remoteIP_ = other.remoteIP_;
		}
		if (other.hasNetType()) {
			bitField0_ |= 32;
			netType_ = other.netType_;
		}
		if (!other.appInfoEntities_.isEmpty()) {
			if (appInfoEntities_.isEmpty()) {
				appInfoEntities_ = other.appInfoEntities_;
				bitField0_ &= ~512;
			} else {
				ensureAppInfoEntitiesIsMutable();
				appInfoEntities_.addAll(other.appInfoEntities_);
			}
		}
		if (other.hasIsDetailExpLog()) {
			bitField0_ |= 64;
			isDetailExpLog_ = other.isDetailExpLog_;
		}
		if (!other.expLogEntities_.isEmpty()) {
			if (expLogEntities_.isEmpty()) {
				expLogEntities_ = other.expLogEntities_;
				bitField0_ &= ~1024;
			} else {
				ensureExpLogEntitiesIsMutable();
				expLogEntities_.addAll(other.expLogEntities_);
			}
		}
		if (other.hasOperatorType()) {
			bitField0_ |= 128;
			operatorType_ = other.operatorType_;
		}
		return this;
	}

	/**
	 * Same answer as the message would give: required fields are checked by the message.
	 */
	@Override
	public final boolean isInitialized() {
		return buildPartial().isInitialized();
	}

	/**
	 * Reads fields until the end tag; unknown fields and enum numbers not known here are skipped.
	 */
	@Override
	public final MCSProto$Transfer$RequestEntity$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			case 10:
				bitField0_ |= 1;
				deviceId_ = input.readBytes();
				break;
			case 18:
				bitField0_ |= 2;
				mobileModel_ = input.readBytes();
				break;
			case 24: {
				MCSProto$Transfer$RequestEntity$Reason value = MCSProto$Transfer$RequestEntity$Reason.valueOf(input.readEnum());
				if (value != null) {
					bitField0_ |= 4;
					failReson_ = value;
				}
				break;
			}
			case 34:
				bitField0_ |= 8;
				lastPullTime_ = input.readBytes();
				break;
			case 42: {
				MCSProto$Transfer$StatisticsEntity$Builder subBuilder = MCSProto$Transfer$StatisticsEntity.newBuilder();
				input.readMessage(subBuilder, extensionRegistry);
				ensureStatisticsEntitiesIsMutable();
				statisticsEntities_.add(subBuilder.buildPartial());
				break;
			}
			case 50:
				bitField0_ |= 16;
				remoteIP_ = input.readBytes();
				break;
			case 58:
				bitField0_ |= 32;
				netType_ = input.readBytes();
				break;
			case 66: {
				MCSProto$Transfer$AppInfoEntity$Builder subBuilder = MCSProto$Transfer$AppInfoEntity.newBuilder();
				input.readMessage(subBuilder, extensionRegistry);
				ensureAppInfoEntitiesIsMutable();
				appInfoEntities_.add(subBuilder.buildPartial());
				break;
			}
			case 72:
				bitField0_ |= 64;
				isDetailExpLog_ = input.readBool();
				break;
			case 82: {
				MCSProto$Transfer$ExpLogEntity$Builder subBuilder = MCSProto$Transfer$ExpLogEntity.newBuilder();
				input.readMessage(subBuilder, extensionRegistry);
				ensureExpLogEntitiesIsMutable();
				expLogEntities_.add(subBuilder.buildPartial());
				break;
			}
			case 88: {
				MCSProto$Transfer$RequestEntity$Operator value = MCSProto$Transfer$RequestEntity$Operator.valueOf(input.readEnum());
				if (value != null) {
					bitField0_ |= 128;
					operatorType_ = value;
				}
				break;
			}
			default:
				if (!input.skipField(tag)) {
					return this;
				}
				break;
			}
		}
	}

	@Override
	public final boolean hasDeviceId() {
		return (bitField0_ & 1) == 1;
	}

	@Override
	public final String getDeviceId() {
		Object ref = deviceId_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		deviceId_ = s;
		return s;
	}

	public final MCSProto$Transfer$RequestEntity$Builder setDeviceId(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 1;
		deviceId_ = value;
		return this;
	}

	@Override
	public final boolean hasMobileModel() {
		return (bitField0_ & 2) == 2;
	}

	@Override
	public final String getMobileModel() {
		Object ref = mobileModel_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		mobileModel_ = s;
		return s;
	}

	public final MCSProto$Transfer$RequestEntity$Builder setMobileModel(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 2;
		mobileModel_ = value;
		return this;
	}

	@Override
	public final boolean hasFailReson() {
		return (bitField0_ & 4) == 4;
	}

	@Override
	public final MCSProto$Transfer$RequestEntity$Reason getFailReson() {
		return failReson_;
	}

	public final MCSProto$Transfer$RequestEntity$Builder setFailReson(MCSProto$Transfer$RequestEntity$Reason value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 4;
		failReson_ = value;
		return this;
	}

	@Override
	public final boolean hasLastPullTime() {
		return (bitField0_ & 8) == 8;
	}

	@Override
	public final String getLastPullTime() {
		Object ref = lastPullTime_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		lastPullTime_ = s;
		return s;
	}

	public final MCSProto$Transfer$RequestEntity$Builder setLastPullTime(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 8;
		lastPullTime_ = value;
		return this;
	}

	private void ensureStatisticsEntitiesIsMutable() {
		if ((bitField0_ & 256) != 256) {
			statisticsEntities_ = new ArrayList(statisticsEntities_);
			bitField0_ |= 256;
		}
	}

	@Override
	public final List getStatisticsEntitiesList() {
		return Collections.unmodifiableList(statisticsEntities_);
	}

	@Override
	public final int getStatisticsEntitiesCount() {
		return statisticsEntities_.size();
	}

	@Override
	public final MCSProto$Transfer$StatisticsEntity getStatisticsEntities(int index) {
		return (MCSProto$Transfer$StatisticsEntity) statisticsEntities_.get(index);
	}

	public final MCSProto$Transfer$RequestEntity$Builder addStatisticsEntities(MCSProto$Transfer$StatisticsEntity$Builder builderForValue) {
		ensureStatisticsEntitiesIsMutable();
		statisticsEntities_.add(builderForValue.build());
		return this;
	}

	@Override
	public final boolean hasRemoteIP() {
		return (bitField0_ & 16) == 16;
	}

	@Override
	public final String getRemoteIP() {
		Object ref = remoteIP_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		remoteIP_ = s;
		return s;
	}

	@Override
	public final boolean hasNetType() {
		return (bitField0_ & 32) == 32;
	}

	@Override
	public final String getNetType() {
		Object ref = netType_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		netType_ = s;
		return s;
	}

	public final MCSProto$Transfer$RequestEntity$Builder setNetType(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 32;
		netType_ = value;
		return this;
	}

	private void ensureAppInfoEntitiesIsMutable() {
		if ((bitField0_ & 512) != 512) {
			appInfoEntities_ = new ArrayList(appInfoEntities_);
			bitField0_ |= 512;
		}
	}

	@Override
	public final List getAppInfoEntitiesList() {
		return Collections.unmodifiableList(appInfoEntities_);
	}

	@Override
	public final int getAppInfoEntitiesCount() {
		return appInfoEntities_.size();
	}

	@Override
	public final MCSProto$Transfer$AppInfoEntity getAppInfoEntities(int index) {
		return (MCSProto$Transfer$AppInfoEntity) appInfoEntities_.get(index);
	}

	public final MCSProto$Transfer$RequestEntity$Builder addAppInfoEntities(MCSProto$Transfer$AppInfoEntity$Builder builderForValue) {
		ensureAppInfoEntitiesIsMutable();
		appInfoEntities_.add(builderForValue.build());
		return this;
	}

	@Override
	public final boolean hasIsDetailExpLog() {
		return (bitField0_ & 64) == 64;
	}

	@Override
	public final boolean getIsDetailExpLog() {
		return isDetailExpLog_;
	}

	public final MCSProto$Transfer$RequestEntity$Builder setIsDetailExpLog(boolean value) {
		bitField0_ |= 64;
		isDetailExpLog_ = value;
		return this;
	}

	private void ensureExpLogEntitiesIsMutable() {
		if ((bitField0_ & 1024) != 1024) {
			expLogEntities_ = new ArrayList(expLogEntities_);
			bitField0_ |= 1024;
		}
	}

	@Override
	public final List getExpLogEntitiesList() {
		return Collections.unmodifiableList(expLogEntities_);
	}

	@Override
	public final int getExpLogEntitiesCount() {
		return expLogEntities_.size();
	}

	@Override
	public final MCSProto$Transfer$ExpLogEntity getExpLogEntities(int index) {
		return (MCSProto$Transfer$ExpLogEntity) expLogEntities_.get(index);
	}

	public final MCSProto$Transfer$RequestEntity$Builder addExpLogEntities(MCSProto$Transfer$ExpLogEntity$Builder builderForValue) {
		ensureExpLogEntitiesIsMutable();
		expLogEntities_.add(builderForValue.build());
		return this;
	}

	@Override
	public final boolean hasOperatorType() {
		return (bitField0_ & 128) == 128;
	}

	@Override
	public final MCSProto$Transfer$RequestEntity$Operator getOperatorType() {
		return operatorType_;
	}

	public final MCSProto$Transfer$RequestEntity$Builder setOperatorType(MCSProto$Transfer$RequestEntity$Operator value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 128;
		operatorType_ = value;
		return this;
	}

}
