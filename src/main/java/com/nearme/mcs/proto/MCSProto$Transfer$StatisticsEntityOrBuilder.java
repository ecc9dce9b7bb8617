/*
 * Read accessors that StatisticsEntity implements: msgId with its presence flag, plus indexed,
 * counted and whole-list access to the MsgStatus values.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public abstract interface MCSProto$Transfer$StatisticsEntityOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract String getMsgId();
  
  public abstract MCSProto$Transfer$StatisticsEntity$MsgStatus getMsgStatusList(int index);
  
  public abstract int getMsgStatusListCount();
  
  public abstract List getMsgStatusListList();
  
  public abstract boolean hasMsgId();
}
