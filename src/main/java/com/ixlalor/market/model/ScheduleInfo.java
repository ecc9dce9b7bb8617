/*
 * Schedule entry with time, type, state, an index starting at -1 and a list of timed items.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;

public class ScheduleInfo {
	public long time;
	public int type;
	public int state;
	public int index = -1;
	public ArrayList<NamedTimeSpan> items = new ArrayList<NamedTimeSpan>();
}
