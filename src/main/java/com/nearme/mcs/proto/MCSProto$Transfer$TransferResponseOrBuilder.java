package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by TransferResponse and its builder. The has-methods report presence.
 */
public interface MCSProto$Transfer$TransferResponseOrBuilder extends MessageLiteOrBuilder {
	MCSProto$Transfer$Header getResponseHeader();

	MCSProto$Transfer$ResponseEntity getResponseEntity();

	boolean hasResponseHeader();

	boolean hasResponseEntity();
}
