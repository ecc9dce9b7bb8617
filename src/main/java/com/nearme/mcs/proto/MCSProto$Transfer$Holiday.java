/*
 * Holds one protobuf lite message with an optional UTF-8 text field (number 1) and an optional
 * int64 field (number 2). Every static newBuilder and parse method goes through
 * MCSProto$Transfer$Holiday$Builder, and the parse methods finish with buildParsed. Presence of
 * each field is tracked in bitField0_, so a field that was never set is neither sized nor written.
 * The text field is stored as either a String or a ByteString. Each accessor converts it to the
 * form it needs on first use and stores the result back in the same field.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class MCSProto$Transfer$Holiday extends GeneratedMessageLite
		implements MCSProto$Transfer$HolidayOrBuilder {
	private static final MCSProto$Transfer$Holiday defaultInstance;
	public static final int DATE_FIELD_NUMBER = 1;
	public static final int DEADLINE_FIELD_NUMBER = 2;
	private static final long serialVersionUID = 0L;
	/**
	 * Presence bits: 0x1 marks the date field as set and 0x2 the deadline. getSerializedSize and
	 * writeTo only handle fields whose bit is set.
	 */
	int bitField0_;
	/**
	 * Holds either a String or a ByteString. getDate and getDateBytes each store back the form
	 * they produce.
	 */
	Object date_;
	long deadline_;
	/**
	 * Cache for isInitialized: -1 means not yet checked, 1 means true and 0 means false.
	 */
	private byte memoizedIsInitialized = -1;
	/**
	 * Cache for getSerializedSize: -1 means not yet computed. After the first computation, later
	 * calls return this stored value.
	 */
	private int memoizedSerializedSize = -1;

	static {
		// The no-op constructor leaves every field unset, so initFields supplies the defaults.
		// getDefaultInstance then returns empty text, a zero deadline and no presence bits.
		defaultInstance = new MCSProto$Transfer$Holiday(true);
		defaultInstance.initFields();
	}

	 MCSProto$Transfer$Holiday(
			MCSProto$Transfer$Holiday$Builder builder) {
		super(builder);
	}

	private MCSProto$Transfer$Holiday(boolean noInit) {
	}

	/**
	 * Encodes a String value to UTF-8 once and stores the ByteString back, so that the size
	 * computation and writeTo reuse the same bytes.
	 */
	private ByteString getDateBytes() {
		Object ref = this.date_;
		if ((ref instanceof String)) {
			ref = ByteString.copyFromUtf8((String) ref);
			this.date_ = ref;
			return (ByteString) ref;
		}
		return (ByteString) ref;
	}

	public static MCSProto$Transfer$Holiday getDefaultInstance() {
		return defaultInstance;
	}

	private void initFields() {
		this.date_ = "";
		this.deadline_ = 0L;
	}

	public static MCSProto$Transfer$Holiday$Builder newBuilder() {
		return MCSProto$Transfer$Holiday$Builder.create();
	}

	public static MCSProto$Transfer$Holiday$Builder newBuilder(
			MCSProto$Transfer$Holiday prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	public static MCSProto$Transfer$Holiday parseDelimitedFrom(InputStream input)
			throws IOException {
		MCSProto$Transfer$Holiday$Builder builder = newBuilder();
		// mergeDelimitedFrom reads a varint length prefix and then that many bytes. A false result
		// means the stream ended before any prefix, and this method returns null instead of a
		// message.
		if (builder.mergeDelimitedFrom(input))
			return builder.buildParsed();
		return null;
	}

	public static MCSProto$Transfer$Holiday parseDelimitedFrom(InputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException {
		MCSProto$Transfer$Holiday$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input,
				extensionRegistry))
			return builder.buildParsed();
		return null;
	}

	public static MCSProto$Transfer$Holiday parseFrom(ByteString data)
			throws InvalidProtocolBufferException {
		return ((MCSProto$Transfer$Holiday$Builder) newBuilder().mergeFrom(data))
				.buildParsed();
	}

	public static MCSProto$Transfer$Holiday parseFrom(ByteString data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return ((MCSProto$Transfer$Holiday$Builder) newBuilder().mergeFrom(data,
				extensionRegistry)).buildParsed();
	}

	public static MCSProto$Transfer$Holiday parseFrom(CodedInputStream input)
			throws IOException {
		return ((MCSProto$Transfer$Holiday$Builder) newBuilder().mergeFrom(input))
				.buildParsed();
	}

	public static MCSProto$Transfer$Holiday parseFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException {
		return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
	}

	public static MCSProto$Transfer$Holiday parseFrom(InputStream input)
			throws IOException {
		return ((MCSProto$Transfer$Holiday$Builder) newBuilder().mergeFrom(input))
				.buildParsed();
	}

	public static MCSProto$Transfer$Holiday parseFrom(InputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException {
		return ((MCSProto$Transfer$Holiday$Builder) newBuilder().mergeFrom(input,
				extensionRegistry)).buildParsed();
	}

	public static MCSProto$Transfer$Holiday parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
		return ((MCSProto$Transfer$Holiday$Builder) newBuilder().mergeFrom(data))
				.buildParsed();
	}

	public static MCSProto$Transfer$Holiday parseFrom(byte[] data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return ((MCSProto$Transfer$Holiday$Builder) newBuilder().mergeFrom(data,
				extensionRegistry)).buildParsed();
	}

	@Override
	public final String getDate() {
		Object ref = this.date_;
		if ((ref instanceof String))
			return (String) ref;
		ByteString bytes = (ByteString) ref;
		String str = bytes.toStringUtf8();
		// Stores the decoded String back only when the bytes are valid UTF-8. Invalid bytes stay
		// in place, so re-serialising keeps them unchanged, but each call decodes them again.
		if (Internal.isValidUtf8(bytes))
			this.date_ = str;
		return str;
	}

	@Override
	public final long getDeadline() {
		return this.deadline_;
	}

	@Override
	public final MCSProto$Transfer$Holiday getDefaultInstanceForType() {
		return defaultInstance;
	}

	@Override
	public final int getSerializedSize() {
		// Example: an 8-byte date costs 1 tag byte + 1 length byte + 8 = 10 bytes, and a deadline
		// of 1000 costs 1 tag byte + 2 varint bytes = 3, so the total is 13. A negative deadline
		// always takes 10 varint bytes.
		int i = this.memoizedSerializedSize;
		if (i != -1)
			return i;
		i = 0;
		if ((0x1 & this.bitField0_) == 1)
			i = CodedOutputStream.computeBytesSize(1, getDateBytes()) + 0;
		if ((0x2 & this.bitField0_) == 2)
			i += CodedOutputStream.computeInt64Size(2, this.deadline_);
		this.memoizedSerializedSize = i;
		return i;
	}

	@Override
	public final boolean hasDate() {
		return (0x1 & this.bitField0_) == 1;
	}

	@Override
	public final boolean hasDeadline() {
		return (0x2 & this.bitField0_) == 2;
	}

	@Override
	public final boolean isInitialized() {
		byte b1 = this.memoizedIsInitialized;
		if (b1 != -1) {
			if (b1 == 1)
				return true;
			return false;
		}
		// No field is required in this message, so the check passes and caches 1.
		this.memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public final MCSProto$Transfer$Holiday$Builder newBuilderForType() {
		return newBuilder();
	}

	@Override
	public final MCSProto$Transfer$Holiday$Builder toBuilder() {
		return newBuilder(this);
	}

	@Override
	protected final Object writeReplace() throws ObjectStreamException {
		return super.writeReplace();
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		// Called for its side effects: it fills the size cache and converts date_ to a ByteString
		// before the fields are written.
		getSerializedSize();
		if ((0x1 & this.bitField0_) == 1)
			output.writeBytes(1, getDateBytes());
		if ((0x2 & this.bitField0_) == 2)
			output.writeInt64(2, this.deadline_);
	}
}
