package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by DisplayPeriod and its builder. The has-methods report presence.
 */
public interface MCSProto$Transfer$DisplayPeriodOrBuilder extends MessageLiteOrBuilder {
	int getStartHour();

	int getStartMin();

	int getEndHour();

	int getEndMin();

	boolean hasStartHour();

	boolean hasStartMin();

	boolean hasEndHour();

	boolean hasEndMin();
}
