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
 * Builder of StatisticsEntity. Field presence is kept in bitField0_ with the same bits the message uses.
 */
public final class MCSProto$Transfer$StatisticsEntity$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$StatisticsEntity, MCSProto$Transfer$StatisticsEntity$Builder>
		implements MCSProto$Transfer$StatisticsEntityOrBuilder {
	private int bitField0_;
	private Object msgId_ = "";
	private List msgStatusList_ = Collections.emptyList();

	private MCSProto$Transfer$StatisticsEntity$Builder() {
	}

	static MCSProto$Transfer$StatisticsEntity$Builder create() {
		return new MCSProto$Transfer$StatisticsEntity$Builder();
	}

	@Override
	public final MCSProto$Transfer$StatisticsEntity$Builder clear() {
		super.clear();
		msgId_ = "";
		msgStatusList_ = Collections.emptyList();
		bitField0_ = 0;
		return this;
	}

	@Override
	public final MCSProto$Transfer$StatisticsEntity$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public final MCSProto$Transfer$StatisticsEntity getDefaultInstanceForType() {
		return MCSProto$Transfer$StatisticsEntity.getDefaultInstance();
	}

	@Override
	public final MCSProto$Transfer$StatisticsEntity build() {
		MCSProto$Transfer$StatisticsEntity result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Like build, but a missing required field is reported as a parse error.
	 */
	final MCSProto$Transfer$StatisticsEntity buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
		MCSProto$Transfer$StatisticsEntity result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return result;
	}

	@Override
	public final MCSProto$Transfer$StatisticsEntity buildPartial() {
		MCSProto$Transfer$StatisticsEntity result = new MCSProto$Transfer$StatisticsEntity(this);
		int from = bitField0_;
		int to = 0;
		if ((from & 1) == 1) {
			to |= 1;
		}
		result.msgId_ = msgId_;
		if ((from & 2) == 2) {
			msgStatusList_ = Collections.unmodifiableList(msgStatusList_);
			bitField0_ &= ~2;
		}
		result.msgStatusList_ = msgStatusList_;
		result.bitField0_ = to;
		return result;
	}

	@Override
	public final MCSProto$Transfer$StatisticsEntity$Builder mergeFrom(MCSProto$Transfer$StatisticsEntity other) {
		if (other == MCSProto$Transfer$StatisticsEntity.getDefaultInstance()) {
			return this;
		}
		if (other.hasMsgId()) {
			bitField0_ |= 1;
			msgId_ = other.msgId_;
		}
		if (!other.msgStatusList_.isEmpty()) {
			if (msgStatusList_.isEmpty()) {
				msgStatusList_ = other.msgStatusList_;
				bitField0_ &= ~2;
			} else {
				ensureMsgStatusListIsMutable();
				msgStatusList_.addAll(other.msgStatusList_);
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
	public final MCSProto$Transfer$StatisticsEntity$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
			case 16: {
				MCSProto$Transfer$StatisticsEntity$MsgStatus value = MCSProto$Transfer$StatisticsEntity$MsgStatus.valueOf(input.readEnum());
				if (value != null) {
					ensureMsgStatusListIsMutable();
					msgStatusList_.add(value);
				}
				break;
			}
			case 18: {
				int oldLimit = input.pushLimit(input.readRawVarint32());
				while (input.getBytesUntilLimit() > 0) {
					MCSProto$Transfer$StatisticsEntity$MsgStatus value = MCSProto$Transfer$StatisticsEntity$MsgStatus.valueOf(input.readEnum());
					if (value != null) {
						ensureMsgStatusListIsMutable();
						msgStatusList_.add(value);
					}
				}
				input.popLimit(oldLimit);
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

	public final MCSProto$Transfer$StatisticsEntity$Builder setMsgId(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 1;
		msgId_ = value;
		return this;
	}

	private void ensureMsgStatusListIsMutable() {
		if ((bitField0_ & 2) != 2) {
			msgStatusList_ = new ArrayList(msgStatusList_);
			bitField0_ |= 2;
		}
	}

	@Override
	public final List getMsgStatusListList() {
		return Collections.unmodifiableList(msgStatusList_);
	}

	@Override
	public final int getMsgStatusListCount() {
		return msgStatusList_.size();
	}

	@Override
	public final MCSProto$Transfer$StatisticsEntity$MsgStatus getMsgStatusList(int index) {
		return (MCSProto$Transfer$StatisticsEntity$MsgStatus) msgStatusList_.get(index);
	}

	public final MCSProto$Transfer$StatisticsEntity$Builder addAllMsgStatusList(Iterable values) {
		ensureMsgStatusListIsMutable();
		addAll(values, msgStatusList_);
		return this;
	}

}
