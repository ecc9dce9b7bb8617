/*
 * Read-only accessors for the header's four fields and their presence flags, implemented by
 * MCSProto$Transfer$Header so callers can read values without the concrete class.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MCSProto$Transfer$HeaderOrBuilder extends MessageLiteOrBuilder
{
    public abstract java.lang.String getHostPkgName();

    public abstract MCSProto$Transfer$Header$Type getRequestType();

    public abstract int getSdkVersion();

    public abstract int getVersion();

    public abstract boolean hasHostPkgName();

    public abstract boolean hasRequestType();

    public abstract boolean hasSdkVersion();

    public abstract boolean hasVersion();
}
