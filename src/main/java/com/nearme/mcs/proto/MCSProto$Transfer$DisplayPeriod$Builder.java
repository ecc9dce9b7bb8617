package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Builder of DisplayPeriod. Field presence is kept in bitField0_ with the same bits the message uses.
 */
public final class MCSProto$Transfer$DisplayPeriod$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$DisplayPeriod, MCSProto$Transfer$DisplayPeriod$Builder>
		implements MCSProto$Transfer$DisplayPeriodOrBuilder {
	private int bitField0_;
	private int startHour_ = 0;
	private int startMin_ = 0;
	private int endHour_ = 23;
	private int endMin_ = 0;

	private MCSProto$Transfer$DisplayPeriod$Builder() {
	}

	static MCSProto$Transfer$DisplayPeriod$Builder create() {
		return new MCSProto$Transfer$DisplayPeriod$Builder();
	}

	@Override
	public final MCSProto$Transfer$DisplayPeriod$Builder clear() {
		super.clear();
		startHour_ = 0;
		startMin_ = 0;
		endHour_ = 23;
		endMin_ = 0;
		bitField0_ = 0;
		return this;
	}

	@Override
	public final MCSProto$Transfer$DisplayPeriod$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public final MCSProto$Transfer$DisplayPeriod getDefaultInstanceForType() {
		return MCSProto$Transfer$DisplayPeriod.getDefaultInstance();
	}

	@Override
	public final MCSProto$Transfer$DisplayPeriod build() {
		MCSProto$Transfer$DisplayPeriod result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Like build, but a missing required field is reported as a parse error.
	 */
	final MCSProto$Transfer$DisplayPeriod buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
		MCSProto$Transfer$DisplayPeriod result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return result;
	}

	@Override
	public final MCSProto$Transfer$DisplayPeriod buildPartial() {
		MCSProto$Transfer$DisplayPeriod result = new MCSProto$Transfer$DisplayPeriod(this);
		int from = bitField0_;
		int to = 0;
		if ((from & 1) == 1) {
			to |= 1;
		}
		result.startHour_ = startHour_;
		if ((from & 2) == 2) {
			to |= 2;
		}
		result.startMin_ = startMin_;
		if ((from & 4) == 4) {
			to |= 4;
		}
		result.endHour_ = endHour_;
		if ((from & 8) == 8) {
			to |= 8;
		}
		result.endMin_ = endMin_;
		result.bitField0_ = to;
		return result;
	}

	@Override
	public final MCSProto$Transfer$DisplayPeriod$Builder mergeFrom(MCSProto$Transfer$DisplayPeriod other) {
		if (other == MCSProto$Transfer$DisplayPeriod.getDefaultInstance()) {
			return this;
		}
		if (other.hasStartHour()) {
			bitField0_ |= 1;
			startHour_ = other.startHour_;
		}
		if (other.hasStartMin()) {
			bitField0_ |= 2;
			startMin_ = other.startMin_;
		}
		if (other.hasEndHour()) {
			bitField0_ |= 4;
			endHour_ = other.endHour_;
		}
		if (other.hasEndMin()) {
			bitField0_ |= 8;
			endMin_ = other.endMin_;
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
	public final MCSProto$Transfer$DisplayPeriod$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			case 8:
				bitField0_ |= 1;
				startHour_ = input.readInt32();
				break;
			case 16:
				bitField0_ |= 2;
				startMin_ = input.readInt32();
				break;
			case 24:
				bitField0_ |= 4;
				endHour_ = input.readInt32();
				break;
			case 32:
				bitField0_ |= 8;
				endMin_ = input.readInt32();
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
	public final boolean hasStartHour() {
		return (bitField0_ & 1) == 1;
	}

	@Override
	public final int getStartHour() {
		return startHour_;
	}

	public final MCSProto$Transfer$DisplayPeriod$Builder setStartHour(int value) {
		bitField0_ |= 1;
		startHour_ = value;
		return this;
	}

	@Override
	public final boolean hasStartMin() {
		return (bitField0_ & 2) == 2;
	}

	@Override
	public final int getStartMin() {
		return startMin_;
	}

	public final MCSProto$Transfer$DisplayPeriod$Builder setStartMin(int value) {
		bitField0_ |= 2;
		startMin_ = value;
		return this;
	}

	@Override
	public final boolean hasEndHour() {
		return (bitField0_ & 4) == 4;
	}

	@Override
	public final int getEndHour() {
		return endHour_;
	}

	public final MCSProto$Transfer$DisplayPeriod$Builder setEndHour(int value) {
		bitField0_ |= 4;
		endHour_ = value;
		return this;
	}

	@Override
	public final boolean hasEndMin() {
		return (bitField0_ & 8) == 8;
	}

	@Override
	public final int getEndMin() {
		return endMin_;
	}

	public final MCSProto$Transfer$DisplayPeriod$Builder setEndMin(int value) {
		bitField0_ |= 8;
		endMin_ = value;
		return this;
	}

}
