/*
 * Protobuf lite message for a transfer request header, with an enum request type (field 1), an
 * int32 version (2), a string host package name (3) and an int32 SDK version (4). Like the
 * experiment-log message, it comes from a builder or any static parse method, tracks presence in
 * bitField0_, and writes only present fields in field-number order. Unlike that message, request
 * type is required, so isInitialized fails until its presence bit is set. The host package name is
 * stored as a String or ByteString and converted lazily, and the size and the initialization check
 * are memoized.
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

public final class MCSProto$Transfer$Header extends GeneratedMessageLite
    implements MCSProto$Transfer$HeaderOrBuilder
{
    /**
     * Memo slots start at -1, so isInitialized and getSerializedSize compute on first use.
     */
    MCSProto$Transfer$Header(MCSProto$Transfer$Header$Builder builder)
    {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    /**
     * Backs the shared default instance only; the static block later runs initFields on it.
     */
    private MCSProto$Transfer$Header(boolean flag)
    {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    /**
     * Holds a String or a ByteString, which getHostPkgName and getHostPkgNameBytes convert and
     * cache in either direction.
     */
    java.lang.Object hostPkgName_;

    public static MCSProto$Transfer$Header getDefaultInstance()
    {
        return defaultInstance;
    }

    /**
     * Encodes a String once and stores the ByteString in its place; for example, a 15-character
     * ASCII name becomes 15 bytes.
     */
    private com.google.protobuf.ByteString getHostPkgNameBytes()
    {
        java.lang.Object obj = hostPkgName_;
        if(obj instanceof java.lang.String)
        {
            com.google.protobuf.ByteString bytestring = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String)obj);
            hostPkgName_ = bytestring;
            return bytestring;
        } else
        {
            return (com.google.protobuf.ByteString)obj;
        }
    }

    /**
     * Some defaults are not zero: version is 100, SDK version is 1 and request type is
     * TYPE_RECESSION_STRATEGY. Presence bits stay clear, so getters return these values but
     * writeTo does not emit them.
     */
    private void initFields()
    {
        requestType_ = MCSProto$Transfer$Header$Type.TYPE_RECESSION_STRATEGY;
        version_ = 100;
        hostPkgName_ = "";
        sdkVersion_ = 1;
    }

    public static MCSProto$Transfer$Header$Builder newBuilder()
    {
        return MCSProto$Transfer$Header$Builder.create();
    }

    public static MCSProto$Transfer$Header$Builder newBuilder(MCSProto$Transfer$Header header)
    {
        return newBuilder().mergeFrom(header);
    }

    /**
     * A null result means the stream ended before a message began, as reported by
     * mergeDelimitedFrom.
     */
    public static MCSProto$Transfer$Header parseDelimitedFrom(InputStream inputstream)
        throws IOException
    {
        MCSProto$Transfer$Header$Builder builder = newBuilder();
        if(builder.mergeDelimitedFrom(inputstream))
            return builder.buildParsed();
        else
            return null;
    }

    public static MCSProto$Transfer$Header parseDelimitedFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
        throws IOException
    {
        MCSProto$Transfer$Header$Builder builder = newBuilder();
        if(builder.mergeDelimitedFrom(inputstream, extensionregistrylite))
            return builder.buildParsed();
        else
            return null;
    }

    /**
     * The cast narrows the library mergeFrom return type back to this builder for buildParsed.
     */
    public static MCSProto$Transfer$Header parseFrom(com.google.protobuf.ByteString bytestring)
        throws InvalidProtocolBufferException
    {
        return ((MCSProto$Transfer$Header$Builder)newBuilder().mergeFrom(bytestring)).buildParsed();
    }

    public static MCSProto$Transfer$Header parseFrom(com.google.protobuf.ByteString bytestring, ExtensionRegistryLite extensionregistrylite)
        throws InvalidProtocolBufferException
    {
        return ((MCSProto$Transfer$Header$Builder)newBuilder().mergeFrom(bytestring, extensionregistrylite)).buildParsed();
    }

    public static MCSProto$Transfer$Header parseFrom(CodedInputStream codedinputstream)
        throws IOException
    {
        return ((MCSProto$Transfer$Header$Builder)newBuilder().mergeFrom(codedinputstream)).buildParsed();
    }

    public static MCSProto$Transfer$Header parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
        throws IOException
    {
        return newBuilder().mergeFrom(codedinputstream, extensionregistrylite).buildParsed();
    }

    public static MCSProto$Transfer$Header parseFrom(InputStream inputstream)
        throws IOException
    {
        return ((MCSProto$Transfer$Header$Builder)newBuilder().mergeFrom(inputstream)).buildParsed();
    }

    public static MCSProto$Transfer$Header parseFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
        throws IOException
    {
        return ((MCSProto$Transfer$Header$Builder)newBuilder().mergeFrom(inputstream, extensionregistrylite)).buildParsed();
    }

    public static MCSProto$Transfer$Header parseFrom(byte bytes[])
        throws InvalidProtocolBufferException
    {
        return ((MCSProto$Transfer$Header$Builder)newBuilder().mergeFrom(bytes)).buildParsed();
    }

    public static MCSProto$Transfer$Header parseFrom(byte bytes[], ExtensionRegistryLite extensionregistrylite)
        throws InvalidProtocolBufferException
    {
        return ((MCSProto$Transfer$Header$Builder)newBuilder().mergeFrom(bytes, extensionregistrylite)).buildParsed();
    }

    public static final int HOSTPKGNAME_FIELD_NUMBER = 3;
    public static final int REQUESTTYPE_FIELD_NUMBER = 1;
    public static final int SDKVERSION_FIELD_NUMBER = 4;
    public static final int VERSION_FIELD_NUMBER = 2;
    private static final MCSProto$Transfer$Header defaultInstance = new MCSProto$Transfer$Header(true);
    private static final long serialVersionUID = 0L;
    /**
     * Presence bits are 0x1 requestType, 0x2 version, 0x4 hostPkgName and 0x8 sdkVersion.
     */
    int bitField0_;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    MCSProto$Transfer$Header$Type requestType_;
    int sdkVersion_;
    int version_;

    public final MCSProto$Transfer$Header getDefaultInstanceForType()
    {
        return defaultInstance;
    }

    /**
     * The decoded text replaces the bytes only when they are valid UTF-8; otherwise the bytes stay
     * and each call decodes them again.
     */
    public final java.lang.String getHostPkgName()
    {
        java.lang.Object obj = hostPkgName_;
        if(obj instanceof java.lang.String)
            return (java.lang.String)obj;
        com.google.protobuf.ByteString bytestring = (com.google.protobuf.ByteString)obj;
        java.lang.String s = bytestring.toStringUtf8();
        if(com.google.protobuf.Internal.isValidUtf8(bytestring))
            hostPkgName_ = s;
        return s;
    }

    public final MCSProto$Transfer$Header$Type getRequestType()
    {
        return requestType_;
    }

    public final int getSdkVersion()
    {
        return sdkVersion_;
    }

    /**
     * For example, request type TYPE_REPORT_EXP_LOG (number 4) costs 1 tag + 1 varint = 2 bytes.
     * Version 100 fits in one varint byte, giving 2, while 200 needs two bytes, giving 3. The sum
     * is cached in memoizedSerializedSize.
     */
    public final int getSerializedSize()
    {
        int i = memoizedSerializedSize;
        if(i != -1)
            return i;
        int j = 0;
        if((1 & bitField0_) == 1)
            j = 0 + CodedOutputStream.computeEnumSize(1, requestType_.getNumber());
        if((2 & bitField0_) == 2)
            j += CodedOutputStream.computeInt32Size(2, version_);
        if((4 & bitField0_) == 4)
            j += CodedOutputStream.computeBytesSize(3, getHostPkgNameBytes());
        if((8 & bitField0_) == 8)
            j += CodedOutputStream.computeInt32Size(4, sdkVersion_);
        memoizedSerializedSize = j;
        return j;
    }

    public final int getVersion()
    {
        return version_;
    }

    public final boolean hasHostPkgName()
    {
        return (4 & bitField0_) == 4;
    }

    public final boolean hasRequestType()
    {
        return (1 & bitField0_) == 1;
    }

    public final boolean hasSdkVersion()
    {
        return (8 & bitField0_) == 8;
    }

    public final boolean hasVersion()
    {
        return (2 & bitField0_) == 2;
    }

    /**
     * After the first call, the stored 0 or 1 is returned without checking again.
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
            // Request type is the only field this check requires.
            if(!hasRequestType())
            {
                memoizedIsInitialized = 0;
                return false;
            } else
            {
                memoizedIsInitialized = 1;
                return true;
            }
        }
    }

    public final MCSProto$Transfer$Header$Builder newBuilderForType()
    {
        return newBuilder();
    }

    public final MCSProto$Transfer$Header$Builder toBuilder()
    {
        return newBuilder(this);
    }

    protected final java.lang.Object writeReplace()
        throws ObjectStreamException
    {
        return super.writeReplace();
    }

    /**
     * getSerializedSize runs first to fill the size memo and, on that first run, to convert a
     * String host package name to its ByteString. The enum is written by its wire number from
     * getNumber.
     */
    public final void writeTo(CodedOutputStream codedoutputstream)
        throws IOException
    {
        getSerializedSize();
        if((1 & bitField0_) == 1)
            codedoutputstream.writeEnum(1, requestType_.getNumber());
        if((2 & bitField0_) == 2)
            codedoutputstream.writeInt32(2, version_);
        if((4 & bitField0_) == 4)
            codedoutputstream.writeBytes(3, getHostPkgNameBytes());
        if((8 & bitField0_) == 8)
            codedoutputstream.writeInt32(4, sdkVersion_);
    }

    /**
     * Executes after defaultInstance is assigned, because static initializers run in textual
     * order.
     */
    static 
    {
        defaultInstance.initFields();
    }
}
