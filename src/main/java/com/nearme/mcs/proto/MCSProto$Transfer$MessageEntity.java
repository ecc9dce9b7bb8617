/*
 * Holds one protobuf lite message with five optional UTF-8 text fields (1–5), two int64 fields
 * (6–7), two int32 fields (8–9), a bool (10) and a repeated nested DisplayPeriod field (11). Every
 * static newBuilder and parse method goes through MCSProto$Transfer$MessageEntity$Builder.
 * Presence of fields 1 to 10 is tracked by one bit each in bitField0_. The repeated field has no
 * presence bit and is sized and written once per element. Field 1 is required, because
 * isInitialized fails without it. Text fields are stored as either a String or a ByteString, are
 * converted to the needed form on first use, and are stored back in that form.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

public final class MCSProto$Transfer$MessageEntity extends GeneratedMessageLite
		implements MCSProto$Transfer$MessageEntityOrBuilder {
	private static final MCSProto$Transfer$MessageEntity defaultInstance;
	public static final int DEADLINE_FIELD_NUMBER = 6;
	public static final int EXPIRETIME_FIELD_NUMBER = 7;
	public static final int STARTHOUR_FIELD_NUMBER = 8;
	public static final int ENDHOUR_FIELD_NUMBER = 9;
	public static final int FORCEDDELIVERY_FIELD_NUMBER = 10;
	public static final int DISPLAYPERIODS_FIELD_NUMBER = 11;
	public static final int MSGID_FIELD_NUMBER = 1;
	public static final int MSGRULE_FIELD_NUMBER = 2;
	public static final int PKGNAME_FIELD_NUMBER = 3;
	public static final int TITLE_FIELD_NUMBER = 4;
	public static final int CONTENT_FIELD_NUMBER = 5;
	private static final long serialVersionUID = 0L;
	long deadline_;
	long expireTime_;
	int startHour_;
	int endHour_;
	boolean forcedDelivery_;
	/**
	 * Raw list whose elements are cast to DisplayPeriod on read; it is empty by default. The list
	 * getters return this field itself.
	 */
	List    displayPeriods_;
	/**
	 * Presence bits in field-number order: 0x1 msgId, 0x2 msgRule, 0x4 pkgName, 0x8 title, 0x10
	 * content, 0x20 deadline, 0x40 expireTime, 0x80 startHour, 0x100 endHour, 0x200
	 * forcedDelivery.
	 */
	int bitField0_;
	/**
	 * Each of these five text fields holds either a String or a ByteString. The matching getter
	 * and private bytes method each store back the form they produce.
	 */
	Object  msgId_;
	Object  msgRule_;
	Object  pkgName_;
	Object  title_;
	Object  content_;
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
		// The no-op constructor leaves every field unset, so initFields fills in the defaults for
		// the shared empty instance.
		defaultInstance = new MCSProto$Transfer$MessageEntity(true);
		defaultInstance.initFields();
	}

	 MCSProto$Transfer$MessageEntity(
			MCSProto$Transfer$MessageEntity$Builder builder) {
		super(builder);
	}

	private MCSProto$Transfer$MessageEntity(boolean noInit) {
	}

	/**
	 * Encodes a String value to UTF-8 once and stores the ByteString back, so the size computation
	 * and writeTo reuse the same bytes. The four methods below follow the same pattern for their
	 * own fields.
	 */
	private ByteString getContentBytes() {
		Object ref = this.content_;
		if ((ref instanceof String)) {
			ref = ByteString.copyFromUtf8((String) ref);
			this.content_ = ref;
			return (ByteString) ref;
		}
		return (ByteString) ref;
	}

	public static MCSProto$Transfer$MessageEntity getDefaultInstance() {
		return defaultInstance;
	}

	private ByteString getMsgIdBytes() {
		Object ref = this.msgId_;
		if ((ref instanceof String)) {
			ref = ByteString.copyFromUtf8((String) ref);
			this.msgId_ = ref;
			return (ByteString) ref;
		}
		return (ByteString) ref;
	}

	private ByteString getMsgRuleBytes() {
		Object ref = this.msgRule_;
		if ((ref instanceof String)) {
			ref = ByteString.copyFromUtf8((String) ref);
			this.msgRule_ = ref;
			return (ByteString) ref;
		}
		return (ByteString) ref;
	}

	private ByteString getPkgNameBytes() {
		Object ref = this.pkgName_;
		if ((ref instanceof String)) {
			ref = ByteString.copyFromUtf8((String) ref);
			this.pkgName_ = ref;
			return (ByteString) ref;
		}
		return (ByteString) ref;
	}

	private ByteString getTitleBytes() {
		Object ref = this.title_;
		if ((ref instanceof String)) {
			ref = ByteString.copyFromUtf8((String) ref);
			this.title_ = ref;
			return (ByteString) ref;
		}
		return (ByteString) ref;
	}

	private void initFields() {
		this.msgId_ = "";
		this.msgRule_ = "";
		this.pkgName_ = "";
		this.title_ = "";
		this.content_ = "";
		this.deadline_ = 0L;
		this.expireTime_ = 0L;
		this.startHour_ = 0;
		// endHour defaults to 23, while startHour defaults to 0. Until the field is set,
		// hasEndHour is false, but getEndHour still returns 23.
		this.endHour_ = 23;
		this.forcedDelivery_ = false;
		// Collections.emptyList is immutable, so the default list cannot be added to.
		this.displayPeriods_ = Collections.emptyList();
	}

	public static MCSProto$Transfer$MessageEntity$Builder newBuilder() {
		return MCSProto$Transfer$MessageEntity$Builder.create();
	}

	public static MCSProto$Transfer$MessageEntity$Builder newBuilder(
			MCSProto$Transfer$MessageEntity prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	public static MCSProto$Transfer$MessageEntity parseDelimitedFrom(InputStream input)
			throws IOException {
		MCSProto$Transfer$MessageEntity$Builder builder = newBuilder();
		// A false result from mergeDelimitedFrom means the stream ended before any length prefix,
		// and this method returns null instead of a message.
		if (builder.mergeDelimitedFrom(input))
			return builder.buildParsed();
		return null;
	}

	public static MCSProto$Transfer$MessageEntity parseDelimitedFrom(InputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException {
		MCSProto$Transfer$MessageEntity$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input,
				extensionRegistry))
			return builder.buildParsed();
		return null;
	}

	public static MCSProto$Transfer$MessageEntity parseFrom(ByteString data)
			throws InvalidProtocolBufferException {
		return ((MCSProto$Transfer$MessageEntity$Builder) newBuilder().mergeFrom(data))
				.buildParsed();
	}

	public static MCSProto$Transfer$MessageEntity parseFrom(ByteString data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return ((MCSProto$Transfer$MessageEntity$Builder) newBuilder().mergeFrom(data,
				extensionRegistry)).buildParsed();
	}

	public static MCSProto$Transfer$MessageEntity parseFrom(CodedInputStream input)
			throws IOException {
		return ((MCSProto$Transfer$MessageEntity$Builder) newBuilder()
				.mergeFrom(input)).buildParsed();
	}

	public static MCSProto$Transfer$MessageEntity parseFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException {
		return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
	}

	public static MCSProto$Transfer$MessageEntity parseFrom(InputStream input)
			throws IOException {
		return ((MCSProto$Transfer$MessageEntity$Builder) newBuilder().mergeFrom(input))
				.buildParsed();
	}

	public static MCSProto$Transfer$MessageEntity parseFrom(InputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException {
		return ((MCSProto$Transfer$MessageEntity$Builder) newBuilder().mergeFrom(input,
				extensionRegistry)).buildParsed();
	}

	public static MCSProto$Transfer$MessageEntity parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
		return ((MCSProto$Transfer$MessageEntity$Builder) newBuilder().mergeFrom(data))
				.buildParsed();
	}

	public static MCSProto$Transfer$MessageEntity parseFrom(byte[] data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return ((MCSProto$Transfer$MessageEntity$Builder) newBuilder().mergeFrom(data,
				extensionRegistry)).buildParsed();
	}

	@Override
	public final String getContent() {
		Object ref = this.content_;
		if ((ref instanceof String))
			return (String) ref;
		ByteString bytes = (ByteString) ref;
		String str = bytes.toStringUtf8();
		if (Internal.isValidUtf8(bytes))
			this.content_ = str;
		return str;
	}

	@Override
	public final long getDeadline() {
		return this.deadline_;
	}

	@Override
	public final MCSProto$Transfer$MessageEntity getDefaultInstanceForType() {
		return defaultInstance;
	}

	@Override
	public final MCSProto$Transfer$DisplayPeriod getDisplayPeriods(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to count-1. The cast requires
		// every element to be a DisplayPeriod.
		return (MCSProto$Transfer$DisplayPeriod) this.displayPeriods_.get(index);
	}

	@Override
	public final int getDisplayPeriodsCount() {
		return this.displayPeriods_.size();
	}

	@Override
	public final List getDisplayPeriodsList() {
		return this.displayPeriods_;
	}

	public final MCSProto$Transfer$DisplayPeriodOrBuilder getDisplayPeriodsOrBuilder(
			int index) {
		// Returns the same element as getDisplayPeriods, typed as the read-only interface.
		return (MCSProto$Transfer$DisplayPeriodOrBuilder) this.displayPeriods_.get(index);
	}

	public final List getDisplayPeriodsOrBuilderList() {
		return this.displayPeriods_;
	}

	@Override
	public final int getEndHour() {
		return this.endHour_;
	}

	@Override
	public final long getExpireTime() {
		return this.expireTime_;
	}

	@Override
	public final boolean getForcedDelivery() {
		return this.forcedDelivery_;
	}

	@Override
	public final String getMsgId() {
		Object ref = this.msgId_;
		if ((ref instanceof String))
			return (String) ref;
		ByteString bytes = (ByteString) ref;
		String str = bytes.toStringUtf8();
		// Stores the decoded String back only when the bytes are valid UTF-8. Otherwise the raw
		// bytes are kept for re-serialising and are decoded again on each call.
		if (Internal.isValidUtf8(bytes))
			this.msgId_ = str;
		return str;
	}

	@Override
	public final String getMsgRule() {
		Object ref = this.msgRule_;
		if ((ref instanceof String))
			return (String) ref;
		ByteString bytes = (ByteString) ref;
		String str = bytes.toStringUtf8();
		if (Internal.isValidUtf8(bytes))
			this.msgRule_ = str;
		return str;
	}

	@Override
	public final String getPkgName() {
		Object ref = this.pkgName_;
		if ((ref instanceof String))
			return (String) ref;
		ByteString bytes = (ByteString) ref;
		String str = bytes.toStringUtf8();
		if (Internal.isValidUtf8(bytes))
			this.pkgName_ = str;
		return str;
	}

	@Override
	public final int getSerializedSize() {
		// Example: msgId "abc" costs 1 tag byte + 1 length byte + 3 = 5, endHour 23 costs 1 + 1 =
		// 2, and forcedDelivery true costs 1 + 1 = 2, so the total is 9. A negative int32 hour is
		// sign-extended and takes 10 varint bytes.
		int i = this.memoizedSerializedSize;
		if (i != -1)
			return i;
		i = 0;
		if ((0x1 & this.bitField0_) == 1)
			i = CodedOutputStream.computeBytesSize(1, getMsgIdBytes()) + 0;
		if ((0x2 & this.bitField0_) == 2)
			i += CodedOutputStream.computeBytesSize(2, getMsgRuleBytes());
		if ((0x4 & this.bitField0_) == 4)
			i += CodedOutputStream.computeBytesSize(3, getPkgNameBytes());
		if ((0x8 & this.bitField0_) == 8)
			i += CodedOutputStream.computeBytesSize(4, getTitleBytes());
		if ((0x10 & this.bitField0_) == 16)
			i += CodedOutputStream.computeBytesSize(5, getContentBytes());
		if ((0x20 & this.bitField0_) == 32)
			i += CodedOutputStream.computeInt64Size(6, this.deadline_);
		if ((0x40 & this.bitField0_) == 64)
			i += CodedOutputStream.computeInt64Size(7, this.expireTime_);
		if ((0x80 & this.bitField0_) == 128)
			i += CodedOutputStream.computeInt32Size(8, this.startHour_);
		if ((0x100 & this.bitField0_) == 256)
			i += CodedOutputStream.computeInt32Size(9, this.endHour_);
		if ((0x200 & this.bitField0_) == 512)
			i += CodedOutputStream.computeBoolSize(10, this.forcedDelivery_);
		// Each display period adds a tag byte, a varint length and its own serialized size. An
		// empty list adds nothing.
		for (int j = 0; j < this.displayPeriods_.size(); j++)
			i += CodedOutputStream.computeMessageSize(11,
					(MessageLite) this.displayPeriods_.get(j));
		this.memoizedSerializedSize = i;
		return i;
	}

	@Override
	public final int getStartHour() {
		return this.startHour_;
	}

	@Override
	public final String getTitle() {
		Object ref = this.title_;
		if ((ref instanceof String))
			return (String) ref;
		ByteString bytes = (ByteString) ref;
		String str = bytes.toStringUtf8();
		if (Internal.isValidUtf8(bytes))
			this.title_ = str;
		return str;
	}

	@Override
	public final boolean hasContent() {
		return (0x10 & this.bitField0_) == 16;
	}

	@Override
	public final boolean hasDeadline() {
		return (0x20 & this.bitField0_) == 32;
	}

	@Override
	public final boolean hasEndHour() {
		return (0x100 & this.bitField0_) == 256;
	}

	@Override
	public final boolean hasExpireTime() {
		return (0x40 & this.bitField0_) == 64;
	}

	@Override
	public final boolean hasForcedDelivery() {
		return (0x200 & this.bitField0_) == 512;
	}

	@Override
	public final boolean hasMsgId() {
		return (0x1 & this.bitField0_) == 1;
	}

	@Override
	public final boolean hasMsgRule() {
		return (0x2 & this.bitField0_) == 2;
	}

	@Override
	public final boolean hasPkgName() {
		return (0x4 & this.bitField0_) == 4;
	}

	@Override
	public final boolean hasStartHour() {
		return (0x80 & this.bitField0_) == 128;
	}

	@Override
	public final boolean hasTitle() {
		return (0x8 & this.bitField0_) == 8;
	}

	@Override
	public final boolean isInitialized() {
		byte b = this.memoizedIsInitialized;
		if (b != -1) {
			if (b == 1)
				return true;
			return false;
		}
		// msgId is the only required field. The nested display periods are not checked here.
		if (!hasMsgId()) {
			this.memoizedIsInitialized = 0;
			return false;
		}
		this.memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public final MCSProto$Transfer$MessageEntity$Builder newBuilderForType() {
		return newBuilder();
	}

	@Override
	public final MCSProto$Transfer$MessageEntity$Builder toBuilder() {
		return newBuilder(this);
	}

	@Override
	protected final Object writeReplace() throws ObjectStreamException {
		return super.writeReplace();
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		// Called first to fill the size cache and to convert the text fields to bytes before any
		// field is written.
		getSerializedSize();
		// Fields are written in ascending field-number order, from 1 to 11, matching the order
		// used in getSerializedSize.
		if ((0x1 & this.bitField0_) == 1)
			output.writeBytes(1, getMsgIdBytes());
		if ((0x2 & this.bitField0_) == 2)
			output.writeBytes(2, getMsgRuleBytes());
		if ((0x4 & this.bitField0_) == 4)
			output.writeBytes(3, getPkgNameBytes());
		if ((0x8 & this.bitField0_) == 8)
			output.writeBytes(4, getTitleBytes());
		if ((0x10 & this.bitField0_) == 16)
			output.writeBytes(5, getContentBytes());
		if ((0x20 & this.bitField0_) == 32)
			output.writeInt64(6, this.deadline_);
		if ((0x40 & this.bitField0_) == 64)
			output.writeInt64(7, this.expireTime_);
		if ((0x80 & this.bitField0_) == 128)
			output.writeInt32(8, this.startHour_);
		if ((0x100 & this.bitField0_) == 256)
			output.writeInt32(9, this.endHour_);
		if ((0x200 & this.bitField0_) == 512)
			output.writeBool(10, this.forcedDelivery_);
		// Each element is written as its own length-delimited record under field 11, in list
		// order.
		for (int i = 0; i < this.displayPeriods_.size(); i++)
			output.writeMessage(11, (MessageLite) this.displayPeriods_.get(i));
	}
}
