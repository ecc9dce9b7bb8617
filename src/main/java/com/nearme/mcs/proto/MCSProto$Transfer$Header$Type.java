/*
 * Protobuf lite enum of request kinds for the transfer header, with each constant paired with its
 * wire number from 0 to 4; valueOf(int) maps a number back to its constant.
 */
package com.nearme.mcs.proto;

public enum MCSProto$Transfer$Header$Type
    implements com.google.protobuf.Internal.EnumLite
{
    TYPE_RECESSION_STRATEGY(0, 0),
    TYPE_PULL_MESSAGE(1, 1),
    TYPE_REPORT_STATISTICS(2, 2),
    TYPE_REPORT_APP_INFO(3, 3),
    TYPE_REPORT_EXP_LOG(4, 4);

    /**
     * The first argument is not stored; only the wire number j is kept, and getNumber returns it.
     */
    private MCSProto$Transfer$Header$Type(int i, int j)
    {
        value = j;
    }

    public static com.google.protobuf.Internal.EnumLiteMap internalGetValueMap()
    {
        return internalValueMap;
    }

    public static MCSProto$Transfer$Header$Type valueOf(int i)
    {
        // Unknown numbers return null rather than throwing, so callers decoding wire data must
        // handle null.
        switch(i)
        {
        default:
            return null;

        case 0:
            return TYPE_RECESSION_STRATEGY;

        case 1:
            return TYPE_PULL_MESSAGE;

        case 2:
            return TYPE_REPORT_STATISTICS;

        case 3:
            return TYPE_REPORT_APP_INFO;

        case 4:
            return TYPE_REPORT_EXP_LOG;
        }
    }

    public final int getNumber()
    {
        return value;
    }

    public static final int TYPE_PULL_MESSAGE_VALUE = 1;
    public static final int TYPE_RECESSION_STRATEGY_VALUE = 0;
    public static final int TYPE_REPORT_APP_INFO_VALUE = 3;
    public static final int TYPE_REPORT_EXP_LOG_VALUE = 4;
    public static final int TYPE_REPORT_STATISTICS_VALUE = 2;
    /**
     * Handed to the protobuf runtime through internalGetValueMap.
     */
    private static com.google.protobuf.Internal.EnumLiteMap internalValueMap = new HeaderTypeLiteMap();
    private final int value;
}
