/*
 * Protobuf lite message for an experiment-log record with two int32 values (field numbers 1 and 2)
 * and four UTF-8 string values (3 to 6). Every static parse method merges its input into a fresh
 * builder and finishes with buildParsed. Presence is tracked per field in bitField0_, and
 * getSerializedSize and writeTo handle only the fields whose bit is set, in ascending field-number
 * order. Each string field holds either a String or a ByteString and is converted lazily in either
 * direction, with the converted form cached back into the field. The serialized size and the
 * initialization result are memoized.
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

public final class MCSProto$Transfer$ExpLogEntity extends GeneratedMessageLite implements MCSProto$Transfer$ExpLogEntityOrBuilder
{
    /**
     * Both memo slots start at -1, meaning not yet computed, so the first isInitialized or
     * getSerializedSize call does the real work.
     */
    MCSProto$Transfer$ExpLogEntity(MCSProto$Transfer$ExpLogEntity$Builder builder)
      {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
      }

      /**
       * Only the shared default instance is made here; the flag is ignored, and fields keep Java
       * defaults until the static block calls initFields.
       */
      private MCSProto$Transfer$ExpLogEntity(boolean flag)
      {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
      }

      /**
       * Each string-valued field below holds either a String or a ByteString, and the public
       * getters and private byte accessors swap the stored form on demand.
       */
      java.lang.Object colorOsVersion_;
      java.lang.Object expBody_;
      int expCount_;
      java.lang.Object expDes_;
      int expId_;
      java.lang.Object osVersion_;

      /**
       * Returns the UTF-8 bytes for serialization: a String is encoded once and the ByteString
       * replaces it, so later size and write calls do not encode again; for example "7.1" becomes
       * a 3-byte ByteString.
       */
      private com.google.protobuf.ByteString getColorOsVersionBytes()
      {
        java.lang.Object obj = colorOsVersion_;
        if(obj instanceof java.lang.String)
        {
            com.google.protobuf.ByteString bytestring = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String)obj);
            colorOsVersion_ = bytestring;
            return bytestring;
        } else
        {
            return (com.google.protobuf.ByteString)obj;
        }
      }

      public static MCSProto$Transfer$ExpLogEntity getDefaultInstance()
      {
        return defaultInstance;
      }

      /**
       * Uses the same encode-once caching as getColorOsVersionBytes, for expBody_.
       */
      private com.google.protobuf.ByteString getExpBodyBytes()
      {
        java.lang.Object obj = expBody_;
        if(obj instanceof java.lang.String)
        {
            com.google.protobuf.ByteString bytestring = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String)obj);
            expBody_ = bytestring;
            return bytestring;
        } else
        {
            return (com.google.protobuf.ByteString)obj;
        }
      }

      /**
       * Uses the same encode-once caching, for expDes_.
       */
      private com.google.protobuf.ByteString getExpDesBytes()
      {
        java.lang.Object obj = expDes_;
        if(obj instanceof java.lang.String)
        {
            com.google.protobuf.ByteString bytestring = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String)obj);
            expDes_ = bytestring;
            return bytestring;
        } else
        {
            return (com.google.protobuf.ByteString)obj;
        }
      }

      /**
       * Uses the same encode-once caching, for osVersion_.
       */
      private com.google.protobuf.ByteString getOsVersionBytes()
      {
        java.lang.Object obj = osVersion_;
        if(obj instanceof java.lang.String)
        {
            com.google.protobuf.ByteString bytestring = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String)obj);
            osVersion_ = bytestring;
            return bytestring;
        } else
        {
            return (com.google.protobuf.ByteString)obj;
        }
      }

      /**
       * Sets proto defaults of zero for the two ints and empty strings for the rest; bitField0_ is
       * untouched, so none of these values count as present.
       */
      private void initFields()
      {
        expId_ = 0;
        expCount_ = 0;
        expDes_ = "";
        osVersion_ = "";
        colorOsVersion_ = "";
        expBody_ = "";
      }

      public static MCSProto$Transfer$ExpLogEntity$Builder newBuilder()
      {
        return MCSProto$Transfer$ExpLogEntity$Builder.create();
      }

      /**
       * Seeds a fresh builder from entity via mergeFrom; toBuilder goes through here.
       */
      public static MCSProto$Transfer$ExpLogEntity$Builder newBuilder(MCSProto$Transfer$ExpLogEntity entity)
      {
        return newBuilder().mergeFrom(entity);
      }

      /**
       * Reads one length-prefixed message and returns null when mergeDelimitedFrom reports false,
       * which the library does when the stream is already at its end.
       */
      public static MCSProto$Transfer$ExpLogEntity parseDelimitedFrom(InputStream inputstream)
        throws IOException
      {
        MCSProto$Transfer$ExpLogEntity$Builder builder = newBuilder();
        if(builder.mergeDelimitedFrom(inputstream))
            return builder.buildParsed();
        else
            return null;
      }

      /**
       * Works like the one-argument form, with the registry passed on for extension lookup.
       */
      public static MCSProto$Transfer$ExpLogEntity parseDelimitedFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
        throws IOException
      {
        MCSProto$Transfer$ExpLogEntity$Builder builder = newBuilder();
        if(builder.mergeDelimitedFrom(inputstream, extensionregistrylite))
            return builder.buildParsed();
        else
            return null;
      }

      public static MCSProto$Transfer$ExpLogEntity parseFrom(com.google.protobuf.ByteString bytestring)
        throws InvalidProtocolBufferException
      {
        // The cast narrows the library mergeFrom return type back to this builder so that
        // buildParsed can be called on it.
        return ((MCSProto$Transfer$ExpLogEntity$Builder)newBuilder().mergeFrom(bytestring)).buildParsed();
      }

      public static MCSProto$Transfer$ExpLogEntity parseFrom(com.google.protobuf.ByteString bytestring, ExtensionRegistryLite extensionregistrylite)
        throws InvalidProtocolBufferException
      {
        return ((MCSProto$Transfer$ExpLogEntity$Builder)newBuilder().mergeFrom(bytestring, extensionregistrylite)).buildParsed();
      }

      public static MCSProto$Transfer$ExpLogEntity parseFrom(CodedInputStream codedinputstream)
        throws IOException
      {
        return ((MCSProto$Transfer$ExpLogEntity$Builder)newBuilder().mergeFrom(codedinputstream)).buildParsed();
      }

      public static MCSProto$Transfer$ExpLogEntity parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
        throws IOException
      {
        return newBuilder().mergeFrom(codedinputstream, extensionregistrylite).buildParsed();
      }

      public static MCSProto$Transfer$ExpLogEntity parseFrom(InputStream inputstream)
        throws IOException
      {
        return ((MCSProto$Transfer$ExpLogEntity$Builder)newBuilder().mergeFrom(inputstream)).buildParsed();
      }

      public static MCSProto$Transfer$ExpLogEntity parseFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
        throws IOException
      {
        return ((MCSProto$Transfer$ExpLogEntity$Builder)newBuilder().mergeFrom(inputstream, extensionregistrylite)).buildParsed();
      }

      public static MCSProto$Transfer$ExpLogEntity parseFrom(byte bytes[])
        throws InvalidProtocolBufferException
      {
        return ((MCSProto$Transfer$ExpLogEntity$Builder)newBuilder().mergeFrom(bytes)).buildParsed();
      }

      public static MCSProto$Transfer$ExpLogEntity parseFrom(byte bytes[], ExtensionRegistryLite extensionregistrylite)
        throws InvalidProtocolBufferException
      {
        return ((MCSProto$Transfer$ExpLogEntity$Builder)newBuilder().mergeFrom(bytes, extensionregistrylite)).buildParsed();
      }

      /**
       * These are the wire field numbers; they match the tags written in writeTo and counted in
       * getSerializedSize.
       */
      public static final int COLOROSVERSION_FIELD_NUMBER = 5;
      public static final int EXPBODY_FIELD_NUMBER = 6;
      public static final int EXPCOUNT_FIELD_NUMBER = 2;
      public static final int EXPDES_FIELD_NUMBER = 3;
      public static final int EXPID_FIELD_NUMBER = 1;
      public static final int OSVERSION_FIELD_NUMBER = 4;
      /**
       * Created before the static block runs initFields on it, because static initializers execute
       * in textual order.
       */
      private static final MCSProto$Transfer$ExpLogEntity defaultInstance = new MCSProto$Transfer$ExpLogEntity(true);
      private static final long serialVersionUID = 0L;
      /**
       * Presence bits are 0x1 expId, 0x2 expCount, 0x4 expDes, 0x8 osVersion, 0x10 colorOsVersion
       * and 0x20 expBody.
       */
      int bitField0_;
      /**
       * Holds -1 for not yet checked, 0 for false and 1 for true.
       */
      private byte memoizedIsInitialized;
      /**
       * Holds -1 until getSerializedSize first computes the size; nothing in this class resets it
       * afterwards.
       */
      private int memoizedSerializedSize;

      /**
       * Decodes stored bytes to a String, but stores the String in place of the bytes only when
       * they are valid UTF-8; malformed input keeps its original bytes for re-serialization and is
       * decoded again on each call.
       */
      public final java.lang.String getColorOsVersion()
      {
        java.lang.Object obj = colorOsVersion_;
        if(obj instanceof java.lang.String)
            return (java.lang.String)obj;
        com.google.protobuf.ByteString bytestring = (com.google.protobuf.ByteString)obj;
        java.lang.String s = bytestring.toStringUtf8();
        if(com.google.protobuf.Internal.isValidUtf8(bytestring))
            colorOsVersion_ = s;
        return s;
      }

      public final MCSProto$Transfer$ExpLogEntity getDefaultInstanceForType()
      {
        return defaultInstance;
      }

      public final java.lang.String getExpBody()
      {
        java.lang.Object obj = expBody_;
        if(obj instanceof java.lang.String)
            return (java.lang.String)obj;
        com.google.protobuf.ByteString bytestring = (com.google.protobuf.ByteString)obj;
        java.lang.String s = bytestring.toStringUtf8();
        if(com.google.protobuf.Internal.isValidUtf8(bytestring))
            expBody_ = s;
        return s;
      }

      public final int getExpCount()
      {
        return expCount_;
      }

      public final java.lang.String getExpDes()
      {
        java.lang.Object obj = expDes_;
        if(obj instanceof java.lang.String)
            return (java.lang.String)obj;
        com.google.protobuf.ByteString bytestring = (com.google.protobuf.ByteString)obj;
        java.lang.String s = bytestring.toStringUtf8();
        if(com.google.protobuf.Internal.isValidUtf8(bytestring))
            expDes_ = s;
        return s;
      }

      public final int getExpId()
      {
        return expId_;
      }

      public final java.lang.String getOsVersion()
      {
        java.lang.Object obj = osVersion_;
        if(obj instanceof java.lang.String)
            return (java.lang.String)obj;
        com.google.protobuf.ByteString bytestring = (com.google.protobuf.ByteString)obj;
        java.lang.String s = bytestring.toStringUtf8();
        if(com.google.protobuf.Internal.isValidUtf8(bytestring))
            osVersion_ = s;
        return s;
      }

      /**
       * Sums tag plus payload sizes of the present fields and caches the total. For example,
       * expId_ = 5 with bit 0x1 set gives 1 tag byte + 1 varint byte = 2, while a negative int32
       * takes 10 varint bytes, so -1 gives 11. A present "abc" in field 3 adds 1 tag + 1 length +
       * 3 = 5. A field whose bit is clear adds nothing, even if its value is non-default.
       */
      public final int getSerializedSize()
      {
        int i = memoizedSerializedSize;
        if(i != -1)
            return i;
        int j = 0;
        // An explicit 0 still costs 2 bytes here when its bit is set.
        if((1 & bitField0_) == 1)
            j = 0 + CodedOutputStream.computeInt32Size(1, expId_);
        if((2 & bitField0_) == 2)
            j += CodedOutputStream.computeInt32Size(2, expCount_);
        if((4 & bitField0_) == 4)
            j += CodedOutputStream.computeBytesSize(3, getExpDesBytes());
        if((8 & bitField0_) == 8)
            j += CodedOutputStream.computeBytesSize(4, getOsVersionBytes());
        if((0x10 & bitField0_) == 16)
            j += CodedOutputStream.computeBytesSize(5, getColorOsVersionBytes());
        if((0x20 & bitField0_) == 32)
            j += CodedOutputStream.computeBytesSize(6, getExpBodyBytes());
        memoizedSerializedSize = j;
        return j;
      }

      /**
       * Presence comes only from bitField0_ and not from the value, so an explicit 0 or empty
       * string still reports true when its bit is set.
       */
      public final boolean hasColorOsVersion()
      {
        return (0x10 & bitField0_) == 16;
      }

      public final boolean hasExpBody()
      {
        return (0x20 & bitField0_) == 32;
      }

      public final boolean hasExpCount()
      {
        return (2 & bitField0_) == 2;
      }

      public final boolean hasExpDes()
      {
        return (4 & bitField0_) == 4;
      }

      public final boolean hasExpId()
      {
        return (1 & bitField0_) == 1;
      }

      public final boolean hasOsVersion()
      {
        return (8 & bitField0_) == 8;
      }

      /**
       * No field is required, so the first call records 1 and returns true; later calls read the
       * memo.
       */
      public final boolean isInitialized()
      {
        byte initialized = memoizedIsInitialized;
        if(initialized != -1)
        {
            if(initialized == 1)
                return true;
            else
                return false;
        } else
        {
            memoizedIsInitialized = 1;
            return true;
        }
      }

      /**
       * Returns an empty builder, not one seeded from this message; toBuilder does the seeding.
       */
      public final MCSProto$Transfer$ExpLogEntity$Builder newBuilderForType()
      {
        return newBuilder();
      }

      public final MCSProto$Transfer$ExpLogEntity$Builder toBuilder()
      {
        return newBuilder(this);
      }

      /**
       * Java serialization calls this hook, and the replacement object comes from the superclass.
       */
      protected final java.lang.Object writeReplace()
        throws ObjectStreamException
      {
        return super.writeReplace();
      }

      /**
       * On the first call, getSerializedSize fills the size memo and converts present string
       * fields to ByteString. The get...Bytes calls below encode again only if a getter has since
       * swapped a String back in. Fields go out in field-number order, each only when its presence
       * bit is set.
       */
      public final void writeTo(CodedOutputStream codedoutputstream)
        throws IOException
      {
        getSerializedSize();
        if((1 & bitField0_) == 1)
            codedoutputstream.writeInt32(1, expId_);
        if((2 & bitField0_) == 2)
            codedoutputstream.writeInt32(2, expCount_);
        if((4 & bitField0_) == 4)
            codedoutputstream.writeBytes(3, getExpDesBytes());
        if((8 & bitField0_) == 8)
            codedoutputstream.writeBytes(4, getOsVersionBytes());
        if((0x10 & bitField0_) == 16)
            codedoutputstream.writeBytes(5, getColorOsVersionBytes());
        if((0x20 & bitField0_) == 32)
            codedoutputstream.writeBytes(6, getExpBodyBytes());
      }

      /**
       * Runs after defaultInstance is assigned and gives the shared instance its proto defaults.
       */
      static 
      {
        defaultInstance.initFields();
      }
}
