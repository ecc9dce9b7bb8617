/*
 * Read-only view of the six experiment-log fields, with a getter for each value and a has-method
 * for its presence. MCSProto$Transfer$ExpLogEntity implements it, so callers can read fields
 * without the concrete class.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MCSProto$Transfer$ExpLogEntityOrBuilder extends MessageLiteOrBuilder
{
    public abstract java.lang.String getColorOsVersion();

    public abstract java.lang.String getExpBody();

    public abstract int getExpCount();

    public abstract java.lang.String getExpDes();

    public abstract int getExpId();

    public abstract java.lang.String getOsVersion();

    public abstract boolean hasColorOsVersion();

    public abstract boolean hasExpBody();

    public abstract boolean hasExpCount();

    public abstract boolean hasExpDes();

    public abstract boolean hasExpId();

    public abstract boolean hasOsVersion();
}
