/*
 * Immutable protobuf-lite message holding one device report: identity strings, a failure reason,
 * an operator code, a flag and three repeated lists of nested entities. Instances come from the
 * parseFrom and parseDelimitedFrom methods, which each use a fresh builder, or from the builder
 * constructor; the shared default instance is filled by the static initializer. Presence of each
 * singular field is recorded in bitField0_, and getSerializedSize and writeTo both consult it and
 * emit fields in ascending field number. String fields are stored as either String or ByteString
 * and converted on demand, caching the converted form.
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

public final class MCSProto$Transfer$RequestEntity extends GeneratedMessageLite
        implements MCSProto$Transfer$RequestEntityOrBuilder {
    /**
     * Wire field numbers; they must match the numbers passed to CodedOutputStream in
     * getSerializedSize and writeTo, or data already encoded with the old numbers will no longer
     * decode into the same fields.
     */
    public static final int DEVICEID_FIELD_NUMBER = 1;
    public static final int MOBILEMODEL_FIELD_NUMBER = 2;
    public static final int FAILRESON_FIELD_NUMBER = 3;
    public static final int LASTPULLTIME_FIELD_NUMBER = 4;
    public static final int STATISTICSENTITIES_FIELD_NUMBER = 5;
    public static final int REMOTEIP_FIELD_NUMBER = 6;
    public static final int NETTYPE_FIELD_NUMBER = 7;
    public static final int APPINFOENTITIES_FIELD_NUMBER = 8;
    public static final int ISDETAILEXPLOG_FIELD_NUMBER = 9;
    public static final int EXPLOGENTITIES_FIELD_NUMBER = 10;
    public static final int OPERATORTYPE_FIELD_NUMBER = 11;
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message returned by getDefaultInstance and getDefaultInstanceForType. It is
     * built with the no-op constructor, so its fields stay null until the static block at the end
     * of the class calls initFields.
     */
    private static final MCSProto$Transfer$RequestEntity defaultInstance
            = new MCSProto$Transfer$RequestEntity(true);
    List appInfoEntities_;
    /**
     * Presence bits for the singular fields: 1 deviceId, 2 mobileModel, 4 failReson, 8
     * lastPullTime, 16 remoteIP, 32 netType, 64 isDetailExpLog, 128 operatorType. For example, a
     * value of 5 means deviceId and failReson are set. The repeated lists have no bit and are
     * emitted whenever they are non-empty.
     */
    int bitField0_;
    /**
     * Declared as Object because it holds either a String or a ByteString; the getter and the
     * bytes helper swap in whichever form was last asked for. The other Object-typed string fields
     * work the same way.
     */
    Object deviceId_;
    List expLogEntities_;
    MCSProto$Transfer$RequestEntity$Reason failReson_;
    boolean isDetailExpLog_;
    Object lastPullTime_;
    Object mobileModel_;
    Object netType_;
    MCSProto$Transfer$RequestEntity$Operator operatorType_;
    Object remoteIP_;
    List statisticsEntities_;
    /**
     * Set to -1 until isInitialized first runs, which stores 1.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Encoded length cache, -1 until getSerializedSize first runs. The cache is only correct while
     * the encoded content stays fixed after construction.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Builder path; this constructor assigns none of the message fields itself.
     */
    MCSProto$Transfer$RequestEntity(MCSProto$Transfer$RequestEntity$Builder builder) {
        super(builder);
    }

    /**
     * Called only for defaultInstance. It leaves every field at its Java default (null, 0, false),
     * so initFields must run before the instance is read.
     */
    private MCSProto$Transfer$RequestEntity(boolean noInit) {

    }

    public static MCSProto$Transfer$RequestEntity getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Puts every field at its protobuf default: empty strings, TYPE_OK, MOBILE_OPERATOR, false and
     * immutable empty lists. It does not touch bitField0_, so the has-methods still report every
     * field absent.
     */
    private void initFields() {
        deviceId_ = "";
        mobileModel_ = "";
        failReson_ = MCSProto$Transfer$RequestEntity$Reason.TYPE_OK;
        lastPullTime_ = "";
        statisticsEntities_ = Collections.emptyList();
        remoteIP_ = "";
        netType_ = "";
        appInfoEntities_ = Collections.emptyList();
        isDetailExpLog_ = false;
        expLogEntities_ = Collections.emptyList();
        operatorType_ = MCSProto$Transfer$RequestEntity$Operator.MOBILE_OPERATOR;
    }

    /**
     * Every parse method starts here, so each parse works on a fresh, empty builder.
     */
    public static MCSProto$Transfer$RequestEntity$Builder newBuilder() {
        return MCSProto$Transfer$RequestEntity$Builder.create();
    }

    /**
     * Merges prototype into a new builder, so the returned builder starts with the same field
     * values.
     */
    public static MCSProto$Transfer$RequestEntity$Builder newBuilder(MCSProto$Transfer$RequestEntity prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Reads one length-prefixed message. It returns null when mergeDelimitedFrom reports false,
     * which protobuf does for a stream already at its end, so a loop reading several messages can
     * stop on null.
     */
    public static MCSProto$Transfer$RequestEntity parseDelimitedFrom(
            InputStream input) throws IOException {
        MCSProto$Transfer$RequestEntity$Builder builder = newBuilder();
        return builder.mergeDelimitedFrom(input) ? builder.buildParsed() : null;
    }

    public static MCSProto$Transfer$RequestEntity parseDelimitedFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        MCSProto$Transfer$RequestEntity$Builder builder = newBuilder();
        return builder.mergeDelimitedFrom(input, extensionRegistry) ? builder.buildParsed() : null;
    }

    /**
     * Each parseFrom overload merges its input into a new builder and finishes with buildParsed;
     * the registry variants pass extensionRegistry on to the merge.
     */
    public static MCSProto$Transfer$RequestEntity parseFrom(
            ByteString bytes) throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(bytes).buildParsed();
    }

    public static MCSProto$Transfer$RequestEntity parseFrom(
            ByteString bytes, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(bytes, extensionRegistry).buildParsed();
    }

    public static MCSProto$Transfer$RequestEntity parseFrom(
            CodedInputStream in) throws IOException {
        return newBuilder().mergeFrom(in).buildParsed();
    }

    public static MCSProto$Transfer$RequestEntity parseFrom(
            CodedInputStream in, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return newBuilder().mergeFrom(in, extensionRegistry).buildParsed();
    }

    public static MCSProto$Transfer$RequestEntity parseFrom(
            InputStream input) throws IOException {
        return newBuilder().mergeFrom(input).buildParsed();
    }

    public static MCSProto$Transfer$RequestEntity parseFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    }

    public static MCSProto$Transfer$RequestEntity parseFrom(
            byte[] data) throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
    }

    public static MCSProto$Transfer$RequestEntity parseFrom(
            byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
    }

    /**
     * Index access goes straight to the stored list, so an index outside 0 to count-1 throws
     * IndexOutOfBoundsException. The list getters return that same list, not a copy, for all three
     * repeated fields.
     */
    @Override
    public final MCSProto$Transfer$AppInfoEntity getAppInfoEntities(int index) {
        return (MCSProto$Transfer$AppInfoEntity) this.appInfoEntities_.get(index);
    }

    @Override
    public final int getAppInfoEntitiesCount() {
        return this.appInfoEntities_.size();
    }

    @Override
    public final List getAppInfoEntitiesList() {
        return this.appInfoEntities_;
    }

    /**
     * Returns the same element as getAppInfoEntities, typed as its OrBuilder view.
     */
    public final MCSProto$Transfer$AppInfoEntityOrBuilder getAppInfoEntitiesOrBuilder(
            int index) {
        return (MCSProto$Transfer$AppInfoEntityOrBuilder) this.appInfoEntities_.get(index);
    }

    public final List getAppInfoEntitiesOrBuilderList() {
        return this.appInfoEntities_;
    }

    @Override
    public final MCSProto$Transfer$RequestEntity getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * If the field still holds bytes, decodes them as UTF-8 but caches the String only when the
     * bytes are valid UTF-8. Invalid bytes stay stored so serialization re-emits them unchanged,
     * at the cost of decoding again on every call.
     */
    @Override
    public final String getDeviceId() {
        Object ref = this.deviceId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.deviceId_ = s;
            }

            return s;
        }
    }

    /**
     * Encodes a stored String to UTF-8 once and keeps the ByteString in its place, so repeated
     * getSerializedSize and writeTo calls reuse it. A later getDeviceId turns it back into a
     * String; the other string fields pair their methods the same way.
     */
    private ByteString getDeviceIdBytes() {
        Object ref = this.deviceId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.deviceId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public final MCSProto$Transfer$ExpLogEntity getExpLogEntities(int index) {
        return (MCSProto$Transfer$ExpLogEntity) this.expLogEntities_.get(index);
    }

    @Override
    public final int getExpLogEntitiesCount() {
        return this.expLogEntities_.size();
    }

    @Override
    public final List getExpLogEntitiesList() {
        return this.expLogEntities_;
    }

    public final MCSProto$Transfer$ExpLogEntityOrBuilder getExpLogEntitiesOrBuilder(
            int index) {
        return (MCSProto$Transfer$ExpLogEntityOrBuilder) this.expLogEntities_.get(index);
    }

    public final List getExpLogEntitiesOrBuilderList() {
        return this.expLogEntities_;
    }

    /**
     * Returns TYPE_OK when field 3 was never set, because that is the initFields default. Use
     * hasFailReson to tell an explicit TYPE_OK from an absent field.
     */
    @Override
    public final MCSProto$Transfer$RequestEntity$Reason getFailReson() {
        return this.failReson_;
    }

    /**
     * Reads false both when the flag was set to false and when it is absent; hasIsDetailExpLog
     * tells the two apart.
     */
    @Override
    public final boolean getIsDetailExpLog() {
        return this.isDetailExpLog_;
    }

    @Override
    public final String getLastPullTime() {
        Object ref = this.lastPullTime_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.lastPullTime_ = s;
            }

            return s;
        }
    }

    private ByteString getLastPullTimeBytes() {
        Object ref = this.lastPullTime_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.lastPullTime_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public final String getMobileModel() {
        Object ref = this.mobileModel_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.mobileModel_ = s;
            }

            return s;
        }
    }

    private ByteString getMobileModelBytes() {
        Object ref = this.mobileModel_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.mobileModel_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public final String getNetType() {
        Object ref = this.netType_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.netType_ = s;
            }

            return s;
        }
    }

    private ByteString getNetTypeBytes() {
        Object ref = this.netType_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.netType_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Returns MOBILE_OPERATOR when field 11 is absent; check hasOperatorType before trusting it.
     */
    @Override
    public final MCSProto$Transfer$RequestEntity$Operator getOperatorType() {
        return this.operatorType_;
    }

    @Override
    public final String getRemoteIP() {
        Object ref = this.remoteIP_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.remoteIP_ = s;
            }

            return s;
        }
    }

    private ByteString getRemoteIPBytes() {
        Object ref = this.remoteIP_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.remoteIP_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Computes the encoded length once and caches it. Each present singular field adds its tag,
     * length prefix and payload, and each list element adds a length-delimited nested message. For
     * example, with only deviceId "abc" set (bit 1), computeBytesSize gives 1 tag byte + 1 length
     * byte + 3 data bytes = 5, and a later call returns 5 straight from memoizedSerializedSize.
     */
    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            // Only fields whose bit is set are counted, so a field left at its default and never
            // set adds zero bytes.
            if ((this.bitField0_ & 1) == 1) {
                size += CodedOutputStream
                        .computeBytesSize(1, this.getDeviceIdBytes());
            }

            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream
                        .computeBytesSize(2, this.getMobileModelBytes());
            }

            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream
                        .computeEnumSize(3, this.failReson_.getNumber());
            }

            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream
                        .computeBytesSize(4, this.getLastPullTimeBytes());
            }

            // Repeated field 5 adds one tag, length and body per element, and nothing when the
            // list is empty.
            int i;
            for (i = 0;
                 i < this.statisticsEntities_.size(); ++i) {
                size += CodedOutputStream
                        .computeMessageSize(5,
                                (MessageLite) this.statisticsEntities_
                                        .get(i));
            }

            // Fields 6 and 7 count only when bits 16 and 32 are set. An explicitly set empty
            // string still adds two bytes: the tag and a zero length.
            if ((this.bitField0_ & 16) == 16) {
                size += CodedOutputStream
                        .computeBytesSize(6, this.getRemoteIPBytes());
            }

            if ((this.bitField0_ & 32) == 32) {
                size += CodedOutputStream
                        .computeBytesSize(7, this.getNetTypeBytes());
            }

            for (i = 0;
                 i < this.appInfoEntities_.size(); ++i) {
                size += CodedOutputStream
                        .computeMessageSize(8,
                                (MessageLite) this.appInfoEntities_
                                        .get(i));
            }

            // A set bool costs two bytes: one tag byte for field 9 and one value byte.
            if ((this.bitField0_ & 64) == 64) {
                size += CodedOutputStream
                        .computeBoolSize(9, this.isDetailExpLog_);
            }

            for (i = 0;
                 i < this.expLogEntities_.size(); ++i) {
                size += CodedOutputStream
                        .computeMessageSize(10,
                                (MessageLite) this.expLogEntities_
                                        .get(i));
            }

            // Operator numbers are 0 to 3, so a set operatorType adds two bytes: tag and value.
            if ((this.bitField0_ & 128) == 128) {
                size += CodedOutputStream
                        .computeEnumSize(11, this.operatorType_.getNumber());
            }

            this.memoizedSerializedSize = size;
            return size;
        }
    }

    @Override
    public final MCSProto$Transfer$StatisticsEntity getStatisticsEntities(
            int index) {
        return (MCSProto$Transfer$StatisticsEntity) this.statisticsEntities_.get(index);
    }

    @Override
    public final int getStatisticsEntitiesCount() {
        return this.statisticsEntities_.size();
    }

    @Override
    public final List getStatisticsEntitiesList() {
        return this.statisticsEntities_;
    }

    public final MCSProto$Transfer$StatisticsEntityOrBuilder getStatisticsEntitiesOrBuilder(
            int index) {
        return (MCSProto$Transfer$StatisticsEntityOrBuilder) this.statisticsEntities_
                .get(index);
    }

    public final List getStatisticsEntitiesOrBuilderList() {
        return this.statisticsEntities_;
    }

    /**
     * Each presence check tests one bit of bitField0_. A field holding its default value but never
     * set reads false here.
     */
    @Override
    public final boolean hasDeviceId() {
        return (this.bitField0_ & 1) == 1;
    }

    @Override
    public final boolean hasFailReson() {
        return (this.bitField0_ & 4) == 4;
    }

    @Override
    public final boolean hasIsDetailExpLog() {
        return (this.bitField0_ & 64) == 64;
    }

    @Override
    public final boolean hasLastPullTime() {
        return (this.bitField0_ & 8) == 8;
    }

    @Override
    public final boolean hasMobileModel() {
        return (this.bitField0_ & 2) == 2;
    }

    @Override
    public final boolean hasNetType() {
        return (this.bitField0_ & 32) == 32;
    }

    @Override
    public final boolean hasOperatorType() {
        return (this.bitField0_ & 128) == 128;
    }

    @Override
    public final boolean hasRemoteIP() {
        return (this.bitField0_ & 16) == 16;
    }

    /**
     * No field is checked as required, so the first call stores 1 and every call answers true.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        } else {
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }
    }

    @Override
    public final MCSProto$Transfer$RequestEntity$Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts a builder pre-filled with this message's values; this message itself is left
     * unchanged.
     */
    @Override
    public final MCSProto$Transfer$RequestEntity$Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Hands Java serialization whatever replacement object the protobuf superclass supplies.
     */
    @Override
    protected final Object writeReplace()
            throws ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Emits present fields in ascending field number, placing the repeated lists at 5, 8 and 10.
     * The order and the bit tests must stay in step with getSerializedSize, because that cached
     * total becomes the length prefix when this message is nested.
     */
    @Override
    public final void writeTo(CodedOutputStream out)
            throws IOException {
        // Called first so the sizes of this message and its nested entities are computed and
        // cached before any bytes are written; each writeMessage needs those lengths for its
        // prefix.
        this.getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            out.writeBytes(1, this.getDeviceIdBytes());
        }

        if ((this.bitField0_ & 2) == 2) {
            out.writeBytes(2, this.getMobileModelBytes());
        }

        if ((this.bitField0_ & 4) == 4) {
            out.writeEnum(3, this.failReson_.getNumber());
        }

        if ((this.bitField0_ & 8) == 8) {
            out.writeBytes(4, this.getLastPullTimeBytes());
        }

        int i;
        for (i = 0; i < this.statisticsEntities_.size(); ++i) {
            out.writeMessage(5, (MessageLite) this.statisticsEntities_
                    .get(i));
        }

        if ((this.bitField0_ & 16) == 16) {
            out.writeBytes(6, this.getRemoteIPBytes());
        }

        if ((this.bitField0_ & 32) == 32) {
            out.writeBytes(7, this.getNetTypeBytes());
        }

        for (i = 0; i < this.appInfoEntities_.size(); ++i) {
            out.writeMessage(8, (MessageLite) this.appInfoEntities_
                    .get(i));
        }

        if ((this.bitField0_ & 64) == 64) {
            out.writeBool(9, this.isDetailExpLog_);
        }

        for (i = 0; i < this.expLogEntities_.size(); ++i) {
            out.writeMessage(10, (MessageLite) this.expLogEntities_
                    .get(i));
        }

        if ((this.bitField0_ & 128) == 128) {
            out.writeEnum(11, this.operatorType_.getNumber());
        }

    }

    static {
        // Runs after defaultInstance is constructed, so the shared default exposes protobuf
        // defaults instead of nulls. It must stay after that field's initializer.
        defaultInstance.initFields();
    }
}
