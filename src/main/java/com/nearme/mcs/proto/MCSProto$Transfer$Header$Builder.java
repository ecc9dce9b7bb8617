package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Builder of Header. Field presence is kept in bitField0_ with the same bits the message uses.
 */
public final class MCSProto$Transfer$Header$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$Header, MCSProto$Transfer$Header$Builder>
		implements MCSProto$Transfer$HeaderOrBuilder {
	private int bitField0_;
	private MCSProto$Transfer$Header$Type requestType_ = MCSProto$Transfer$Header$Type.TYPE_RECESSION_STRATEGY;
	private int version_ = 100;
	private Object hostPkgName_ = "";
	private int sdkVersion_ = 1;

	private MCSProto$Transfer$Header$Builder() {
	}

	static MCSProto$Transfer$Header$Builder create() {
		return new MCSProto$Transfer$Header$Builder();
	}

	@Override
	public final MCSProto$Transfer$Header$Builder clear() {
		super.clear();
		requestType_ = MCSProto$Transfer$Header$Type.TYPE_RECESSION_STRATEGY;
		version_ = 100;
		hostPkgName_ = "";
		sdkVersion_ = 1;
		bitField0_ = 0;
		return this;
	}

	@Override
	public final MCSProto$Transfer$Header$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public final MCSProto$Transfer$Header getDefaultInstanceForType() {
		return MCSProto$Transfer$Header.getDefaultInstance();
	}

	@Override
	public final MCSProto$Transfer$Header build() {
		MCSProto$Transfer$Header result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Like build, but a missing required field is reported as a parse error.
	 */
	final MCSProto$Transfer$Header buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
		MCSProto$Transfer$Header result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return result;
	}

	@Override
	public final MCSProto$Transfer$Header buildPartial() {
		MCSProto$Transfer$Header result = new MCSProto$Transfer$Header(this);
		int from = bitField0_;
		int to = 0;
		if ((from & 1) == 1) {
			to |= 1;
		}
		result.requestType_ = requestType_;
		if ((from & 2) == 2) {
			to |= 2;
		}
		result.version_ = version_;
		if ((from & 4) == 4) {
			to |= 4;
		}
		result.hostPkgName_ = hostPkgName_;
		if ((from & 8) == 8) {
			to |= 8;
		}
		result.sdkVersion_ = sdkVersion_;
		result.bitField0_ = to;
		return result;
	}

	@Override
	public final MCSProto$Transfer$Header$Builder mergeFrom(MCSProto$Transfer$Header other) {
		if (other == MCSProto$Transfer$Header.getDefaultInstance()) {
			return this;
		}
		if (other.hasRequestType()) {
			bitField0_ |= 1;
			requestType_ = other.requestType_;
		}
		if (other.hasVersion()) {
			bitField0_ |= 2;
			version_ = other.version_;
		}
		if (other.hasHostPkgName()) {
			bitField0_ |= 4;
			hostPkgName_ = other.hostPkgName_;
		}
		if (other.hasSdkVersion()) {
			bitField0_ |= 8;
			sdkVersion_ = other.sdkVersion_;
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
	public final MCSProto$Transfer$Header$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			case 8: {
				MCSProto$Transfer$Header$Type value = MCSProto$Transfer$Header$Type.valueOf(input.readEnum());
				if (value != null) {
					bitField0_ |= 1;
					requestType_ = value;
				}
				break;
			}
			case 16:
				bitField0_ |= 2;
				version_ = input.readInt32();
				break;
			case 26:
				bitField0_ |= 4;
				hostPkgName_ = input.readBytes();
				break;
			case 32:
				bitField0_ |= 8;
				sdkVersion_ = input.readInt32();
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
	public final boolean hasRequestType() {
		return (bitField0_ & 1) == 1;
	}

	@Override
	public final MCSProto$Transfer$Header$Type getRequestType() {
		return requestType_;
	}

	public final MCSProto$Transfer$Header$Builder setRequestType(MCSProto$Transfer$Header$Type value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 1;
		requestType_ = value;
		return this;
	}

	@Override
	public final boolean hasVersion() {
		return (bitField0_ & 2) == 2;
	}

	@Override
	public final int getVersion() {
		return version_;
	}

	public final MCSProto$Transfer$Header$Builder setVersion(int value) {
		bitField0_ |= 2;
		version_ = value;
		return this;
	}

	@Override
	public final boolean hasHostPkgName() {
		return (bitField0_ & 4) == 4;
	}

	@Override
	public final String getHostPkgName() {
		Object ref = hostPkgName_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		hostPkgName_ = s;
		return s;
	}

	public final MCSProto$Transfer$Header$Builder setHostPkgName(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 4;
		hostPkgName_ = value;
		return this;
	}

	@Override
	public final boolean hasSdkVersion() {
		return (bitField0_ & 8) == 8;
	}

	@Override
	public final int getSdkVersion() {
		return sdkVersion_;
	}

	public final MCSProto$Transfer$Header$Builder setSdkVersion(int value) {
		bitField0_ |= 8;
		sdkVersion_ = value;
		return this;
	}

}
