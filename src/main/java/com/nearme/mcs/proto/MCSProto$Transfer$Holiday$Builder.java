package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Builder of Holiday. Field presence is kept in bitField0_ with the same bits the message uses.
 */
public final class MCSProto$Transfer$Holiday$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$Holiday, MCSProto$Transfer$Holiday$Builder>
		implements MCSProto$Transfer$HolidayOrBuilder {
	private int bitField0_;
	private Object date_ = "";
	private long deadline_ = 0L;

	private MCSProto$Transfer$Holiday$Builder() {
	}

	static MCSProto$Transfer$Holiday$Builder create() {
		return new MCSProto$Transfer$Holiday$Builder();
	}

	@Override
	public final MCSProto$Transfer$Holiday$Builder clear() {
		super.clear();
		date_ = "";
		deadline_ = 0L;
		bitField0_ = 0;
		return this;
	}

	@Override
	public final MCSProto$Transfer$Holiday$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public final MCSProto$Transfer$Holiday getDefaultInstanceForType() {
		return MCSProto$Transfer$Holiday.getDefaultInstance();
	}

	@Override
	public final MCSProto$Transfer$Holiday build() {
		MCSProto$Transfer$Holiday result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Like build, but a missing required field is reported as a parse error.
	 */
	final MCSProto$Transfer$Holiday buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
		MCSProto$Transfer$Holiday result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return result;
	}

	@Override
	public final MCSProto$Transfer$Holiday buildPartial() {
		MCSProto$Transfer$Holiday result = new MCSProto$Transfer$Holiday(this);
		int from = bitField0_;
		int to = 0;
		if ((from & 1) == 1) {
			to |= 1;
		}
		result.date_ = date_;
		if ((from & 2) == 2) {
			to |= 2;
		}
		result.deadline_ = deadline_;
		result.bitField0_ = to;
		return result;
	}

	@Override
	public final MCSProto$Transfer$Holiday$Builder mergeFrom(MCSProto$Transfer$Holiday other) {
		if (other == MCSProto$Transfer$Holiday.getDefaultInstance()) {
			return this;
		}
		if (other.hasDate()) {
			bitField0_ |= 1;
			date_ = other.date_;
		}
		if (other.hasDeadline()) {
			bitField0_ |= 2;
			deadline_ = other.deadline_;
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
	public final MCSProto$Transfer$Holiday$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			case 10:
				bitField0_ |= 1;
				date_ = input.readBytes();
				break;
			case 16:
				bitField0_ |= 2;
				deadline_ = input.readInt64();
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
	public final boolean hasDate() {
		return (bitField0_ & 1) == 1;
	}

	@Override
	public final String getDate() {
		Object ref = date_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		date_ = s;
		return s;
	}

	public final MCSProto$Transfer$Holiday$Builder setDate(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 1;
		date_ = value;
		return this;
	}

	@Override
	public final boolean hasDeadline() {
		return (bitField0_ & 2) == 2;
	}

	@Override
	public final long getDeadline() {
		return deadline_;
	}

	public final MCSProto$Transfer$Holiday$Builder setDeadline(long value) {
		bitField0_ |= 2;
		deadline_ = value;
		return this;
	}

}
