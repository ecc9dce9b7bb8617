/*
 * A protobuf lite message with no fields: it encodes to zero bytes and always reports itself
 * initialized. Instances come either from the shared default built in the static block or from a
 * Transfer$Builder. Every parse overload sends its input through newBuilder(), then mergeFrom,
 * then buildParsed. The size and initialized checks cache their answers in two memo fields, where
 * -1 means not yet computed.
 */
package com.nearme.mcs.proto;

/**
 * Protobuf type {@code Transfer}
 */
public final class MCSProto$Transfer extends
  com.google.protobuf.GeneratedMessageLite implements
  MCSProto$TransferOrBuilder {
  // Use Transfer.newBuilder() to construct.
  MCSProto$Transfer(com.nearme.mcs.proto.MCSProto$Transfer$Builder builder) {
    super(builder);

  }
  /**
   * The flag value is ignored; this overload only creates the default instance without a builder.
   */
  private MCSProto$Transfer(boolean noInit) {}

  /**
   * Shared empty message returned by both default-instance getters; it is set once in the static
   * block when the class loads.
   */
  private static final MCSProto$Transfer defaultInstance;
  public static MCSProto$Transfer getDefaultInstance() {
    return defaultInstance;
  }

  public final MCSProto$Transfer getDefaultInstanceForType() {
    return defaultInstance;
  }


  /**
   * -1 marks the size as not yet computed; the first getSerializedSize call replaces it with 0.
   */
  private int memoizedSerializedSize = -1;

  /**
   * Three states: -1 unknown, 1 initialized; nothing here ever stores 0.
   */
  private byte memoizedIsInitialized = -1;

  public final boolean isInitialized() {
	    byte isInitialized = memoizedIsInitialized;
	    if (isInitialized != -1) return isInitialized == 1;

	    // No field can be missing, so the first call stores 1 and every later call returns true
	    // from the cache.
	    memoizedIsInitialized = 1;
	    return true;
	  }

  public final void writeTo(com.google.protobuf.CodedOutputStream output) {
    // With no fields nothing is written to output; the call only fills the size cache.
    getSerializedSize();
  }

  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    // The sum over zero fields, so an empty message encodes as zero bytes.
    size = 0;
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @java.lang.Override
  protected final java.lang.Object writeReplace()
      throws java.io.ObjectStreamException {
    return super.writeReplace();
  }

  public static com.nearme.mcs.proto.MCSProto$Transfer parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Each overload below follows the same path: a fresh builder from newBuilder(), mergeFrom on
    // the given input, then buildParsed to produce the message; exceptions from reading the input
    // pass straight to the caller.
    return ((com.nearme.mcs.proto.MCSProto$Transfer$Builder) newBuilder().mergeFrom(data)).buildParsed();
  }
  public static com.nearme.mcs.proto.MCSProto$Transfer parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // The extension registry is passed to mergeFrom unchanged.
    return ((com.nearme.mcs.proto.MCSProto$Transfer$Builder) newBuilder().mergeFrom(data, extensionRegistry))
             .buildParsed();
  }
  public static com.nearme.mcs.proto.MCSProto$Transfer parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return ((com.nearme.mcs.proto.MCSProto$Transfer$Builder) newBuilder().mergeFrom(data)).buildParsed();
  }
  public static com.nearme.mcs.proto.MCSProto$Transfer parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return ((com.nearme.mcs.proto.MCSProto$Transfer$Builder) newBuilder().mergeFrom(data, extensionRegistry))
             .buildParsed();
  }
  public static com.nearme.mcs.proto.MCSProto$Transfer parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return ((com.nearme.mcs.proto.MCSProto$Transfer$Builder) newBuilder().mergeFrom(input)).buildParsed();
  }
  public static com.nearme.mcs.proto.MCSProto$Transfer parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return ((com.nearme.mcs.proto.MCSProto$Transfer$Builder) newBuilder().mergeFrom(input, extensionRegistry))
             .buildParsed();
  }
  public static com.nearme.mcs.proto.MCSProto$Transfer parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    com.nearme.mcs.proto.MCSProto$Transfer$Builder builder = newBuilder();
    // mergeDelimitedFrom reads a varint length prefix and then that many bytes; it returns false
    // when the stream is already at its end, which this method reports as null instead of an empty
    // message.
    if (builder.mergeDelimitedFrom(input)) {
      return builder.buildParsed();
    } else {
      return null;
    }
  }
  public static com.nearme.mcs.proto.MCSProto$Transfer parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    com.nearme.mcs.proto.MCSProto$Transfer$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
      return builder.buildParsed();
    } else {
      return null;
    }
  }
  public static com.nearme.mcs.proto.MCSProto$Transfer parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return ((com.nearme.mcs.proto.MCSProto$Transfer$Builder) newBuilder().mergeFrom(input))
             .buildParsed();
  }
  public static com.nearme.mcs.proto.MCSProto$Transfer parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return newBuilder().mergeFrom(input, extensionRegistry)
             .buildParsed();
  }

  /**
   * Every builder starts from Transfer$Builder.create(); newBuilderForType and the prototype
   * overload both go through here.
   */
  public static com.nearme.mcs.proto.MCSProto$Transfer$Builder newBuilder() { return com.nearme.mcs.proto.MCSProto$Transfer$Builder.create(); }
  public final com.nearme.mcs.proto.MCSProto$Transfer$Builder newBuilderForType() { return newBuilder(); }
  public static com.nearme.mcs.proto.MCSProto$Transfer$Builder newBuilder(com.nearme.mcs.proto.MCSProto$Transfer prototype) {
    // Starts from a fresh builder and merges the prototype into it, which is how toBuilder seeds a
    // builder from this message.
    return newBuilder().mergeFrom(prototype);
  }
  public final com.nearme.mcs.proto.MCSProto$Transfer$Builder toBuilder() { return newBuilder(this); }

  static {
    // Built once at class load; initFields runs afterwards to set field defaults, which for this
    // type sets nothing.
    defaultInstance = new MCSProto$Transfer(true);
    defaultInstance.initFields();
  }

  private void initFields() {
  }
}
