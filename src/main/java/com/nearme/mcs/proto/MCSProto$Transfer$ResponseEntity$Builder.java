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
 * Builder of ResponseEntity. Field presence is kept in bitField0_ with the same bits the message uses.
 */
public final class MCSProto$Transfer$ResponseEntity$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$ResponseEntity, MCSProto$Transfer$ResponseEntity$Builder>
		implements MCSProto$Transfer$ResponseEntityOrBuilder {
	private int bitField0_;
	private int resultCode_ = 0;
	private boolean needNextTimes_ = true;
	private int pullStategyDelayDays_ = 7;
	private int pullMsgDelayHour_ = 6;
	private Object pullTime_ = "";
	private List messageEntities_ = Collections.emptyList();
	private List holidays_ = Collections.emptyList();
	private int pingMaxTimes_ = 3;
	private int pingPeriod_ = 60;
	private boolean needReportExpLog_ = false;

	private MCSProto$Transfer$ResponseEntity$Builder() {
	}

	static MCSProto$Transfer$ResponseEntity$Builder create() {
		return new MCSProto$Transfer$ResponseEntity$Builder();
	}

	@Override
	public final MCSProto$Transfer$ResponseEntity$Builder clear() {
		super.clear();
		resultCode_ = 0;
		needNextTimes_ = true;
		pullStategyDelayDays_ = 7;
		pullMsgDelayHour_ = 6;
		pullTime_ = "";
		messageEntities_ = Collections.emptyList();
		holidays_ = Collections.emptyList();
		pingMaxTimes_ = 3;
		pingPeriod_ = 60;
		needReportExpLog_ = false;
		bitField0_ = 0;
		return this;
	}

	@Override
	public final MCSProto$Transfer$ResponseEntity$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public final MCSProto$Transfer$ResponseEntity getDefaultInstanceForType() {
		return MCSProto$Transfer$ResponseEntity.getDefaultInstance();
	}

	@Override
	public final MCSProto$Transfer$ResponseEntity build() {
		MCSProto$Transfer$ResponseEntity result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Like build, but a missing required field is reported as a parse error.
	 */
	final MCSProto$Transfer$ResponseEntity buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
		MCSProto$Transfer$ResponseEntity result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return result;
	}

	@Override
	public final MCSProto$Transfer$ResponseEntity buildPartial() {
		MCSProto$Transfer$ResponseEntity result = new MCSProto$Transfer$ResponseEntity(this);
		int from = bitField0_;
		int to = 0;
		if ((from & 1) == 1) {
			to |= 1;
		}
		result.resultCode_ = resultCode_;
		if ((from & 2) == 2) {
			to |= 2;
		}
		result.needNextTimes_ = needNextTimes_;
		if ((from & 4) == 4) {
			to |= 4;
		}
		result.pullStategyDelayDays_ = pullStategyDelayDays_;
		if ((from & 8) == 8) {
			to |= 8;
		}
		result.pullMsgDelayHour_ = pullMsgDelayHour_;
		if ((from & 16) == 16) {
			to |= 16;
		}
		result.pullTime_ = pullTime_;
		if ((from & 256) == 256) {
			messageEntities_ = Collections.unmodifiableList(messageEntities_);
			bitField0_ &= ~256;
		}
		result.messageEntities_ = messageEntities_;
		if ((from & 512) == 512) {
			holidays_ = Collections.unmodifiableList(holidays_);
			bitField0_ &= ~512;
		}
		result.holidays_ = holidays_;
		if ((from & 32) == 32) {
			to |= 32;
		}
		result.pingMaxTimes_ = pingMaxTimes_;
		if ((from & 64) == 64) {
			to |= 64;
		}
		result.pingPeriod_ = pingPeriod_;
		if ((from & 128) == 128) {
			to |= 128;
		}
		result.needReportExpLog_ = needReportExpLog_;
		result.bitField0_ = to;
		return result;
	}

	@Override
	public final MCSProto$Transfer$ResponseEntity$Builder mergeFrom(MCSProto$Transfer$ResponseEntity other) {
		if (other == MCSProto$Transfer$ResponseEntity.getDefaultInstance()) {
			return this;
		}
		if (other.hasResultCode()) {
			bitField0_ |= 1;
			resultCode_ = other.resultCode_;
		}
		if (other.hasNeedNextTimes()) {
			bitField0_ |= 2;
			needNextTimes_ = other.needNextTimes_;
		}
		if (other.hasPullStategyDelayDays()) {
			bitField0_ |= 4;
			pullStategyDelayDays_ = other.pullStategyDelayDays_;
		}
		if (other.hasPullMsgDelayHour()) {
			bitField0_ |= 8;
			pullMsgDelayHour_ = other.pullMsgDelayHour_;
		}
		if (other.hasPullTime()) {
			bitField0_ |= 16;
			pullTime_ = other.pullTime_;
		}
		if (!other.messageEntities_.isEmpty()) {
			if (messageEntities_.isEmpty()) {
				messageEntities_ = other.messageEntities_;
				bitField0_ &= ~256;
			} else {
				ensureMessageEntitiesIsMutable();
				messageEntities_.addAll(other.messageEntities_);
			}
		}
		if (!other.holidays_.isEmpty()) {
			if (holidays_.isEmpty()) {
				holidays_ = other.holidays_;
				bitField0_ &= ~512;
			} else {
				ensureHolidaysIsMutable();
				holidays_.addAll(other.holidays_);
			}
		}
		if (other.hasPingMaxTimes()) {
			bitField0_ |= 32;
			pingMaxTimes_ = other.pingMaxTimes_;
		}
		if (other.hasPingPeriod()) {
			bitField0_ |= 64;
			pingPeriod_ = other.pingPeriod_;
		}
		if (other.hasNeedReportExpLog()) {
			bitField0_ |= 128;
			needReportExpLog_ = other.needReportExpLog_;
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
	public final MCSProto$Transfer$ResponseEntity$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			case 8:
				bitField0_ |= 1;
				resultCode_ = input.readInt32();
				break;
			case 16:
				bitField0_ |= 2;
				needNextTimes_ = input.readBool();
				break;
			case 24:
				bitField0_ |= 4;
				pullStategyDelayDays_ = input.readInt32();
				break;
			case 32:
				bitField0_ |= 8;
				pullMsgDelayHour_ = input.readInt32();
				break;
			case 42:
				bitField0_ |= 16;
				pullTime_ = input.readBytes();
				break;
			case 50: {
				MCSProto$Transfer$MessageEntity$Builder subBuilder = MCSProto$Transfer$MessageEntity.newBuilder();
				input.readMessage(subBuilder, extensionRegistry);
				ensureMessageEntitiesIsMutable();
				messageEntities_.add(subBuilder.buildPartial());
				break;
			}
			case 58: {
				MCSProto$Transfer$Holiday$Builder subBuilder = MCSProto$Transfer$Holiday.newBuilder();
				input.readMessage(subBuilder, extensionRegistry);
				ensureHolidaysIsMutable();
				holidays_.add(subBuilder.buildPartial());
				break;
			}
			case 64:
				bitField0_ |= 32;
				pingMaxTimes_ = input.readInt32();
				break;
			case 72:
				bitField0_ |= 64;
				pingPeriod_ = input.readInt32();
				break;
			case 80:
				bitField0_ |= 128;
				needReportExpLog_ = input.readBool();
				break;
			default:
				if (!input.skipField(tag)) {
					return this;
				}
				break;
			}
		}
	}

	@Override
	public final boolean hasResultCode() {
		return (bitField0_ & 1) == 1;
	}

	@Override
	public final int getResultCode() {
		return resultCode_;
	}

	@Override
	public final boolean hasNeedNextTimes() {
		return (bitField0_ & 2) == 2;
	}

	@Override
	public final boolean getNeedNextTimes() {
		return needNextTimes_;
	}

	@Override
	public final boolean hasPullStategyDelayDays() {
		return (bitField0_ & 4) == 4;
	}

	@Override
	public final int getPullStategyDelayDays() {
		return pullStategyDelayDays_;
	}

	@Override
	public final boolean hasPullMsgDelayHour() {
		return (bitField0_ & 8) == 8;
	}

	@Override
	public final int getPullMsgDelayHour() {
		return pullMsgDelayHour_;
	}

	@Override
	public final boolean hasPullTime() {
		return (bitField0_ & 16) == 16;
	}

	@Override
	public final String getPullTime() {
		Object ref = pullTime_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		pullTime_ = s;
		return s;
	}

	private void ensureMessageEntitiesIsMutable() {
		if ((bitField0_ & 256) != 256) {
			messageEntities_ = new ArrayList(messageEntities_);
			bitField0_ |= 256;
		}
	}

	@Override
	public final List getMessageEntitiesList() {
		return Collections.unmodifiableList(messageEntities_);
	}

	@Override
	public final int getMessageEntitiesCount() {
		return messageEntities_.size();
	}

	@Override
	public final MCSProto$Transfer$MessageEntity getMessageEntities(int index) {
		return (MCSProto$Transfer$MessageEntity) messageEntities_.get(index);
	}

	private void ensureHolidaysIsMutable() {
		if ((bitField0_ & 512) != 512) {
			holidays_ = new ArrayList(holidays_);
			bitField0_ |= 512;
		}
	}

	@Override
	public final List getHolidaysList() {
		return Collections.unmodifiableList(holidays_);
	}

	@Override
	public final int getHolidaysCount() {
		return holidays_.size();
	}

	@Override
	public final MCSProto$Transfer$Holiday getHolidays(int index) {
		return (MCSProto$Transfer$Holiday) holidays_.get(index);
	}

	@Override
	public final boolean hasPingMaxTimes() {
		return (bitField0_ & 32) == 32;
	}

	@Override
	public final int getPingMaxTimes() {
		return pingMaxTimes_;
	}

	@Override
	public final boolean hasPingPeriod() {
		return (bitField0_ & 64) == 64;
	}

	@Override
	public final int getPingPeriod() {
		return pingPeriod_;
	}

	@Override
	public final boolean hasNeedReportExpLog() {
		return (bitField0_ & 128) == 128;
	}

	@Override
	public final boolean getNeedReportExpLog() {
		return needReportExpLog_;
	}

}
