/*
 * Parses and prints pairs of integer ranges, a current range and a next one.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;

public class TimeSlot {
	public int start;
	public int end;
	public int nextStart;
	public int nextEnd;
	
	/**
	 * Slots are split by # and each is written as a-b,c-d, so "8-10,12-14#18-20,21-22" gives two
	 * slots, the first with start 8, end 10, nextStart 12 and nextEnd 14. The input must be
	 * non-null, and a slot missing its comma or a dash throws.
	 */
	public static ArrayList<TimeSlot> parseList(String s) {
		ArrayList<TimeSlot> items = new ArrayList<TimeSlot>();
		String[] parts = s.split("#");
		for (int i = 0; i < parts.length; ++i) {
			String[] times = parts[i].split(",");
			String[] time0 = times[0].split("-");
			String[] time1 = times[1].split("-");
			TimeSlot slot = new TimeSlot();
			slot.start = Integer.parseInt(time0[0]);
			slot.end = Integer.parseInt(time0[1]);
			slot.nextStart = Integer.parseInt(time1[0]);
			slot.nextEnd = Integer.parseInt(time1[1]);
			items.add(slot);
		}
		return items;
	}
	
	@Override
	public String toString() {
		String ret = "start:" + this.start + ",";
		ret += "end:" + this.end + ",";
		ret += "nextStart:" + this.nextStart + ",";
		ret += "nextEnd:" + this.nextEnd + "\n";
		return ret;
	}
}
