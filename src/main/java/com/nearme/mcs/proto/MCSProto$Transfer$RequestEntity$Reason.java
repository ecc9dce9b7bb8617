/*
 * Defines the reason codes for a request's failReson field (field 3), each tied to wire number 0,
 * 1 or 2. getNumber gives the encoded value and valueOf reverses it, and TYPE_OK is what
 * RequestEntity holds when the field is unset.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

public enum MCSProto$Transfer$RequestEntity$Reason
        implements Internal.EnumLite {
    TYPE_OK(0, 0),
    TYPE_NO_NET(1, 1),
    TYPE_UNKNOWN(2, 2);

    public static final int TYPE_OK_VALUE = 0;
    public static final int TYPE_NO_NET_VALUE = 1;
    public static final int TYPE_UNKNOWN_VALUE = 2;
    private static Internal.EnumLiteMap internalValueMap
            = new RequestReasonLiteMap();
    private final int value;

    MCSProto$Transfer$RequestEntity$Reason(int index, int value) {
        this.value = value;
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Returns null for any number outside 0 to 2, for example 5, so an unrecognised value read off
     * the wire maps to no constant.
     */
    public static MCSProto$Transfer$RequestEntity$Reason valueOf(int value) {
        switch (value) {
            case 0:
                return TYPE_OK;
            case 1:
                return TYPE_NO_NET;
            case 2:
                return TYPE_UNKNOWN;
            default:
                return null;
        }
    }

    @Override
    public final int getNumber() {
        return value;
    }
}
