/*
 * Protocol buffer lite message carrying an optional message id (field 1) and a repeated list of
 * MsgStatus enum values (field 2). Each static parse method creates a fresh builder, merges the
 * input into it and returns buildParsed(). The delimited variants return null instead when
 * mergeDelimitedFrom reports false. Serialization is two-pass: getSerializedSize computes and
 * memoizes the byte count, and writeTo calls it before writing field 1 and then each list element
 * under field 2 in the same order. msgId_ is shared by getMsgId and getMsgIdBytes, which each swap
 * the stored object between its String and ByteString forms.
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
import java.util.Collections;
import java.util.List;

public final class MCSProto$Transfer$StatisticsEntity extends GeneratedMessageLite
implements MCSProto$Transfer$StatisticsEntityOrBuilder {
  /**
   * Shared empty message returned by both default-instance getters; the static block builds it
   * with the no-init constructor and then sets its fields with initFields.
   */
  private static final MCSProto$Transfer$StatisticsEntity defaultInstance;
  public static final int MSGID_FIELD_NUMBER = 1;
  public static final int MSGSTATUSLIST_FIELD_NUMBER = 2;
  private static final long serialVersionUID = 0L;
  /**
   * Presence bits: bit 0 (mask 0x1) means msgId was set, and only then is field 1 counted in the
   * size and written. Nothing in this class assigns it, so the default instance reports no msgId.
   */
  int bitField0_;
  /**
   * Holds either a String or a ByteString, so readers must handle both types; the two accessors
   * replace it with whichever form they last produced.
   */
  Object msgId_;
  /**
   * Raw list whose elements are cast to MsgStatus on every read.
   */
  List msgStatusList_;
  /**
   * Cache for isInitialized: -1 means not yet computed, 1 initialized, 0 not.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Cache for getSerializedSize; -1 means not yet computed, so the first call does the work and
   * later calls return the stored value.
   */
  private int memoizedSerializedSize = -1;
  
  static {
    defaultInstance = new MCSProto$Transfer$StatisticsEntity(true);
    defaultInstance.initFields();
  }
  
  MCSProto$Transfer$StatisticsEntity(MCSProto$Transfer$StatisticsEntity$Builder builder) {
    super(builder);
  }
  
  /**
   * Leaves msgId_ and msgStatusList_ null until initFields runs; within this class it is used only
   * to build the default instance.
   */
  private MCSProto$Transfer$StatisticsEntity(boolean noInit) {}
  
  public static MCSProto$Transfer$StatisticsEntity getDefaultInstance() {
    return defaultInstance;
  }
  
  /**
   * Returns the UTF-8 encoding of msgId_ and stores the ByteString back, so repeated size and
   * write calls encode only once; after this, getMsgId must decode again.
   */
  private ByteString getMsgIdBytes() {
    Object value = this.msgId_;
    ByteString bytes;
    if (value instanceof String) {
      bytes = ByteString.copyFromUtf8((String) value);
      this.msgId_ = bytes;
    } else {
      bytes = (ByteString) value;
    }
    return bytes;
  }
  
  /**
   * Unset-field values: the empty string and an immutable empty list, so count and list getters on
   * the default instance return 0 and an empty list rather than failing on null.
   */
  private void initFields() {
    this.msgId_ = "";
    this.msgStatusList_ = Collections.emptyList();
  }
  
  public static MCSProto$Transfer$StatisticsEntity$Builder newBuilder() {
    return MCSProto$Transfer$StatisticsEntity$Builder.create();
  }
  
  public static MCSProto$Transfer$StatisticsEntity$Builder newBuilder(MCSProto$Transfer$StatisticsEntity entity) {
    return newBuilder().mergeFrom(entity);
  }
  
  public static MCSProto$Transfer$StatisticsEntity parseDelimitedFrom(InputStream stream)
  throws IOException {
    MCSProto$Transfer$StatisticsEntity$Builder builder = newBuilder();
    // Returns null rather than a message when mergeDelimitedFrom returns false, so callers reading
    // a stream of delimited messages must test for null.
    return builder.mergeDelimitedFrom(stream) ? builder.buildParsed() : null;
  }
  
  public static MCSProto$Transfer$StatisticsEntity parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry)
  throws IOException {
    MCSProto$Transfer$StatisticsEntity$Builder builder = newBuilder();
    return builder.mergeDelimitedFrom(stream, registry) ? builder.buildParsed() : null;
  }
  
  public static MCSProto$Transfer$StatisticsEntity parseFrom(ByteString data)
  throws InvalidProtocolBufferException {
    // Every parseFrom overload follows the same pattern: a fresh builder, a merge of the whole
    // input, then buildParsed; parse failures surface as the declared exceptions.
    return ((MCSProto$Transfer$StatisticsEntity$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }
  
  public static MCSProto$Transfer$StatisticsEntity parseFrom(ByteString data, ExtensionRegistryLite registry)
  throws InvalidProtocolBufferException {
    return ((MCSProto$Transfer$StatisticsEntity$Builder)newBuilder().mergeFrom(data, registry)).buildParsed();
  }
  
  public static MCSProto$Transfer$StatisticsEntity parseFrom(CodedInputStream input)
  throws IOException {
    return ((MCSProto$Transfer$StatisticsEntity$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }
  
  public static MCSProto$Transfer$StatisticsEntity parseFrom(CodedInputStream input, ExtensionRegistryLite registry)
  throws IOException {
    return newBuilder().mergeFrom(input, registry).buildParsed();
  }
  
  public static MCSProto$Transfer$StatisticsEntity parseFrom(InputStream stream)
  throws IOException {
    return ((MCSProto$Transfer$StatisticsEntity$Builder)newBuilder().mergeFrom(stream)).buildParsed();
  }
  
  public static MCSProto$Transfer$StatisticsEntity parseFrom(InputStream stream, ExtensionRegistryLite registry)
  throws IOException {
    return ((MCSProto$Transfer$StatisticsEntity$Builder)newBuilder().mergeFrom(stream, registry)).buildParsed();
  }
  
  public static MCSProto$Transfer$StatisticsEntity parseFrom(byte[] data)
  throws InvalidProtocolBufferException {
    return ((MCSProto$Transfer$StatisticsEntity$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }
  
  public static MCSProto$Transfer$StatisticsEntity parseFrom(byte[] data, ExtensionRegistryLite registry)
  throws InvalidProtocolBufferException {
    return ((MCSProto$Transfer$StatisticsEntity$Builder)newBuilder().mergeFrom(data, registry)).buildParsed();
  }
  
  @Override
  public final MCSProto$Transfer$StatisticsEntity getDefaultInstanceForType() {
    return defaultInstance;
  }
  
  @Override
  public final String getMsgId() {
    // Lazily decodes a ByteString msgId_ to a String; invalid UTF-8 bytes stay stored as received,
    // so each call decodes them again and serialization still writes the original bytes.
    Object value = this.msgId_;
    String str;
    if (value instanceof String) {
      str = (String) value;
    } else {
      ByteString bytes = (ByteString) value;
      str = bytes.toStringUtf8();
      // cache the decoded string only when the bytes are valid UTF-8
      if (Internal.isValidUtf8(bytes)) {
        this.msgId_ = str;
      }
    }
    return str;
  }
  
  @Override
  public final MCSProto$Transfer$StatisticsEntity$MsgStatus getMsgStatusList(int index) {
    // Throws IndexOutOfBoundsException for an index outside 0 to count minus 1, including any
    // index on the empty default list.
    return (MCSProto$Transfer$StatisticsEntity$MsgStatus)this.msgStatusList_.get(index);
  }
  
  @Override
  public final int getMsgStatusListCount() {
    return this.msgStatusList_.size();
  }
  
  @Override
  public final List getMsgStatusListList() {
    // Returns the stored list object itself, not a copy.
    return this.msgStatusList_;
  }
  
  @Override
  public final int getSerializedSize() {
    int i = 0;
    int size = this.memoizedSerializedSize;
    if (size == -1) {
      // Field 1 costs a tag, a length varint and the UTF-8 bytes: msgId "abc" gives 1 + 1 + 3 = 5;
      // an unset msgId adds 0.
      int i1 = (this.bitField0_ & 0x1) == 1 ? CodedOutputStream.computeBytesSize(1, getMsgIdBytes()) + 0 : 0;
      int i2 = 0;
      // Sums each element's varint size: numbers 1 and 3 give 1 + 1 = 2, and with two tag bytes
      // and msgId "abc" the total is 5 + 2 + 2 = 9.
      for (; i < this.msgStatusList_.size(); i++) {
        i2 = CodedOutputStream.computeEnumSizeNoTag(((MCSProto$Transfer$StatisticsEntity$MsgStatus)this.msgStatusList_.get(i)).getNumber()) + i2;
      }
      // one tag byte per repeated enum element
      size = i1 + i2 + this.msgStatusList_.size() * 1;
      // Never invalidated, so the list and msgId must not change after the first size call.
      this.memoizedSerializedSize = size;
    }
    return size;
  }
  
  @Override
  public final boolean hasMsgId() {
    return (this.bitField0_ & 0x1) == 1;
  }
  
  @Override
  public final boolean isInitialized() {
    // No required fields are checked here: the first call caches 1, and since this class sets the
    // cache to no other value, every call returns true.
    boolean bool = true;
    byte b = this.memoizedIsInitialized;
    if (b != -1) {
      if (b != 1) {
        bool = false;
      }
    } else {
      this.memoizedIsInitialized = 1;
    }
    return bool;
  }
  
  @Override
  public final MCSProto$Transfer$StatisticsEntity$Builder newBuilderForType() {
    return newBuilder();
  }
  
  @Override
  public final MCSProto$Transfer$StatisticsEntity$Builder toBuilder() {
    return newBuilder(this);
  }
  
  @Override
  protected final Object writeReplace()
  throws ObjectStreamException {
    return super.writeReplace();
  }
  
  @Override
  public final void writeTo(CodedOutputStream output)
  throws IOException {
    // Fills the size cache before writing; the writes below do not use the returned value.
    getSerializedSize();
    if ((this.bitField0_ & 0x1) == 1) {
      // Writes the UTF-8 bytes, caching the ByteString form of msgId_ if it was still a String.
      output.writeBytes(1, getMsgIdBytes());
    }
    // Elements are written unpacked, each with its own field-2 tag, matching the one tag byte per
    // element counted in getSerializedSize.
    for (int i = 0; i < this.msgStatusList_.size(); i++) {
      output.writeEnum(2, ((MCSProto$Transfer$StatisticsEntity$MsgStatus)this.msgStatusList_.get(i)).getNumber());
    }
  }
}
