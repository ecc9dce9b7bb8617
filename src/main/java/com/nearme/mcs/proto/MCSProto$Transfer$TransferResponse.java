/*
 * Protocol buffer lite message pairing a Header (field 1) with a ResponseEntity (field 2), each
 * tracked by one presence bit in bitField0_. Each static parse method merges input into a new
 * builder and returns buildParsed(), and the delimited variants return null when
 * mergeDelimitedFrom reports false. getSerializedSize sums only the present fields and memoizes
 * the total, and writeTo calls it before writing the header and then the entity. isInitialized
 * requires an initialized header and, only when present, an initialized entity, caching the
 * result.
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

public final class MCSProto$Transfer$TransferResponse extends GeneratedMessageLite
implements MCSProto$Transfer$TransferResponseOrBuilder {
  /**
   * Shared instance whose header and entity are the nested types' default instances and whose
   * presence bits are both clear.
   */
  private static final MCSProto$Transfer$TransferResponse defaultInstance;
  public static final int RESPONSEENTITY_FIELD_NUMBER = 2;
  public static final int RESPONSEHEADER_FIELD_NUMBER = 1;
  private static final long serialVersionUID = 0L;
  /**
   * Bit 0 (0x1) marks responseHeader_ present and bit 1 (0x2) marks responseEntity_; the size,
   * write and has-methods test these bits rather than the references.
   */
  int bitField0_;
  MCSProto$Transfer$ResponseEntity responseEntity_;
  MCSProto$Transfer$Header responseHeader_;
  /**
   * isInitialized cache: -1 unknown, 0 false, 1 true.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * getSerializedSize cache; -1 until the first call.
   */
  private int memoizedSerializedSize = -1;
  
  static {
    defaultInstance = new MCSProto$Transfer$TransferResponse(true);
    defaultInstance.initFields();
  }
  
  MCSProto$Transfer$TransferResponse(MCSProto$Transfer$TransferResponse$Builder builder) {
    super(builder);
  }
  
  /**
   * Leaves both sub-message fields null until initFields runs, as the static block does.
   */
  private MCSProto$Transfer$TransferResponse(boolean noInit) {}
  
  public static MCSProto$Transfer$TransferResponse getDefaultInstance() {
    return defaultInstance;
  }
  
  /**
   * Default instances here keep getResponseHeader and getResponseEntity on the default instance
   * from returning null.
   */
  private void initFields() {
    this.responseHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
    this.responseEntity_ = MCSProto$Transfer$ResponseEntity.getDefaultInstance();
  }
  
  public static MCSProto$Transfer$TransferResponse$Builder newBuilder() {
    return MCSProto$Transfer$TransferResponse$Builder.create();
  }
  
  public static MCSProto$Transfer$TransferResponse$Builder newBuilder(MCSProto$Transfer$TransferResponse response) {
    return newBuilder().mergeFrom(response);
  }
  
  public static MCSProto$Transfer$TransferResponse parseDelimitedFrom(InputStream stream)
  throws IOException {
    MCSProto$Transfer$TransferResponse$Builder builder = newBuilder();
    // Null means mergeDelimitedFrom returned false, not an empty response.
    return builder.mergeDelimitedFrom(stream) ? builder.buildParsed() : null;
  }
  
  public static MCSProto$Transfer$TransferResponse parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry)
  throws IOException {
    MCSProto$Transfer$TransferResponse$Builder builder = newBuilder();
    return builder.mergeDelimitedFrom(stream, registry) ? builder.buildParsed() : null;
  }
  
  public static MCSProto$Transfer$TransferResponse parseFrom(ByteString data)
  throws InvalidProtocolBufferException {
    return ((MCSProto$Transfer$TransferResponse$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferResponse parseFrom(ByteString data, ExtensionRegistryLite registry)
  throws InvalidProtocolBufferException {
    return ((MCSProto$Transfer$TransferResponse$Builder)newBuilder().mergeFrom(data, registry)).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferResponse parseFrom(CodedInputStream input)
  throws IOException {
    return ((MCSProto$Transfer$TransferResponse$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferResponse parseFrom(CodedInputStream input, ExtensionRegistryLite registry)
  throws IOException {
    return newBuilder().mergeFrom(input, registry).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferResponse parseFrom(InputStream stream)
  throws IOException {
    return ((MCSProto$Transfer$TransferResponse$Builder)newBuilder().mergeFrom(stream)).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferResponse parseFrom(InputStream stream, ExtensionRegistryLite registry)
  throws IOException {
    return ((MCSProto$Transfer$TransferResponse$Builder)newBuilder().mergeFrom(stream, registry)).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferResponse parseFrom(byte[] data)
  throws InvalidProtocolBufferException {
    return ((MCSProto$Transfer$TransferResponse$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }
  
  public static MCSProto$Transfer$TransferResponse parseFrom(byte[] data, ExtensionRegistryLite registry)
  throws InvalidProtocolBufferException {
    return ((MCSProto$Transfer$TransferResponse$Builder)newBuilder().mergeFrom(data, registry)).buildParsed();
  }
  
  @Override
  public final MCSProto$Transfer$TransferResponse getDefaultInstanceForType() {
    return defaultInstance;
  }
  
  @Override
  public final MCSProto$Transfer$ResponseEntity getResponseEntity() {
    return this.responseEntity_;
  }
  
  @Override
  public final MCSProto$Transfer$Header getResponseHeader() {
    return this.responseHeader_;
  }
  
  @Override
  public final int getSerializedSize() {
    // Example: a header of size 5 adds 1 + 1 + 5 = 7, and an entity of size 130 adds 1 + 2 + 130 =
    // 133 because 130 needs a two-byte length varint; the total is 140. With only the header set
    // it is 7.
    int size = this.memoizedSerializedSize;
    if (size == -1) {
      size = 0;
      if ((this.bitField0_ & 0x1) == 1) {
        size = CodedOutputStream.computeMessageSize(1, this.responseHeader_) + 0;
      }
      if ((this.bitField0_ & 0x2) == 2) {
        size += CodedOutputStream.computeMessageSize(2, this.responseEntity_);
      }
      // Never recomputed, so the sub-messages must not change once the size is cached.
      this.memoizedSerializedSize = size;
    }
    return size;
  }
  
  @Override
  public final boolean hasResponseEntity() {
    return (this.bitField0_ & 0x2) == 2;
  }
  
  @Override
  public final boolean hasResponseHeader() {
    return (this.bitField0_ & 0x1) == 1;
  }
  
  @Override
  public final boolean isInitialized() {
    boolean bool = true;
    byte b = this.memoizedIsInitialized;
    // Once cached, the stored byte answers every later call without re-checking the sub-messages.
    if (b != -1) {
      if (b != 1) {
        bool = false;
      }
    } else if (!hasResponseHeader()) {
      this.memoizedIsInitialized = 0;
      bool = false;
    } else if (!getResponseHeader().isInitialized()) {
      this.memoizedIsInitialized = 0;
      bool = false;
    } else if (hasResponseEntity() && !getResponseEntity().isInitialized()) {
      this.memoizedIsInitialized = 0;
      bool = false;
    } else {
      this.memoizedIsInitialized = 1;
    }
    return bool;
  }
  
  @Override
  public final MCSProto$Transfer$TransferResponse$Builder newBuilderForType() {
    return newBuilder();
  }
  
  @Override
  public final MCSProto$Transfer$TransferResponse$Builder toBuilder() {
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
      // The header goes before the entity, in the same order the sizes were summed.
      output.writeMessage(1, this.responseHeader_);
    }
    if ((this.bitField0_ & 0x2) == 2) {
      output.writeMessage(2, this.responseEntity_);
    }
  }
}
