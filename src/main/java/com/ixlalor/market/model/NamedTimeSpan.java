/*
 * Named span with start and end times, a creation time, points and a description.
 */
package com.ixlalor.market.model;

public class NamedTimeSpan {
    public String description;
    public long points;
    public long createTime;
	public String name;
	public long startTime;
	public long endTime;
}
