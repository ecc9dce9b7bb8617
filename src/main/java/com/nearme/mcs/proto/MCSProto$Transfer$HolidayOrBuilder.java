/*
 * Read-only accessors for the two optional fields: the has methods report presence, and the
 * getters return the stored value or its default.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface MCSProto$Transfer$HolidayOrBuilder extends MessageLiteOrBuilder {
	public abstract String getDate();

	public abstract long getDeadline();

	public abstract boolean hasDate();

	public abstract boolean hasDeadline();
}
