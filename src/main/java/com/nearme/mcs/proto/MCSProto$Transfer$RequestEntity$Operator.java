/*
 * Defines the fixed set of operator codes for a request's operatorType field (field 11), each tied
 * to wire number 0 to 3. getNumber gives the encoded value and valueOf reverses it. RequestEntity
 * uses MOBILE_OPERATOR (0) when the field was never set.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

public enum MCSProto$Transfer$RequestEntity$Operator
        implements Internal.EnumLite {
    MOBILE_OPERATOR(0, 0),
    UNICOM_OPERATOR(1, 1),
    TELECOM_OPERATOR(2, 2),
    UNKNOWN_OPERATOR(3, 3);

    public static final int MOBILE_OPERATOR_VALUE = 0;
    public static final int UNICOM_OPERATOR_VALUE = 1;
    public static final int TELECOM_OPERATOR_VALUE = 2;
    public static final int UNKNOWN_OPERATOR_VALUE = 3;
    private static Internal.EnumLiteMap internalValueMap
            = new RequestOperatorLiteMap();
    private final int value;

    MCSProto$Transfer$RequestEntity$Operator(int index, int value) {
        this.value = value;
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Maps a wire number back to its constant. Any number outside 0 to 3, such as 4, yields null
     * rather than an exception, so callers decoding data must check for null.
     */
    public static MCSProto$Transfer$RequestEntity$Operator valueOf(int value) {
        switch (value) {
            case 0:
                return MOBILE_OPERATOR;
            case 1:
                return UNICOM_OPERATOR;
            case 2:
                return TELECOM_OPERATOR;
            case 3:
                return UNKNOWN_OPERATOR;
            default:
                return null;
        }
    }

    @Override
    public final int getNumber() {
        return value;
    }
}
