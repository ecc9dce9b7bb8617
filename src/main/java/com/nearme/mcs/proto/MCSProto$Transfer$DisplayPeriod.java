/*
 * Holds a protobuf-lite message describing a period as start hour and minute plus end hour and
 * minute. Each is an optional int32 whose presence is tracked in bitField0_. Parsing merges input
 * into a fresh builder and finishes through buildParsed, and toBuilder copies an instance back
 * into a builder. getSerializedSize and writeTo check the same four bits in field-number order,
 * and the size is cached after its first computation.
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

public final class MCSProto$Transfer$DisplayPeriod extends GeneratedMessageLite
  implements MCSProto$Transfer$DisplayPeriodOrBuilder
{
  /**
   * Fields 1 to 4 map to bits 0x1, 0x2, 0x4 and 0x8 of bitField0_ in that order, so end hour
   * (field 3) uses 0x4 even though it is declared first.
   */
  public static final int ENDHOUR_FIELD_NUMBER = 3;
  public static final int ENDMIN_FIELD_NUMBER = 4;
  public static final int STARTHOUR_FIELD_NUMBER = 1;
  public static final int STARTMIN_FIELD_NUMBER = 2;
  private static final long serialVersionUID = 0L;
  /**
   * Built without field setup; the static block after it fills the defaults, which relies on
   * static initialization running top to bottom.
   */
  private static final MCSProto$Transfer$DisplayPeriod defaultInstance = new MCSProto$Transfer$DisplayPeriod(true);
  /**
   * A clear bit drops that field from size and output, even though its value field still holds a
   * number.
   */
  int bitField0_;
  int endHour_;
  int endMin_;
  /**
   * -1 marks an uncomputed cache, both here and in the size field below.
   */
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  int startHour_;
  int startMin_;

  static
  {
    defaultInstance.initFields();
  }

  MCSProto$Transfer$DisplayPeriod(MCSProto$Transfer$DisplayPeriod$Builder builder)
  {
    super(builder);
  }

  private MCSProto$Transfer$DisplayPeriod(boolean noInit)
  {
  }

  public static MCSProto$Transfer$DisplayPeriod getDefaultInstance()
  {
    return defaultInstance;
  }

  private void initFields()
  {
    this.startHour_ = 0;
    this.startMin_ = 0;
    // End hour defaults to 23 while the other three fields default to 0, so the default instance
    // reads as 0:00 to 23:00.
    this.endHour_ = 23;
    this.endMin_ = 0;
  }

  public static MCSProto$Transfer$DisplayPeriod$Builder newBuilder()
  {
    return MCSProto$Transfer$DisplayPeriod$Builder.create();
  }

  public static MCSProto$Transfer$DisplayPeriod$Builder newBuilder(MCSProto$Transfer$DisplayPeriod prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }

  /**
   * Returns null when mergeDelimitedFrom reports the stream ended before any length prefix;
   * otherwise it reads exactly the prefixed length.
   */
  public static MCSProto$Transfer$DisplayPeriod parseDelimitedFrom(InputStream input)
    throws IOException
  {
    MCSProto$Transfer$DisplayPeriod$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input))
      return builder.buildParsed();
    return null;
  }

  public static MCSProto$Transfer$DisplayPeriod parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    MCSProto$Transfer$DisplayPeriod$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry))
      return builder.buildParsed();
    return null;
  }

  /**
   * Each parseFrom overload merges its input into a new builder and finishes through buildParsed;
   * they differ only in source type and the optional extension registry.
   */
  public static MCSProto$Transfer$DisplayPeriod parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return ((MCSProto$Transfer$DisplayPeriod$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }

  public static MCSProto$Transfer$DisplayPeriod parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return ((MCSProto$Transfer$DisplayPeriod$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
  }

  public static MCSProto$Transfer$DisplayPeriod parseFrom(CodedInputStream input)
    throws IOException
  {
    return ((MCSProto$Transfer$DisplayPeriod$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }

  public static MCSProto$Transfer$DisplayPeriod parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
  }

  public static MCSProto$Transfer$DisplayPeriod parseFrom(InputStream input)
    throws IOException
  {
    return ((MCSProto$Transfer$DisplayPeriod$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }

  public static MCSProto$Transfer$DisplayPeriod parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws IOException
  {
    return ((MCSProto$Transfer$DisplayPeriod$Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
  }

  public static MCSProto$Transfer$DisplayPeriod parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return ((MCSProto$Transfer$DisplayPeriod$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }

  public static MCSProto$Transfer$DisplayPeriod parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return ((MCSProto$Transfer$DisplayPeriod$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
  }

  public final MCSProto$Transfer$DisplayPeriod getDefaultInstanceForType()
  {
    return defaultInstance;
  }

  /**
   * Returns the stored value whether or not bit 0x4 is set; hasEndHour tells an explicit value
   * from an unset one, and the other getters work the same way.
   */
  public final int getEndHour()
  {
    return this.endHour_;
  }

  public final int getEndMin()
  {
    return this.endMin_;
  }

  /**
   * Sums each present field's tag-plus-varint size. Example: start 8:30 and end 22:00 with all
   * four bits set gives 2 + 2 + 2 + 2 = 8 bytes, since a value from 0 to 127 takes one varint byte
   * and the tag one more. A negative value would take 11 bytes.
   */
  public final int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1)
      return size;
    // size briefly holds the bit test result, then becomes a running total that takes turns with
    // partial.
    size = 0x1 & this.bitField0_;
    int partial = 0;
    if (size == 1)
      partial = 0 + CodedOutputStream.computeInt32Size(1, this.startHour_);
    size = partial;
    if ((0x2 & this.bitField0_) == 2)
      size = partial + CodedOutputStream.computeInt32Size(2, this.startMin_);
    partial = size;
    if ((0x4 & this.bitField0_) == 4)
      partial = size + CodedOutputStream.computeInt32Size(3, this.endHour_);
    size = partial;
    if ((0x8 & this.bitField0_) == 8)
      size = partial + CodedOutputStream.computeInt32Size(4, this.endMin_);
    this.memoizedSerializedSize = size;
    return size;
  }

  public final int getStartHour()
  {
    return this.startHour_;
  }

  public final int getStartMin()
  {
    return this.startMin_;
  }

  public final boolean hasEndHour()
  {
    return (0x4 & this.bitField0_) == 4;
  }

  public final boolean hasEndMin()
  {
    return (0x8 & this.bitField0_) == 8;
  }

  public final boolean hasStartHour()
  {
    return (0x1 & this.bitField0_) == 1;
  }

  public final boolean hasStartMin()
  {
    return (0x2 & this.bitField0_) == 2;
  }

  /**
   * With no required fields, the first call caches 1 and returns true, and later calls return the
   * cached result.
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

  public final MCSProto$Transfer$DisplayPeriod$Builder newBuilderForType()
  {
    return newBuilder();
  }

  /**
   * Seeds a fresh builder by merging this message's fields into it.
   */
  public final MCSProto$Transfer$DisplayPeriod$Builder toBuilder()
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
   * Fills the size cache first, then writes present fields under the same bit tests and order as
   * getSerializedSize, so the output length matches the cached size. A zero value is still written
   * when its bit is set.
   */
  public final void writeTo(CodedOutputStream output)
    throws IOException
  {
    getSerializedSize();
    if ((0x1 & this.bitField0_) == 1)
      output.writeInt32(1, this.startHour_);
    if ((0x2 & this.bitField0_) == 2)
      output.writeInt32(2, this.startMin_);
    if ((0x4 & this.bitField0_) == 4)
      output.writeInt32(3, this.endHour_);
    if ((0x8 & this.bitField0_) == 8)
      output.writeInt32(4, this.endMin_);
  }
}
