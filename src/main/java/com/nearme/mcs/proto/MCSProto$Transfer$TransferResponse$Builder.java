package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Builder of TransferResponse. Field presence is kept in bitField0_ with the same bits the message uses.
 */
public final class MCSProto$Transfer$TransferResponse$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$TransferResponse, MCSProto$Transfer$TransferResponse$Builder>
		implements MCSProto$Transfer$TransferResponseOrBuilder {
	private int bitField0_;
	private MCSProto$Transfer$Header responseHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
	private MCSProto$Transfer$ResponseEntity responseEntity_ = MCSProto$Transfer$ResponseEntity.getDefaultInstance();

	private MCSProto$Transfer$TransferResponse$Builder() {
	}

	static MCSProto$Transfer$TransferResponse$Builder create() {
		return new MCSProto$Transfer$TransferResponse$Builder();
	}

	@Override
	public final MCSProto$Transfer$TransferResponse$Builder clear() {
		super.clear();
		responseHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
		responseEntity_ = MCSProto$Transfer$ResponseEntity.getDefaultInstance();
		bitField0_ = 0;
		return this;
	}

	@Override
	public final MCSProto$Transfer$TransferResponse$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public final MCSProto$Transfer$TransferResponse getDefaultInstanceForType() {
		return MCSProto$Transfer$TransferResponse.getDefaultInstance();
	}

	@Override
	public final MCSProto$Transfer$TransferResponse build() {
		MCSProto$Transfer$TransferResponse result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Like build, but a missing required field is reported as a parse error.
	 */
	final MCSProto$Transfer$TransferResponse buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
		MCSProto$Transfer$TransferResponse result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return result;
	}

	@Override
	public final MCSProto$Transfer$TransferResponse buildPartial() {
		MCSProto$Transfer$TransferResponse result = new MCSProto$Transfer$TransferResponse(this);
		int from = bitField0_;
		int to = 0;
		if ((from & 1) == 1) {
			to |= 1;
		}
		result.responseHeader_ = responseHeader_;
		if ((from & 2) == 2) {
			to |= 2;
		}
		result.responseEntity_ = responseEntity_;
		result.bitField0_ = to;
		return result;
	}

	@Override
	public final MCSProto$Transfer$TransferResponse$Builder mergeFrom(MCSProto$Transfer$TransferResponse other) {
		if (other == MCSProto$Transfer$TransferResponse.getDefaultInstance()) {
			return this;
		}
		if (other.hasResponseHeader()) {
			if ((bitField0_ & 1) == 1 && responseHeader_ != MCSProto$Transfer$Header.getDefaultInstance()) {
				responseHeader_ = MCSProto$Transfer$Header.newBuilder(responseHeader_).mergeFrom(other.getResponseHeader()).buildPartial();
			} else {
				responseHeader_ = other.getResponseHeader();
			}
			bitField0_ |= 1;
		}
		if (other.hasResponseEntity()) {
			if ((bitField0_ & 2) == 2 && responseEntity_ != MCSProto$Transfer$ResponseEntity.getDefaultInstance()) {
				responseEntity_ = MCSProto$Transfer$ResponseEntity.newBuilder(responseEntity_).mergeFrom(other.getResponseEntity()).buildPartial();
			} else {
				responseEntity_ = other.getResponseEntity();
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
	public final MCSProto$Transfer$TransferResponse$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			case 10: {
				MCSProto$Transfer$Header$Builder subBuilder = MCSProto$Transfer$Header.newBuilder();
				if (hasResponseHeader()) {
					subBuilder.mergeFrom(getResponseHeader());
				}
				input.readMessage(subBuilder, extensionRegistry);
				responseHeader_ = subBuilder.buildPartial();
				bitField0_ |= 1;
				break;
			}
			case 18: {
				MCSProto$Transfer$ResponseEntity$Builder subBuilder = MCSProto$Transfer$ResponseEntity.newBuilder();
				if (hasResponseEntity()) {
					subBuilder.mergeFrom(getResponseEntity());
				}
				input.readMessage(subBuilder, extensionRegistry);
				responseEntity_ = subBuilder.buildPartial();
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
	public final boolean hasResponseHeader() {
		return (bitField0_ & 1) == 1;
	}

	@Override
	public final MCSProto$Transfer$Header getResponseHeader() {
		return responseHeader_;
	}

	@Override
	public final boolean hasResponseEntity() {
		return (bitField0_ & 2) == 2;
	}

	@Override
	public final MCSProto$Transfer$ResponseEntity getResponseEntity() {
		return responseEntity_;
	}

}
