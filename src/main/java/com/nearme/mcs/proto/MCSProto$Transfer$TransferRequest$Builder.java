package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Builder of TransferRequest. Field presence is kept in bitField0_ with the same bits the message uses.
 */
public final class MCSProto$Transfer$TransferRequest$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$TransferRequest, MCSProto$Transfer$TransferRequest$Builder>
		implements MCSProto$Transfer$TransferRequestOrBuilder {
	private int bitField0_;
	private MCSProto$Transfer$Header requestHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
	private MCSProto$Transfer$RequestEntity requestEntity_ = MCSProto$Transfer$RequestEntity.getDefaultInstance();

	private MCSProto$Transfer$TransferRequest$Builder() {
	}

	static MCSProto$Transfer$TransferRequest$Builder create() {
		return new MCSProto$Transfer$TransferRequest$Builder();
	}

	@Override
	public final MCSProto$Transfer$TransferRequest$Builder clear() {
		super.clear();
		requestHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
		requestEntity_ = MCSProto$Transfer$RequestEntity.getDefaultInstance();
		bitField0_ = 0;
		return this;
	}

	@Override
	public final MCSProto$Transfer$TransferRequest$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public final MCSProto$Transfer$TransferRequest getDefaultInstanceForType() {
		return MCSProto$Transfer$TransferRequest.getDefaultInstance();
	}

	@Override
	public final MCSProto$Transfer$TransferRequest build() {
		MCSProto$Transfer$TransferRequest result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Like build, but a missing required field is reported as a parse error.
	 */
	final MCSProto$Transfer$TransferRequest buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
		MCSProto$Transfer$TransferRequest result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return result;
	}

	@Override
	public final MCSProto$Transfer$TransferRequest buildPartial() {
		MCSProto$Transfer$TransferRequest result = new MCSProto$Transfer$TransferRequest(this);
		int from = bitField0_;
		int to = 0;
		if ((from & 1) == 1) {
			to |= 1;
		}
		result.requestHeader_ = requestHeader_;
		if ((from & 2) == 2) {
			to |= 2;
		}
		result.requestEntity_ = requestEntity_;
		result.bitField0_ = to;
		return result;
	}

	@Override
	public final MCSProto$Transfer$TransferRequest$Builder mergeFrom(MCSProto$Transfer$TransferRequest other) {
		if (other == MCSProto$Transfer$TransferRequest.getDefaultInstance()) {
			return this;
		}
		if (other.hasRequestHeader()) {
			if ((bitField0_ & 1) == 1 && requestHeader_ != MCSProto$Transfer$Header.getDefaultInstance()) {
				requestHeader_ = MCSProto$Transfer$Header.newBuilder(requestHeader_).mergeFrom(other.getRequestHeader()).buildPartial();
			} else {
				requestHeader_ = other.getRequestHeader();
			}
			bitField0_ |= 1;
		}
		if (other.hasRequestEntity()) {
			if ((bitField0_ & 2) == 2 && requestEntity_ != MCSProto$Transfer$RequestEntity.getDefaultInstance()) {
				requestEntity_ = MCSProto$Transfer$RequestEntity.newBuilder(requestEntity_).mergeFrom(other.getRequestEntity()).buildPartial();
			} else {
				requestEntity_ = other.getRequestEntity();
			}
			bitField0_ |= 2;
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
	public final MCSProto$Transfer$TransferRequest$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			case 10: {
				MCSProto$Transfer$Header$Builder subBuilder = MCSProto$Transfer$Header.newBuilder();
				if (hasRequestHeader()) {
					subBuilder.mergeFrom(getRequestHeader());
				}
				input.readMessage(subBuilder, extensionRegistry);
				requestHeader_ = subBuilder.buildPartial();
				bitField0_ |= 1;
				break;
			}
			case 18: {
				MCSProto$Transfer$RequestEntity$Builder subBuilder = MCSProto$Transfer$RequestEntity.newBuilder();
				if (hasRequestEntity()) {
					subBuilder.mergeFrom(getRequestEntity());
				}
				input.readMessage(subBuilder, extensionRegistry);
				requestEntity_ = subBuilder.buildPartial();
				bitField0_ |= 2;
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
	public final boolean hasRequestHeader() {
		return (bitField0_ & 1) == 1;
	}

	@Override
	public final MCSProto$Transfer$Header getRequestHeader() {
		return requestHeader_;
	}

	public final MCSProto$Transfer$TransferRequest$Builder setRequestHeader(MCSProto$Transfer$Header$Builder builderForValue) {
		requestHeader_ = builderForValue.build();
		bitField0_ |= 1;
		return this;
	}

	@Override
	public final boolean hasRequestEntity() {
		return (bitField0_ & 2) == 2;
	}

	@Override
	public final MCSProto$Transfer$RequestEntity getRequestEntity() {
		return requestEntity_;
	}

	public final MCSProto$Transfer$TransferRequest$Builder setRequestEntity(MCSProto$Transfer$RequestEntity$Builder builderForValue) {
		requestEntity_ = builderForValue.build();
		bitField0_ |= 2;
		return this;
	}

}
