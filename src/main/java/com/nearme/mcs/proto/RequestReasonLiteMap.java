/*
 * Maps a wire number to the matching RequestEntity Reason constant through that enum's valueOf.
 */
package com.nearme.mcs.proto;

final class RequestReasonLiteMap implements com.google.protobuf.Internal.EnumLiteMap {
  
  @Override
  public final com.google.protobuf.Internal.EnumLite findValueByNumber(final int number) {
    return MCSProto$Transfer$RequestEntity$Reason.valueOf(number);
  }
}
