/*
 * Maps a wire number to the matching StatisticsEntity MsgStatus constant through that enum's
 * valueOf.
 */
package com.nearme.mcs.proto;

final class MsgStatusLiteMap implements com.google.protobuf.Internal.EnumLiteMap {
  
  @Override
  public final com.google.protobuf.Internal.EnumLite findValueByNumber(final int number) {
    return MCSProto$Transfer$StatisticsEntity$MsgStatus.valueOf(number);
  }
}
