/*
 * Protocol buffer lite message pairing a Header (field 1) with a RequestEntity (field 2), each
 * tracked by one presence bit in bitField0_. Each static parse method merges input into a new
 * builder and returns buildParsed(), and the delimited variants return null when
 * mergeDelimitedFrom reports false. getSerializedSize sums only the present fields and memoizes
 * the total. writeTo calls it before writing the header and then the entity as length-delimited
 * nested messages. isInitialized demands only a present, initialized header and caches its
 * verdict.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class MCSProto$Transfer$TransferRequest extends GeneratedMessageLite
implements MCSProto$Transfer$TransferRequestOrBuilder {
  /**
   * Shared instance whose header and entity are the nested types' default instances and whose
   * presence bits are both clear.
   */
  private static final MCSProto$Transfer$TransferRequest defaultInstance;
  public static final int REQUESTENTITY_FIELD_NUMBER = 2;
  public static final int REQUESTHEADER_FIELD_NUMBER = 1;
  private static final long serialVersionUID = 0L;
  /**
   * Bit 0 (0x1) marks requestHeader_ present and bit 1 (0x2) marks requestEntity_; the size, write
   * and has-methods test these bits, never the field references.
   */
  int bitField0_;
  MCSProto$Transfer$RequestEntity requestEntity_;
  MCSProto$Transfer$Header requestHeader_;
  /**
   * isInitialized cache: -1 unknown, 0 false, 1 true.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * getSerializedSize cache; -1 until the first call.
   */
  private int memoizedSerializedSize = -1;
  
  static {
    defaultInstance = new MCSProto$Transfer$TransferRequest(true);
    defaultInstance.initFields();
  }
  
  MCSProto$Transfer$TransferRequest(MCSProto$Transfer$TransferRequest$Builder builder) {
    super(builder);
  }
  
  /**
   * Leaves both sub-message fields null until initFields runs, as the static block does.
   */
  private MCSProto$Transfer$TransferRequest(boolean noInit) {}
  
  public static MCSProto$Transfer$TransferRequest getDefaultInstance() {
    return defaultInstance;
  }
  
  /**
   * Fills the fields with default instances, so getRequestHeader and getRequestEntity on the
   * default instance return empty messages instead of null.
   */
  private void initFields() {
    this.requestHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
    this.requestEntity_ = MCSProto$Transfer$RequestEntity.getDefaultInstance();
  }
  
  public static MCSProto$Transfer$TransferRequest$Builder newBuilder() {
    return MCSProto$Transfer$TransferRequest$Builder.create();
  }
  
  public static MCSProto$Transfer$TransferRequest$Builder newBuilder(MCSProto$Transfer$TransferRequest request) {
    return newBuilder().mergeFrom(request);
  }
  
  public static MCSProto$Transfer$TransferRequest parseDelimitedFrom(InputStream stream)
  throws IOException {
    MCSProto$Transfer$TransferRequest$Builder builder = newBuilder();
    // Null signals that mergeDelimitedFrom returned false, not an empty request.
    return builder.mergeDelimitedFrom(stream) ? builder.buildParsed() : null;
  }
  
  public static MCSProto$Transfer$TransferRequest parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry)
  throws IOException {
    MCSProto$Transfer$TransferRequest$Builder builder = newBuilder();
    return builder.mergeDelimitedFrom(stream, registry) ? builder.buildParsed() : null;
  }
  
  public static MCSProto$Transfer$TransferRequest parseFrom(ByteString data)
  throws InvalidProtocolBufferException {
    return ((MCSProto$Transfer$TransferRequest$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferRequest parseFrom(ByteString data, ExtensionRegistryLite registry)
  throws InvalidProtocolBufferException {
    return ((MCSProto$Transfer$TransferRequest$Builder)newBuilder().mergeFrom(data, registry)).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferRequest parseFrom(CodedInputStream input)
  throws IOException {
    return ((MCSProto$Transfer$TransferRequest$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferRequest parseFrom(CodedInputStream input, ExtensionRegistryLite registry)
  throws IOException {
    return newBuilder().mergeFrom(input, registry).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferRequest parseFrom(InputStream stream)
  throws IOException {
    return ((MCSProto$Transfer$TransferRequest$Builder)newBuilder().mergeFrom(stream)).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferRequest parseFrom(InputStream stream, ExtensionRegistryLite registry)
  throws IOException {
    return ((MCSProto$Transfer$TransferRequest$Builder)newBuilder().mergeFrom(stream, registry)).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferRequest parseFrom(byte[] data)
  throws InvalidProtocolBufferException {
    return ((MCSProto$Transfer$TransferRequest$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferRequest parseFrom(byte[] data, ExtensionRegistryLite registry)
  throws InvalidProtocolBufferException {
    return ((MCSProto$Transfer$TransferRequest$Builder)newBuilder().mergeFrom(data, registry)).buildParsed();
  }
  
  @Override
  public final MCSProto$Transfer$TransferRequest getDefaultInstanceForType() {
    return defaultInstance;
  }
  
  @Override
  public final MCSProto$Transfer$RequestEntity getRequestEntity() {
    return this.requestEntity_;
  }
  
  @Override
  public final MCSProto$Transfer$Header getRequestHeader() {
    return this.requestHeader_;
  }
  
  @Override
  public final int getSerializedSize() {
    // Example: a header whose own size is 10 adds 1 tag + 1 length + 10 = 12, and an entity of 200
    // bytes adds 1 + 2 + 200 = 203, since 200 needs a two-byte length varint; the total is 215.
    // With neither bit set the size is 0.
    int size = this.memoizedSerializedSize;
    if (size == -1) {
      size = 0;
      if ((this.bitField0_ & 0x1) == 1) {
        size = CodedOutputStream.computeMessageSize(1, this.requestHeader_) + 0;
      }
      if ((this.bitField0_ & 0x2) == 2) {
        size += CodedOutputStream.computeMessageSize(2, this.requestEntity_);
      }
      // Never recomputed, so the sub-messages must not change once the size is cached.
      this.memoizedSerializedSize = size;
    }
    return size;
  }
  
  @Override
  public final boolean hasRequestEntity() {
    return (this.bitField0_ & 0x2) == 2;
  }
  
  @Override
  public final boolean hasRequestHeader() {
    return (this.bitField0_ & 0x1) == 1;
  }
  
  @Override
  public final boolean isInitialized() {
    boolean bool = true;
    // After the first call the cached byte decides the answer, without checking the header again.
    byte b = this.memoizedIsInitialized;
    if (b != -1) {
      if (b != 1) {
        bool = false;
      }
    } else if (!hasRequestHeader()) {
      this.memoizedIsInitialized = 0;
      bool = false;
    } else if (!getRequestHeader().isInitialized()) {
      this.memoizedIsInitialized = 0;
      bool = false;
    } else {
      this.memoizedIsInitialized = 1;
    }
    return bool;
  }
  
  @Override
  public final MCSProto$Transfer$TransferRequest$Builder newBuilderForType() {
    return newBuilder();
  }
  
  @Override
  public final MCSProto$Transfer$TransferRequest$Builder toBuilder() {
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
    // Fills this message's size cache; writeMessage then takes each nested message's size for its
    // length prefix.
    getSerializedSize();
    if ((this.bitField0_ & 0x1) == 1) {
      // The header is written before the entity, matching the field numbers and the order in which
      // the sizes were summed.
      output.writeMessage(1, this.requestHeader_);
    }
    if ((this.bitField0_ & 0x2) == 2) {
      output.writeMessage(2, this.requestEntity_);
    }
  }
}
