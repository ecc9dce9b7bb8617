package com.nearme.mcs.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * Builder of Transfer. Transfer has no fields, so parsing skips everything it reads.
 */
public final class MCSProto$Transfer$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer, MCSProto$Transfer$Builder>
		implements MCSProto$TransferOrBuilder {

	private MCSProto$Transfer$Builder() {
	}

	static MCSProto$Transfer$Builder create() {
		return new MCSProto$Transfer$Builder();
	}

	@Override
	public final MCSProto$Transfer$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public final MCSProto$Transfer getDefaultInstanceForType() {
		return MCSProto$Transfer.getDefaultInstance();
	}

	@Override
	public final MCSProto$Transfer build() {
		MCSProto$Transfer result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Like build, but a missing required field is reported as a parse error.
	 */
	final MCSProto$Transfer buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
		MCSProto$Transfer result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return result;
	}

	@Override
	public final MCSProto$Transfer buildPartial() {
		return new MCSProto$Transfer(this);
	}

	@Override
	public final MCSProto$Transfer$Builder mergeFrom(MCSProto$Transfer other) {
		return this;
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public final MCSProto$Transfer$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			if (tag == 0 || !input.skipField(tag)) {
				return this;
			}
		}
	}
}
