/*
 * Read-only view of the message: a getter for each value, a has method for each of the ten
 * singular fields, and index, count and list access for the repeated display periods.
 * MCSProto$Transfer$MessageEntity implements it.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public abstract interface MCSProto$Transfer$MessageEntityOrBuilder extends MessageLiteOrBuilder {
	public abstract String getContent();

	public abstract long getDeadline();

	/**
	 * Takes an index from 0 to getDisplayPeriodsCount()-1.
	 */
	public abstract MCSProto$Transfer$DisplayPeriod getDisplayPeriods(int index);

	public abstract int getDisplayPeriodsCount();

	/**
	 * Returns a raw List whose elements are DisplayPeriod messages, in the order they were parsed
	 * or added.
	 */
	public abstract List getDisplayPeriodsList();

	/**
	 * Returns 23 when the field is unset.
	 */
	public abstract int getEndHour();

	public abstract long getExpireTime();

	public abstract boolean getForcedDelivery();

	public abstract String getMsgId();

	public abstract String getMsgRule();

	public abstract String getPkgName();

	public abstract int getStartHour();

	public abstract String getTitle();

	public abstract boolean hasContent();

	public abstract boolean hasDeadline();

	public abstract boolean hasEndHour();

	public abstract boolean hasExpireTime();

	public abstract boolean hasForcedDelivery();

	/**
	 * Reports field 1, the only field that isInitialized requires.
	 */
	public abstract boolean hasMsgId();

	public abstract boolean hasMsgRule();

	public abstract boolean hasPkgName();

	public abstract boolean hasStartHour();

	public abstract boolean hasTitle();
}
