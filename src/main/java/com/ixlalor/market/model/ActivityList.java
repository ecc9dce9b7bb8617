/*
 * Holds one page of activity entries; page stays -1 until a page number is set.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;

public class ActivityList {
	public int page = -1;
	public int total;
	public ArrayList<ActivityItemInfo> activities = new ArrayList<ActivityItemInfo>();
}
