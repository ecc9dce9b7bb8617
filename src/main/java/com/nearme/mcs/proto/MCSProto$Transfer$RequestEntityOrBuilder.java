/*
 * Declares the read side of a request entity, which RequestEntity implements. It has presence
 * checks for the eight singular fields, value getters, and count, index and list access for the
 * three repeated entity lists. Code that only reads can accept this interface instead of a
 * concrete message.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface MCSProto$Transfer$RequestEntityOrBuilder extends MessageLiteOrBuilder {
    MCSProto$Transfer$AppInfoEntity getAppInfoEntities(int index);

    int getAppInfoEntitiesCount();

    List getAppInfoEntitiesList();

    String getDeviceId();

    MCSProto$Transfer$ExpLogEntity getExpLogEntities(int index);

    int getExpLogEntitiesCount();

    List getExpLogEntitiesList();

    MCSProto$Transfer$RequestEntity$Reason getFailReson();

    boolean getIsDetailExpLog();

    String getLastPullTime();

    String getMobileModel();

    String getNetType();

    MCSProto$Transfer$RequestEntity$Operator getOperatorType();

    String getRemoteIP();

    MCSProto$Transfer$StatisticsEntity getStatisticsEntities(int index);

    int getStatisticsEntitiesCount();

    List getStatisticsEntitiesList();

    /**
     * Has-methods exist only for singular fields; the repeated lists show emptiness through their
     * count methods.
     */
    boolean hasDeviceId();

    boolean hasFailReson();

    boolean hasIsDetailExpLog();

    boolean hasLastPullTime();

    boolean hasMobileModel();

    boolean hasNetType();

    boolean hasOperatorType();

    boolean hasRemoteIP();
}
