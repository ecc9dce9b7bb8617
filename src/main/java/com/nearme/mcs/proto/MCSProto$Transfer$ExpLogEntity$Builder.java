package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Builder of ExpLogEntity. Field presence is kept in bitField0_ with the same bits the message uses.
 */
public final class MCSProto$Transfer$ExpLogEntity$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$ExpLogEntity, MCSProto$Transfer$ExpLogEntity$Builder>
		implements MCSProto$Transfer$ExpLogEntityOrBuilder {
	private int bitField0_;
	private int expId_ = 0;
	private int expCount_ = 0;
	private Object expDes_ = "";
	private Object osVersion_ = "";
	private Object colorOsVersion_ = "";
	private Object expBody_ = "";

	private MCSProto$Transfer$ExpLogEntity$Builder() {
	}

	static MCSProto$Transfer$ExpLogEntity$Builder create() {
		return new MCSProto$Transfer$ExpLogEntity$Builder();
	}

	@Override
	public final MCSProto$Transfer$ExpLogEntity$Builder clear() {
		super.clear();
		expId_ = 0;
		expCount_ = 0;
		expDes_ = "";
		osVersion_ = "";
		colorOsVersion_ = "";
		expBody_ = "";
		bitField0_ = 0;
		return this;
	}

	@Override
	public final MCSProto$Transfer$ExpLogEntity$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public final MCSProto$Transfer$ExpLogEntity getDefaultInstanceForType() {
		return MCSProto$Transfer$ExpLogEntity.getDefaultInstance();
	}

	@Override
	public final MCSProto$Transfer$ExpLogEntity build() {
		MCSProto$Transfer$ExpLogEntity result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Like build, but a missing required field is reported as a parse error.
	 */
	final MCSProto$Transfer$ExpLogEntity buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
		MCSProto$Transfer$ExpLogEntity result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return result;
	}

	@Override
	public final MCSProto$Transfer$ExpLogEntity buildPartial() {
		MCSProto$Transfer$ExpLogEntity result = new MCSProto$Transfer$ExpLogEntity(this);
		int from = bitField0_;
		int to = 0;
		if ((from & 1) == 1) {
			to |= 1;
		}
		result.expId_ = expId_;
		if ((from & 2) == 2) {
			to |= 2;
		}
		result.expCount_ = expCount_;
		if ((from & 4) == 4) {
			to |= 4;
		}
		result.expDes_ = expDes_;
		if ((from & 8) == 8) {
			to |= 8;
		}
		result.osVersion_ = osVersion_;
		if ((from & 16) == 16) {
			to |= 16;
		}
		result.colorOsVersion_ = colorOsVersion_;
		if ((from & 32) == 32) {
			to |= 32;
		}
		result.expBody_ = expBody_;
		result.bitField0_ = to;
		return result;
	}

	@Override
	public final MCSProto$Transfer$ExpLogEntity$Builder mergeFrom(MCSProto$Transfer$ExpLogEntity other) {
		if (other == MCSProto$Transfer$ExpLogEntity.getDefaultInstance()) {
			return this;
		}
		if (other.hasExpId()) {
			bitField0_ |= 1;
			expId_ = other.expId_;
		}
		if (other.hasExpCount()) {
			bitField0_ |= 2;
			expCount_ = other.expCount_;
		}
		if (other.hasExpDes()) {
			bitField0_ |= 4;
			expDes_ = other.expDes_;
		}
		if (other.hasOsVersion()) {
			bitField0_ |= 8;
			osVersion_ = other.osVersion_;
		}
		if (other.hasColorOsVersion()) {
			bitField0_ |= 16;
			colorOsVersion_ = other.colorOsVersion_;
		}
		if (other.hasExpBody()) {
			bitField0_ |= 32;
			expBody_ = other.expBody_;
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
	public final MCSProto$Transfer$ExpLogEntity$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			case 8:
				bitField0_ |= 1;
				expId_ = input.readInt32();
				break;
			case 16:
				bitField0_ |= 2;
				expCount_ = input.readInt32();
				break;
			case 26:
				bitField0_ |= 4;
				expDes_ = input.readBytes();
				break;
			case 34:
				bitField0_ |= 8;
				osVersion_ = input.readBytes();
				break;
			case 42:
				bitField0_ |= 16;
				colorOsVersion_ = input.readBytes();
				break;
			case 50:
				bitField0_ |= 32;
				expBody_ = input.readBytes();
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
	public final boolean hasExpId() {
		return (bitField0_ & 1) == 1;
	}

	@Override
	public final int getExpId() {
		return expId_;
	}

	public final MCSProto$Transfer$ExpLogEntity$Builder setExpId(int value) {
		bitField0_ |= 1;
		expId_ = value;
		return this;
	}

	@Override
	public final boolean hasExpCount() {
		return (bitField0_ & 2) == 2;
	}

	@Override
	public final int getExpCount() {
		return expCount_;
	}

	public final MCSProto$Transfer$ExpLogEntity$Builder setExpCount(int value) {
		bitField0_ |= 2;
		expCount_ = value;
		return this;
	}

	@Override
	public final boolean hasExpDes() {
		return (bitField0_ & 4) == 4;
	}

	@Override
	public final String getExpDes() {
		Object ref = expDes_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		expDes_ = s;
		return s;
	}

	public final MCSProto$Transfer$ExpLogEntity$Builder setExpDes(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 4;
		expDes_ = value;
		return this;
	}

	@Override
	public final boolean hasOsVersion() {
		return (bitField0_ & 8) == 8;
	}

	@Override
	public final String getOsVersion() {
		Object ref = osVersion_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		osVersion_ = s;
		return s;
	}

	public final MCSProto$Transfer$ExpLogEntity$Builder setOsVersion(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 8;
		osVersion_ = value;
		return this;
	}

	@Override
	public final boolean hasColorOsVersion() {
		return (bitField0_ & 16) == 16;
	}

	@Override
	public final String getColorOsVersion() {
		Object ref = colorOsVersion_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		colorOsVersion_ = s;
		return s;
	}

	public final MCSProto$Transfer$ExpLogEntity$Builder setColorOsVersion(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 16;
		colorOsVersion_ = value;
		return this;
	}

	@Override
	public final boolean hasExpBody() {
		return (bitField0_ & 32) == 32;
	}

	@Override
	public final String getExpBody() {
		Object ref = expBody_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		expBody_ = s;
		return s;
	}

	public final MCSProto$Transfer$ExpLogEntity$Builder setExpBody(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 32;
		expBody_ = value;
		return this;
	}

}
