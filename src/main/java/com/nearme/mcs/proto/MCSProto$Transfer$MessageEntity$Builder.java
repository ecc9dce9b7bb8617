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
 * Builder of MessageEntity. Field presence is kept in bitField0_ with the same bits the message uses.
 */
public final class MCSProto$Transfer$MessageEntity$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$MessageEntity, MCSProto$Transfer$MessageEntity$Builder>
		implements MCSProto$Transfer$MessageEntityOrBuilder {
	private int bitField0_;
	private Object msgId_ = "";
	private Object msgRule_ = "";
	private Object pkgName_ = "";
	private Object title_ = "";
	private Object content_ = "";
	private long deadline_ = 0L;
	private long expireTime_ = 0L;
	private int startHour_ = 0;
	private int endHour_ = 23;
	private boolean forcedDelivery_ = false;
	private List displayPeriods_ = Collections.emptyList();

	private MCSProto$Transfer$MessageEntity$Builder() {
	}

	static MCSProto$Transfer$MessageEntity$Builder create() {
		return new MCSProto$Transfer$MessageEntity$Builder();
	}

	@Override
	public final MCSProto$Transfer$MessageEntity$Builder clear() {
		super.clear();
		msgId_ = "";
		msgRule_ = "";
		pkgName_ = "";
		title_ = "";
		content_ = "";
		deadline_ = 0L;
		expireTime_ = 0L;
		startHour_ = 0;
		endHour_ = 23;
		forcedDelivery_ = false;
		displayPeriods_ = Collections.emptyList();
		bitField0_ = 0;
		return this;
	}

	@Override
	public final MCSProto$Transfer$MessageEntity$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public final MCSProto$Transfer$MessageEntity getDefaultInstanceForType() {
		return MCSProto$Transfer$MessageEntity.getDefaultInstance();
	}

	@Override
	public final MCSProto$Transfer$MessageEntity build() {
		MCSProto$Transfer$MessageEntity result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Like build, but a missing required field is reported as a parse error.
	 */
	final MCSProto$Transfer$MessageEntity buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
		MCSProto$Transfer$MessageEntity result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return result;
	}

	@Override
	public final MCSProto$Transfer$MessageEntity buildPartial() {
		MCSProto$Transfer$MessageEntity result = new MCSProto$Transfer$MessageEntity(this);
		int from = bitField0_;
		int to = 0;
		if ((from & 1) == 1) {
			to |= 1;
		}
		result.msgId_ = msgId_;
		if ((from & 2) == 2) {
			to |= 2;
		}
		result.msgRule_ = msgRule_;
		if ((from & 4) == 4) {
			to |= 4;
		}
		result.pkgName_ = pkgName_;
		if ((from & 8) == 8) {
			to |= 8;
		}
		result.title_ = title_;
		if ((from & 16) == 16) {
			to |= 16;
		}
		result.content_ = content_;
		if ((from & 32) == 32) {
			to |= 32;
		}
		result.deadline_ = deadline_;
		if ((from & 64) == 64) {
			to |= 64;
		}
		result.expireTime_ = expireTime_;
		if ((from & 128) == 128) {
			to |= 128;
		}
		result.startHour_ = startHour_;
		if ((from & 256) == 256) {
			to |= 256;
		}
		result.endHour_ = endHour_;
		if ((from & 512) == 512) {
			to |= 512;
		}
		result.forcedDelivery_ = forcedDelivery_;
		if ((from & 1024) == 1024) {
			displayPeriods_ = Collections.unmodifiableList(displayPeriods_);
			bitField0_ &= ~1024;
		}
		result.displayPeriods_ = displayPeriods_;
		result.bitField0_ = to;
		return result;
	}

	@Override
	public final MCSProto$Transfer$MessageEntity$Builder mergeFrom(MCSProto$Transfer$MessageEntity other) {
		if (other == MCSProto$Transfer$MessageEntity.getDefaultInstance()) {
			return this;
		}
		if (other.hasMsgId()) {
			bitField0_ |= 1;
			msgId_ = other.msgId_;
		}
		if (other.hasMsgRule()) {
			bitField0_ |= 2;
			msgRule_ = other.msgRule_;
		}
		if (other.hasPkgName()) {
			bitField0_ |= 4;
			pkgName_ = other.pkgName_;
		}
		if (other.hasTitle()) {
			bitField0_ |= 8;
			title_ = other.title_;
		}
		if (other.hasContent()) {
			bitField0_ |= 16;
			content_ = other.content_;
		}
		if (other.hasDeadline()) {
			bitField0_ |= 32;
			deadline_ = other.deadline_;
		}
		if (other.hasExpireTime()) {
			bitField0_ |= 64;
			expireTime_ = other.expireTime_;
		}
		if (other.hasStartHour()) {
			bitField0_ |= 128;
			startHour_ = other.startHour_;
		}
		if (other.hasEndHour()) {
			bitField0_ |= 256;
			endHour_ = other.endHour_;
		}
		if (other.hasForcedDelivery()) {
			bitField0_ |= 512;
			forcedDelivery_ = other.forcedDelivery_;
		}
		if (!other.displayPeriods_.isEmpty()) {
			if (displayPeriods_.isEmpty()) {
				displayPeriods_ = other.displayPeriods_;
				bitField0_ &= ~1024;
			} else {
				ensureDisplayPeriodsIsMutable();
				displayPeriods_.addAll(other.displayPeriods_);
			}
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
	public final MCSProto$Transfer$MessageEntity$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			case 10:
				bitField0_ |= 1;
				msgId_ = input.readBytes();
				break;
			case 18:
				bitField0_ |= 2;
				msgRule_ = input.readBytes();
				break;
			case 26:
				bitField0_ |= 4;
				pkgName_ = input.readBytes();
				break;
			case 34:
				bitField0_ |= 8;
				title_ = input.readBytes();
				break;
			case 42:
				bitField0_ |= 16;
				content_ = input.readBytes();
				break;
			case 48:
				bitField0_ |= 32;
				deadline_ = input.readInt64();
				break;
			case 56:
				bitField0_ |= 64;
				expireTime_ = input.readInt64();
				break;
			case 64:
				bitField0_ |= 128;
				startHour_ = input.readInt32();
				break;
			case 72:
				bitField0_ |= 256;
				endHour_ = input.readInt32();
				break;
			case 80:
				bitField0_ |= 512;
				forcedDelivery_ = input.readBool();
				break;
			case 90: {
				MCSProto$Transfer$DisplayPeriod$Builder subBuilder = MCSProto$Transfer$DisplayPeriod.newBuilder();
				input.readMessage(subBuilder, extensionRegistry);
				ensureDisplayPeriodsIsMutable();
				displayPeriods_.add(subBuilder.buildPartial());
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
	public final boolean hasMsgId() {
		return (bitField0_ & 1) == 1;
	}

	@Override
	public final String getMsgId() {
		Object ref = msgId_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		msgId_ = s;
		return s;
	}

	public final MCSProto$Transfer$MessageEntity$Builder setMsgId(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 1;
		msgId_ = value;
		return this;
	}

	@Override
	public final boolean hasMsgRule() {
		return (bitField0_ & 2) == 2;
	}

	@Override
	public final String getMsgRule() {
		Object ref = msgRule_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		msgRule_ = s;
		return s;
	}

	@Override
	public final boolean hasPkgName() {
		return (bitField0_ & 4) == 4;
	}

	@Override
	public final String getPkgName() {
		Object ref = pkgName_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		pkgName_ = s;
		return s;
	}

	public final MCSProto$Transfer$MessageEntity$Builder setPkgName(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 4;
		pkgName_ = value;
		return this;
	}

	@Override
	public final boolean hasTitle() {
		return (bitField0_ & 8) == 8;
	}

	@Override
	public final String getTitle() {
		Object ref = title_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		title_ = s;
		return s;
	}

	public final MCSProto$Transfer$MessageEntity$Builder setTitle(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 8;
		title_ = value;
		return this;
	}

	@Override
	public final boolean hasContent() {
		return (bitField0_ & 16) == 16;
	}

	@Override
	public final String getContent() {
		Object ref = content_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		content_ = s;
		return s;
	}

	public final MCSProto$Transfer$MessageEntity$Builder setContent(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 16;
		content_ = value;
		return this;
	}

	@Override
	public final boolean hasDeadline() {
		return (bitField0_ & 32) == 32;
	}

	@Override
	public final long getDeadline() {
		return deadline_;
	}

	public final MCSProto$Transfer$MessageEntity$Builder setDeadline(long value) {
		bitField0_ |= 32;
		deadline_ = value;
		return this;
	}

	@Override
	public final boolean hasExpireTime() {
		return (bitField0_ & 64) == 64;
	}

	@Override
	public final long getExpireTime() {
		return expireTime_;
	}

	@Override
	public final boolean hasStartHour() {
		return (bitField0_ & 128) == 128;
	}

	@Override
	public final int getStartHour() {
		return startHour_;
	}

	public final MCSProto$Transfer$MessageEntity$Builder setStartHour(int value) {
		bitField0_ |= 128;
		startHour_ = value;
		return this;
	}

	@Override
	public final boolean hasEndHour() {
		return (bitField0_ & 256) == 256;
	}

	@Override
	public final int getEndHour() {
		return endHour_;
	}

	public final MCSProto$Transfer$MessageEntity$Builder setEndHour(int value) {
		bitField0_ |= 256;
		endHour_ = value;
		return this;
	}

	@Override
	public final boolean hasForcedDelivery() {
		return (bitField0_ & 512) == 512;
	}

	@Override
	public final boolean getForcedDelivery() {
		return forcedDelivery_;
	}

	public final MCSProto$Transfer$MessageEntity$Builder setForcedDelivery(boolean value) {
		bitField0_ |= 512;
		forcedDelivery_ = value;
		return this;
	}

	private void ensureDisplayPeriodsIsMutable() {
		if ((bitField0_ & 1024) != 1024) {
			displayPeriods_ = new ArrayList(displayPeriods_);
			bitField0_ |= 1024;
		}
	}

	@Override
	public final List getDisplayPeriodsList() {
		return Collections.unmodifiableList(displayPeriods_);
	}

	@Override
	public final int getDisplayPeriodsCount() {
		return displayPeriods_.size();
	}

	@Override
	public final MCSProto$Transfer$DisplayPeriod getDisplayPeriods(int index) {
		return (MCSProto$Transfer$DisplayPeriod) displayPeriods_.get(index);
	}

}
