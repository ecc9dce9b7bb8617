/*
 * Read accessors for the transfer response, implemented by MCSProto$Transfer$ResponseEntity: has
 * methods report whether an optional scalar was present, get methods return its value or default,
 * and the holiday and message-entity lists are read by index, by count or as a whole list.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface MCSProto$Transfer$ResponseEntityOrBuilder extends MessageLiteOrBuilder {

    MCSProto$Transfer$Holiday getHolidays(int i);

    int getHolidaysCount();

    List getHolidaysList();

    MCSProto$Transfer$MessageEntity getMessageEntities(int i);

    int getMessageEntitiesCount();

    List getMessageEntitiesList();

    boolean getNeedNextTimes();

    boolean getNeedReportExpLog();

    int getPingMaxTimes();

    int getPingPeriod();

    int getPullMsgDelayHour();

    int getPullStategyDelayDays();

    String getPullTime();

    int getResultCode();

    boolean hasNeedNextTimes();

    boolean hasNeedReportExpLog();

    boolean hasPingMaxTimes();

    boolean hasPingPeriod();

    boolean hasPullMsgDelayHour();

    boolean hasPullStategyDelayDays();

    boolean hasPullTime();

    boolean hasResultCode();
}
