/*
 * Group of named time spans within one start and end time.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;

public class TimeSpanGroup {
	public long startTime;
	public long endTime;
	public ArrayList<NamedTimeSpan> items = new ArrayList<NamedTimeSpan>();
}
