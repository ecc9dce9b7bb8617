package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Builder of AppInfoEntity. Field presence is kept in bitField0_ with the same bits the message uses.
 */
public final class MCSProto$Transfer$AppInfoEntity$Builder extends GeneratedMessageLite.Builder<MCSProto$Transfer$AppInfoEntity, MCSProto$Transfer$AppInfoEntity$Builder>
		implements MCSProto$Transfer$AppInfoEntityOrBuilder {
	private int bitField0_;
	private Object appPkgName_ = "";
	private int appVersionCode_ = 0;
	private Object appVersionName_ = "";
	private int sdkVersion_ = 1;
	private boolean hasActivated_ = false;
	private boolean isHostApp_ = false;

	private MCSProto$Transfer$AppInfoEntity$Builder() {
	}

	static MCSProto$Transfer$AppInfoEntity$Builder create() {
		return new MCSProto$Transfer$AppInfoEntity$Builder();
	}

	@Override
	public final MCSProto$Transfer$AppInfoEntity$Builder clear() {
		super.clear();
		appPkgName_ = "";
		appVersionCode_ = 0;
		appVersionName_ = "";
		sdkVersion_ = 1;
		hasActivated_ = false;
		isHostApp_ = false;
		bitField0_ = 0;
		return this;
	}

	@Override
	public final MCSProto$Transfer$AppInfoEntity$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public final MCSProto$Transfer$AppInfoEntity getDefaultInstanceForType() {
		return MCSProto$Transfer$AppInfoEntity.getDefaultInstance();
	}

	@Override
	public final MCSProto$Transfer$AppInfoEntity build() {
		MCSProto$Transfer$AppInfoEntity result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Like build, but a missing required field is reported as a parse error.
	 */
	final MCSProto$Transfer$AppInfoEntity buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
		MCSProto$Transfer$AppInfoEntity result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return result;
	}

	@Override
	public final MCSProto$Transfer$AppInfoEntity buildPartial() {
		MCSProto$Transfer$AppInfoEntity result = new MCSProto$Transfer$AppInfoEntity(this);
		int from = bitField0_;
		int to = 0;
		if ((from & 1) == 1) {
			to |= 1;
		}
		result.appPkgName_ = appPkgName_;
		if ((from & 2) == 2) {
			to |= 2;
		}
		result.appVersionCode_ = appVersionCode_;
		if ((from & 4) == 4) {
			to |= 4;
		}
		result.appVersionName_ = appVersionName_;
		if ((from & 8) == 8) {
			to |= 8;
		}
		result.sdkVersion_ = sdkVersion_;
		if ((from & 16) == 16) {
			to |= 16;
		}
		result.hasActivated_ = hasActivated_;
		if ((from & 32) == 32) {
			to |= 32;
		}
		result.isHostApp_ = isHostApp_;
		result.bitField0_ = to;
		return result;
	}

	@Override
	public final MCSProto$Transfer$AppInfoEntity$Builder mergeFrom(MCSProto$Transfer$AppInfoEntity other) {
		if (other == MCSProto$Transfer$AppInfoEntity.getDefaultInstance()) {
			return this;
		}
		if (other.hasAppPkgName()) {
			bitField0_ |= 1;
			appPkgName_ = other.appPkgName_;
		}
		if (other.hasAppVersionCode()) {
			bitField0_ |= 2;
			appVersionCode_ = other.appVersionCode_;
		}
		if (other.hasAppVersionName()) {
			bitField0_ |= 4;
			appVersionName_ = other.appVersionName_;
		}
		if (other.hasSdkVersion()) {
			bitField0_ |= 8;
			sdkVersion_ = other.sdkVersion_;
		}
		if (other.hasHasActivated()) {
			bitField0_ |= 16;
			hasActivated_ = other.hasActivated_;
		}
		if (other.hasIsHostApp()) {
			bitField0_ |= 32;
			isHostApp_ = other.isHostApp_;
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
	public final MCSProto$Transfer$AppInfoEntity$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			case 10:
				bitField0_ |= 1;
				appPkgName_ = input.readBytes();
				break;
			case 16:
				bitField0_ |= 2;
				appVersionCode_ = input.readInt32();
				break;
			case 26:
				bitField0_ |= 4;
				appVersionName_ = input.readBytes();
				break;
			case 32:
				bitField0_ |= 8;
				sdkVersion_ = input.readInt32();
				break;
			case 40:
				bitField0_ |= 16;
				hasActivated_ = input.readBool();
				break;
			case 48:
				bitField0_ |= 32;
				isHostApp_ = input.readBool();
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
	public final boolean hasAppPkgName() {
		return (bitField0_ & 1) == 1;
	}

	@Override
	public final String getAppPkgName() {
		Object ref = appPkgName_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		appPkgName_ = s;
		return s;
	}

	public final MCSProto$Transfer$AppInfoEntity$Builder setAppPkgName(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 1;
		appPkgName_ = value;
		return this;
	}

	@Override
	public final boolean hasAppVersionCode() {
		return (bitField0_ & 2) == 2;
	}

	@Override
	public final int getAppVersionCode() {
		return appVersionCode_;
	}

	public final MCSProto$Transfer$AppInfoEntity$Builder setAppVersionCode(int value) {
		bitField0_ |= 2;
		appVersionCode_ = value;
		return this;
	}

	@Override
	public final boolean hasAppVersionName() {
		return (bitField0_ & 4) == 4;
	}

	@Override
	public final String getAppVersionName() {
		Object ref = appVersionName_;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		appVersionName_ = s;
		return s;
	}

	public final MCSProto$Transfer$AppInfoEntity$Builder setAppVersionName(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 4;
		appVersionName_ = value;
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

	public final MCSProto$Transfer$AppInfoEntity$Builder setSdkVersion(int value) {
		bitField0_ |= 8;
		sdkVersion_ = value;
		return this;
	}

	@Override
	public final boolean hasHasActivated() {
		return (bitField0_ & 16) == 16;
	}

	@Override
	public final boolean getHasActivated() {
		return hasActivated_;
	}

	public final MCSProto$Transfer$AppInfoEntity$Builder setHasActivated(boolean value) {
		bitField0_ |= 16;
		hasActivated_ = value;
		return this;
	}

	@Override
	public final boolean hasIsHostApp() {
		return (bitField0_ & 32) == 32;
	}

	@Override
	public final boolean getIsHostApp() {
		return isHostApp_;
	}

	public final MCSProto$Transfer$AppInfoEntity$Builder setIsHostApp(boolean value) {
		bitField0_ |= 32;
		isHostApp_ = value;
		return this;
	}

}
