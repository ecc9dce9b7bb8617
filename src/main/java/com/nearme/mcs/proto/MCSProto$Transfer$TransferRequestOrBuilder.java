package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by TransferRequest and its builder. The has-methods report presence.
 */
public interface MCSProto$Transfer$TransferRequestOrBuilder extends MessageLiteOrBuilder {
	MCSProto$Transfer$Header getRequestHeader();

	MCSProto$Transfer$RequestEntity getRequestEntity();

	boolean hasRequestHeader();

	boolean hasRequestEntity();
}
