package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by Transfer and its builder. Transfer has no fields of its own.
 */
public interface MCSProto$TransferOrBuilder extends MessageLiteOrBuilder {
}
