/*
 * Holds a protobuf-lite message with six optional fields: package name, version code, version
 * name, SDK version and two flags. A bit mask in bitField0_ records which fields were set. Every
 * static parse method runs its input through a fresh builder and its buildParsed, and toBuilder or
 * newBuilder(prototype) copy an instance back into a builder. The two text fields hold either a
 * String or a ByteString, switching form lazily and keeping whichever form was last needed.
 * getSerializedSize and writeTo test the same mask in field-number order, and the size is cached
 * after its first computation.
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

public final class MCSProto$Transfer$AppInfoEntity extends GeneratedMessageLite
  implements MCSProto$Transfer$AppInfoEntityOrBuilder
{
  /**
   * Presence bits in bitField0_ follow these numbers, so field n uses bit 1 << (n - 1); for
   * example SDK version (field 4) uses 0x8 and the host-app flag (field 6) uses 0x20.
   */
  public static final int APPPKGNAME_FIELD_NUMBER = 1;
  public static final int APPVERSIONCODE_FIELD_NUMBER = 2;
  public static final int APPVERSIONNAME_FIELD_NUMBER = 3;
  public static final int HASACTIVATED_FIELD_NUMBER = 5;
  public static final int ISHOSTAPP_FIELD_NUMBER = 6;
  public static final int SDKVERSION_FIELD_NUMBER = 4;
  private static final long serialVersionUID = 0L;
  /**
   * Built without field setup, so its text fields are null until the static block below runs
   * initFields; that block must stay after this initializer because static initialization runs top
   * to bottom.
   */
  private static final MCSProto$Transfer$AppInfoEntity defaultInstance = new MCSProto$Transfer$AppInfoEntity(true);
  /**
   * Holds either a String or a ByteString; the accessors below convert between them and store the
   * converted form back here.
   */
  Object appPkgName_;
  int appVersionCode_;
  Object appVersionName_;
  /**
   * A clear bit leaves that field out of both size and output, even when its value field holds
   * data.
   */
  int bitField0_;
  boolean hasActivated_;
  boolean isHostApp_;
  /**
   * -1 means not yet computed; once a value is stored it is returned as-is on every later call.
   */
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  int sdkVersion_;

  static
  {
    defaultInstance.initFields();
  }

  /**
   * The fields are package-private, so code in this package can assign them after construction.
   */
  MCSProto$Transfer$AppInfoEntity(MCSProto$Transfer$AppInfoEntity$Builder builder)
  {
    super(builder);
  }

  private MCSProto$Transfer$AppInfoEntity(boolean noInit)
  {
  }

  /**
   * Encodes a String once and stores the ByteString back, so later size and write calls reuse the
   * same bytes instead of encoding again.
   */
  private ByteString getAppPkgNameBytes()
  {
    Object value = this.appPkgName_;
    if ((value instanceof String))
    {
      value = ByteString.copyFromUtf8((String)value);
      this.appPkgName_ = value;
      return (ByteString)value;
    }
    return (ByteString)value;
  }

  /**
   * Same String-to-ByteString caching as getAppPkgNameBytes, for field 3.
   */
  private ByteString getAppVersionNameBytes()
  {
    Object value = this.appVersionName_;
    if ((value instanceof String))
    {
      value = ByteString.copyFromUtf8((String)value);
      this.appVersionName_ = value;
      return (ByteString)value;
    }
    return (ByteString)value;
  }

  public static MCSProto$Transfer$AppInfoEntity getDefaultInstance()
  {
    return defaultInstance;
  }

  private void initFields()
  {
    this.appPkgName_ = "";
    this.appVersionCode_ = 0;
    this.appVersionName_ = "";
    this.sdkVersion_ = 1;
    this.hasActivated_ = false;
    this.isHostApp_ = false;
  }

  public static MCSProto$Transfer$AppInfoEntity$Builder newBuilder()
  {
    return MCSProto$Transfer$AppInfoEntity$Builder.create();
  }

  public static MCSProto$Transfer$AppInfoEntity$Builder newBuilder(MCSProto$Transfer$AppInfoEntity prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }

  /**
   * Reads a length prefix and then that many bytes; it returns null rather than throwing when
   * mergeDelimitedFrom reports false, which protobuf does when the stream is already at its end.
   */
  public static MCSProto$Transfer$AppInfoEntity parseDelimitedFrom(InputStream input)
    throws IOException
  {
    MCSProto$Transfer$AppInfoEntity$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input))
      return builder.buildParsed();
    return null;
  }

  public static MCSProto$Transfer$AppInfoEntity parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    MCSProto$Transfer$AppInfoEntity$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry))
      return builder.buildParsed();
    return null;
  }

  /**
   * Each parseFrom overload differs only in input type and the optional extension registry; all
   * finish through buildParsed.
   */
  public static MCSProto$Transfer$AppInfoEntity parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return ((MCSProto$Transfer$AppInfoEntity$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }

  public static MCSProto$Transfer$AppInfoEntity parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return ((MCSProto$Transfer$AppInfoEntity$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
  }

  public static MCSProto$Transfer$AppInfoEntity parseFrom(CodedInputStream input)
    throws IOException
  {
    return ((MCSProto$Transfer$AppInfoEntity$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }

  public static MCSProto$Transfer$AppInfoEntity parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
  }

  public static MCSProto$Transfer$AppInfoEntity parseFrom(InputStream input)
    throws IOException
  {
    return ((MCSProto$Transfer$AppInfoEntity$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }

  public static MCSProto$Transfer$AppInfoEntity parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    return ((MCSProto$Transfer$AppInfoEntity$Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
  }

  public static MCSProto$Transfer$AppInfoEntity parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return ((MCSProto$Transfer$AppInfoEntity$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }

  public static MCSProto$Transfer$AppInfoEntity parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return ((MCSProto$Transfer$AppInfoEntity$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
  }

  /**
   * Invalid UTF-8 still yields decoded text (with replacement characters) but is not cached, so
   * the original bytes survive for reserialization and each call decodes them again.
   */
  public final String getAppPkgName()
  {
    Object value = this.appPkgName_;
    if ((value instanceof String))
      return (String)value;
    ByteString bytes = (ByteString)value;
    String text = bytes.toStringUtf8();
    // cache the decoded string only when the bytes are valid UTF-8
    if (Internal.isValidUtf8(bytes))
      this.appPkgName_ = text;
    return text;
  }

  public final int getAppVersionCode()
  {
    return this.appVersionCode_;
  }

  public final String getAppVersionName()
  {
    Object value = this.appVersionName_;
    if ((value instanceof String))
      return (String)value;
    ByteString bytes = (ByteString)value;
    String text = bytes.toStringUtf8();
    if (Internal.isValidUtf8(bytes))
      this.appVersionName_ = text;
    return text;
  }

  public final MCSProto$Transfer$AppInfoEntity getDefaultInstanceForType()
  {
    return defaultInstance;
  }

  /**
   * These getters return the stored value whatever the presence bit says; use the matching has
   * method to tell an explicit false from an unset field.
   */
  public final boolean getHasActivated()
  {
    return this.hasActivated_;
  }

  public final boolean getIsHostApp()
  {
    return this.isHostApp_;
  }

  public final int getSdkVersion()
  {
    return this.sdkVersion_;
  }

  /**
   * Adds each present field's tag-plus-value size in field-number order, with size and partial
   * taking turns as the running total. Example: with only version code 5 and host-app true set,
   * the result is 2 + 2 = 4 bytes. A negative version code alone costs 11 bytes, because int32
   * negatives encode as ten-byte varints.
   */
  public final int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1)
      return size;
    // size holds the bit-0x1 test result here, before it becomes a running total.
    size = 0x1 & this.bitField0_;
    int partial = 0;
    if (size == 1)
      partial = 0 + CodedOutputStream.computeBytesSize(1, getAppPkgNameBytes());
    size = partial;
    if ((0x2 & this.bitField0_) == 2)
      size = partial + CodedOutputStream.computeInt32Size(2, this.appVersionCode_);
    partial = size;
    if ((0x4 & this.bitField0_) == 4)
      partial = size + CodedOutputStream.computeBytesSize(3, getAppVersionNameBytes());
    size = partial;
    if ((0x8 & this.bitField0_) == 8)
      size = partial + CodedOutputStream.computeInt32Size(4, this.sdkVersion_);
    partial = size;
    if ((0x10 & this.bitField0_) == 16)
      partial = size + CodedOutputStream.computeBoolSize(5, this.hasActivated_);
    size = partial;
    if ((0x20 & this.bitField0_) == 32)
      size = partial + CodedOutputStream.computeBoolSize(6, this.isHostApp_);
    this.memoizedSerializedSize = size;
    return size;
  }

  /**
   * Each has method tests its field-number bit: 0x10 and 0x20 belong to the two flags and 0x8 to
   * SDK version.
   */
  public final boolean hasAppPkgName()
  {
    return (0x1 & this.bitField0_) == 1;
  }

  public final boolean hasAppVersionCode()
  {
    return (0x2 & this.bitField0_) == 2;
  }

  public final boolean hasAppVersionName()
  {
    return (0x4 & this.bitField0_) == 4;
  }

  public final boolean hasHasActivated()
  {
    return (0x10 & this.bitField0_) == 16;
  }

  public final boolean hasIsHostApp()
  {
    return (0x20 & this.bitField0_) == 32;
  }

  public final boolean hasSdkVersion()
  {
    return (0x8 & this.bitField0_) == 8;
  }

  /**
   * No field is required, so the first call caches 1 and returns true, and later calls read the
   * cache.
   */
  public final boolean isInitialized()
  {
    byte state = this.memoizedIsInitialized;
    if (state != -1)
    {
      if (state == 1)
      {
        return true;
      }
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }

  public final MCSProto$Transfer$AppInfoEntity$Builder newBuilderForType()
  {
    return newBuilder();
  }

  /**
   * Seeds a fresh builder by merging this message's fields into it.
   */
  public final MCSProto$Transfer$AppInfoEntity$Builder toBuilder()
  {
    return newBuilder(this);
  }

  /**
   * Hands Java serialization to the replacement object supplied by GeneratedMessageLite.
   */
  protected final Object writeReplace()
    throws ObjectStreamException
  {
    return super.writeReplace();
  }

  /**
   * Calls getSerializedSize first so the size cache and both ByteString caches are filled. Fields
   * are then written in the same order and under the same bit tests, so the bytes written match
   * the cached size.
   */
  public final void writeTo(CodedOutputStream output)
    throws IOException
  {
    getSerializedSize();
    if ((0x1 & this.bitField0_) == 1)
      output.writeBytes(1, getAppPkgNameBytes());
    if ((0x2 & this.bitField0_) == 2)
      output.writeInt32(2, this.appVersionCode_);
    if ((0x4 & this.bitField0_) == 4)
      output.writeBytes(3, getAppVersionNameBytes());
    if ((0x8 & this.bitField0_) == 8)
      output.writeInt32(4, this.sdkVersion_);
    if ((0x10 & this.bitField0_) == 16)
      output.writeBool(5, this.hasActivated_);
    if ((0x20 & this.bitField0_) == 32)
      output.writeBool(6, this.isHostApp_);
  }
}
