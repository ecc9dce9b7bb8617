package com.ixlalor.market.model;

import java.util.ArrayList;

/**
 * Named group of InstallRequiredGroup entries. groups starts as an empty list.
 */
public class ProductGroupList {
    public String infoUrl;
    public int num;
	public int groupId;
	public String groupName;
	public ArrayList<InstallRequiredGroup> groups = new ArrayList<>();
}
