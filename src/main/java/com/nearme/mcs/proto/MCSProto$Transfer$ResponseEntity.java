/*
 * Holds one decoded transfer response as a protobuf lite message: a required result code, optional
 * scalar settings with non-zero defaults (retry flag, delays, pull time, ping limits, log flag),
 * and repeated message entities and holidays. Instances come from the static parse methods or a
 * builder, and each parse sends the bytes through a fresh builder's mergeFrom and then
 * buildParsed. A bitmask records which optional scalars were actually present, and both
 * getSerializedSize and writeTo consult it, so absent fields are neither counted nor written.
 * Serialized size and initialization results are cached on first use, so fields must not change
 * once either has been read.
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

public final class MCSProto$Transfer$ResponseEntity extends GeneratedMessageLite
        implements MCSProto$Transfer$ResponseEntityOrBuilder {
    /**
     * Wire tag numbers; getSerializedSize and writeTo use the same numbers as literals, so a
     * change here must be mirrored there.
     */
    public static final int HOLIDAYS_FIELD_NUMBER = 7;
    public static final int MESSAGEENTITIES_FIELD_NUMBER = 6;
    public static final int NEEDNEXTTIMES_FIELD_NUMBER = 2;
    public static final int NEEDREPORTEXPLOG_FIELD_NUMBER = 10;
    public static final int PINGMAXTIMES_FIELD_NUMBER = 8;
    public static final int PINGPERIOD_FIELD_NUMBER = 9;
    public static final int PULLMSGDELAYHOUR_FIELD_NUMBER = 4;
    public static final int PULLSTATEGYDELAYDAYS_FIELD_NUMBER = 3;
    public static final int PULLTIME_FIELD_NUMBER = 5;
    public static final int RESULTCODE_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    /**
     * Shared empty instance built without a builder; its bitField0_ stays 0, so every has method
     * reports false while the getters return the defaults set by initFields.
     */
    private static final MCSProto$Transfer$ResponseEntity defaultInstance = new MCSProto$Transfer$ResponseEntity(true);
    /**
     * Presence bits: 1 resultCode, 2 needNextTimes, 4 pullStategyDelayDays, 8 pullMsgDelayHour, 16
     * pullTime, 32 pingMaxTimes, 64 pingPeriod, 128 needReportExpLog; the two repeated lists have
     * no bit and are written only when non-empty.
     */
    int bitField0_;
    List holidays_;
    List messageEntities_;
    boolean needNextTimes_;
    boolean needReportExpLog_;
    int pingMaxTimes_;
    int pingPeriod_;
    int pullMsgDelayHour_;
    int pullStategyDelayDays_;
    /**
     * Holds either a String or a ByteString; getPullTime and getPullTimeBytes each store back the
     * form they produce, so code reading this field directly must handle both.
     */
    Object pullTime_;
    int resultCode_;
    /**
     * Cached isInitialized result: -1 not yet checked, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = (byte) -1;
    /**
     * Cached byte length of the encoded message; -1 means it has not been computed yet.
     */
    private int memoizedSerializedSize = -1;

    static {
        // Runs once the instance exists, so the default values are in place before
        // getDefaultInstance can hand it out.
        defaultInstance.initFields();
    }

    /**
     * Sets no field itself; the fields are package-private, so code in this package such as the
     * builder can assign values and presence bits.
     */
    MCSProto$Transfer$ResponseEntity(MCSProto$Transfer$ResponseEntity$Builder builder) {
        super(builder);
    }

    private MCSProto$Transfer$ResponseEntity(boolean z) {
    }

    public static MCSProto$Transfer$ResponseEntity getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Returns the UTF-8 encoding of pullTime, converting a String once and storing the ByteString
     * back so later size and write calls reuse it.
     */
    private ByteString getPullTimeBytes() {
        Object obj = this.pullTime_;
        if (!(obj instanceof String)) {
            return (ByteString) obj;
        }
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
        this.pullTime_ = copyFromUtf8;
        return copyFromUtf8;
    }

    /**
     * Defaults read back when a field is absent, e.g. pingPeriod 60 and pullStategyDelayDays 7;
     * bitField0_ is left alone, so these values never mark a field as present.
     */
    private void initFields() {
        this.resultCode_ = 0;
        this.needNextTimes_ = true;
        this.pullStategyDelayDays_ = 7;
        this.pullMsgDelayHour_ = 6;
        this.pullTime_ = "";
        this.messageEntities_ = Collections.emptyList();
        this.holidays_ = Collections.emptyList();
        this.pingMaxTimes_ = 3;
        this.pingPeriod_ = 60;
        this.needReportExpLog_ = false;
    }

    public static MCSProto$Transfer$ResponseEntity$Builder newBuilder() {
        return MCSProto$Transfer$ResponseEntity$Builder.create();
    }

    /**
     * Copies the given message into a new builder through mergeFrom, giving an editable copy;
     * toBuilder relies on this.
     */
    public static MCSProto$Transfer$ResponseEntity$Builder newBuilder(MCSProto$Transfer$ResponseEntity mCSProto$Transfer$ResponseEntity) {
        return newBuilder().mergeFrom(mCSProto$Transfer$ResponseEntity);
    }

    public static MCSProto$Transfer$ResponseEntity parseDelimitedFrom(InputStream inputStream) throws IOException {
        MCSProto$Transfer$ResponseEntity$Builder newBuilder = newBuilder();
        // Yields null rather than a message when mergeDelimitedFrom returns false, so callers
        // reading a stream of length-prefixed responses must check for null.
        return newBuilder.mergeDelimitedFrom(inputStream) ? newBuilder.buildParsed() : null;
    }

    public static MCSProto$Transfer$ResponseEntity parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        MCSProto$Transfer$ResponseEntity$Builder newBuilder = newBuilder();
        return newBuilder.mergeDelimitedFrom(inputStream, extensionRegistryLite) ? newBuilder.buildParsed() : null;
    }

    public static MCSProto$Transfer$ResponseEntity parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return ((MCSProto$Transfer$ResponseEntity$Builder) newBuilder().mergeFrom(byteString)).buildParsed();
    }

    public static MCSProto$Transfer$ResponseEntity parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return ((MCSProto$Transfer$ResponseEntity$Builder) newBuilder().mergeFrom(byteString, extensionRegistryLite)).buildParsed();
    }

    public static MCSProto$Transfer$ResponseEntity parseFrom(CodedInputStream codedInputStream) throws IOException {
        return ((MCSProto$Transfer$ResponseEntity$Builder) newBuilder().mergeFrom(codedInputStream)).buildParsed();
    }

    public static MCSProto$Transfer$ResponseEntity parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return newBuilder().mergeFrom(codedInputStream, extensionRegistryLite).buildParsed();
    }

    public static MCSProto$Transfer$ResponseEntity parseFrom(InputStream inputStream) throws IOException {
        return ((MCSProto$Transfer$ResponseEntity$Builder) newBuilder().mergeFrom(inputStream)).buildParsed();
    }

    public static MCSProto$Transfer$ResponseEntity parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return ((MCSProto$Transfer$ResponseEntity$Builder) newBuilder().mergeFrom(inputStream, extensionRegistryLite)).buildParsed();
    }

    public static MCSProto$Transfer$ResponseEntity parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return ((MCSProto$Transfer$ResponseEntity$Builder) newBuilder().mergeFrom(bArr)).buildParsed();
    }

    public static MCSProto$Transfer$ResponseEntity parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return ((MCSProto$Transfer$ResponseEntity$Builder) newBuilder().mergeFrom(bArr, extensionRegistryLite)).buildParsed();
    }

    public final MCSProto$Transfer$ResponseEntity getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final MCSProto$Transfer$Holiday getHolidays(int i) {
        // Throws IndexOutOfBoundsException from the list's get for any i outside 0 to
        // getHolidaysCount() minus 1.
        return (MCSProto$Transfer$Holiday) this.holidays_.get(i);
    }

    public final int getHolidaysCount() {
        return this.holidays_.size();
    }

    /**
     * Returns the backing list itself, not a copy; getHolidaysOrBuilderList hands out the same
     * object.
     */
    public final List getHolidaysList() {
        return this.holidays_;
    }

    public final MCSProto$Transfer$HolidayOrBuilder getHolidaysOrBuilder(int i) {
        return (MCSProto$Transfer$HolidayOrBuilder) this.holidays_.get(i);
    }

    public final List getHolidaysOrBuilderList() {
        return this.holidays_;
    }

    public final MCSProto$Transfer$MessageEntity getMessageEntities(int i) {
        return (MCSProto$Transfer$MessageEntity) this.messageEntities_.get(i);
    }

    public final int getMessageEntitiesCount() {
        return this.messageEntities_.size();
    }

    public final List getMessageEntitiesList() {
        return this.messageEntities_;
    }

    public final MCSProto$Transfer$MessageEntityOrBuilder getMessageEntitiesOrBuilder(int i) {
        return (MCSProto$Transfer$MessageEntityOrBuilder) this.messageEntities_.get(i);
    }

    public final List getMessageEntitiesOrBuilderList() {
        return this.messageEntities_;
    }

    public final boolean getNeedNextTimes() {
        return this.needNextTimes_;
    }

    public final boolean getNeedReportExpLog() {
        return this.needReportExpLog_;
    }

    public final int getPingMaxTimes() {
        return this.pingMaxTimes_;
    }

    public final int getPingPeriod() {
        return this.pingPeriod_;
    }

    public final int getPullMsgDelayHour() {
        return this.pullMsgDelayHour_;
    }

    public final int getPullStategyDelayDays() {
        return this.pullStategyDelayDays_;
    }

    /**
     * Decodes a ByteString form on demand; the String is stored back only when the bytes are valid
     * UTF-8, so invalid input is decoded again on each call while the original bytes are kept for
     * re-encoding.
     */
    public final String getPullTime() {
        String str;
        Object obj = this.pullTime_;
        if (obj instanceof String) {
            return (String) obj;
        }
        ByteString byteString = (ByteString) obj;
        String stringUtf8 = byteString.toStringUtf8();
        if (Internal.isValidUtf8(byteString)) {
            str = stringUtf8;
            this.pullTime_ = stringUtf8;
        } else {
            str = stringUtf8;
        }
        return str;
    }

    public final int getResultCode() {
        return this.resultCode_;
    }

    /**
     * Sums the tag-plus-value size of each present scalar and of every element of both repeated
     * lists, then caches the total; every tag here fits in one byte because all field numbers are
     * below 16.
     */
    public final int getSerializedSize() {
        int i = 0;
        int i2 = this.memoizedSerializedSize;
        if (i2 != -1) {
            return i2;
        }
        // Example: with only resultCode 0 and needNextTimes set, this gives 2 bytes (one tag byte
        // plus the one-byte varint 0), and the bool adds 2 more, for a total of 4.
        int computeInt32Size = (this.bitField0_ & 1) == 1 ? CodedOutputStream.computeInt32Size(1, this.resultCode_) + 0 : 0;
        if ((this.bitField0_ & 2) == 2) {
            computeInt32Size += CodedOutputStream.computeBoolSize(2, this.needNextTimes_);
        }
        if ((this.bitField0_ & 4) == 4) {
            computeInt32Size += CodedOutputStream.computeInt32Size(3, this.pullStategyDelayDays_);
        }
        if ((this.bitField0_ & 8) == 8) {
            computeInt32Size += CodedOutputStream.computeInt32Size(4, this.pullMsgDelayHour_);
        }
        if ((this.bitField0_ & 16) == 16) {
            computeInt32Size += CodedOutputStream.computeBytesSize(5, getPullTimeBytes());
        }
        int i3 = computeInt32Size;
        for (int i4 = 0; i4 < this.messageEntities_.size(); i4++) {
            i3 += CodedOutputStream.computeMessageSize(6, (MessageLite) this.messageEntities_.get(i4));
        }
        // Walks the holidays list with i, adding each length-prefixed holiday, and adds the tail
        // fields 8 to 10 once i reaches the list size; an empty list goes straight to the tail.
        while (true) {
            int i5 = i3;
            if (i >= this.holidays_.size()) {
                if ((this.bitField0_ & 32) == 32) {
                    i5 += CodedOutputStream.computeInt32Size(8, this.pingMaxTimes_);
                }
                if ((this.bitField0_ & 64) == 64) {
                    i5 += CodedOutputStream.computeInt32Size(9, this.pingPeriod_);
                }
                if ((this.bitField0_ & 128) == 128) {
                    i5 += CodedOutputStream.computeBoolSize(10, this.needReportExpLog_);
                }
                this.memoizedSerializedSize = i5;
                return i5;
            }
            i3 = CodedOutputStream.computeMessageSize(7, (MessageLite) this.holidays_.get(i)) + i5;
            i++;
        }
    }

    public final boolean hasNeedNextTimes() {
        return (this.bitField0_ & 2) == 2;
    }

    public final boolean hasNeedReportExpLog() {
        return (this.bitField0_ & 128) == 128;
    }

    public final boolean hasPingMaxTimes() {
        return (this.bitField0_ & 32) == 32;
    }

    public final boolean hasPingPeriod() {
        return (this.bitField0_ & 64) == 64;
    }

    public final boolean hasPullMsgDelayHour() {
        return (this.bitField0_ & 8) == 8;
    }

    public final boolean hasPullStategyDelayDays() {
        return (this.bitField0_ & 4) == 4;
    }

    public final boolean hasPullTime() {
        return (this.bitField0_ & 16) == 16;
    }

    public final boolean hasResultCode() {
        return (this.bitField0_ & 1) == 1;
    }

    /**
     * A message counts as initialized only when resultCode is present and every message entity
     * reports itself initialized; holidays are not checked. The answer is cached in
     * memoizedIsInitialized.
     */
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b != -1) {
            return b == 1;
        } else if (!hasResultCode()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        } else {
            for (int i = 0; i < getMessageEntitiesCount(); i++) {
                if (!getMessageEntities(i).isInitialized()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }
    }

    public final MCSProto$Transfer$ResponseEntity$Builder newBuilderForType() {
        return newBuilder();
    }

    public final MCSProto$Transfer$ResponseEntity$Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Delegates Java serialization to the superclass's writeReplace.
     */
    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Fills the size cache for this message and, through computeMessageSize, for each nested
        // entity before any bytes are written.
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            codedOutputStream.writeInt32(1, this.resultCode_);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutputStream.writeBool(2, this.needNextTimes_);
        }
        if ((this.bitField0_ & 4) == 4) {
            codedOutputStream.writeInt32(3, this.pullStategyDelayDays_);
        }
        if ((this.bitField0_ & 8) == 8) {
            codedOutputStream.writeInt32(4, this.pullMsgDelayHour_);
        }
        if ((this.bitField0_ & 16) == 16) {
            codedOutputStream.writeBytes(5, getPullTimeBytes());
        }
        // Fields go out in ascending tag order, 1 to 10, the same order getSerializedSize counts
        // them; each repeated list writes one tagged, length-prefixed entry per element.
        for (int i = 0; i < this.messageEntities_.size(); i++) {
            codedOutputStream.writeMessage(6, (MessageLite) this.messageEntities_.get(i));
        }
        for (int i2 = 0; i2 < this.holidays_.size(); i2++) {
            codedOutputStream.writeMessage(7, (MessageLite) this.holidays_.get(i2));
        }
        if ((this.bitField0_ & 32) == 32) {
            codedOutputStream.writeInt32(8, this.pingMaxTimes_);
        }
        if ((this.bitField0_ & 64) == 64) {
            codedOutputStream.writeInt32(9, this.pingPeriod_);
        }
        if ((this.bitField0_ & 128) == 128) {
            codedOutputStream.writeBool(10, this.needReportExpLog_);
        }
    }
}
