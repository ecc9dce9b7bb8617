package com.ixlalor.market.model;

/**
 * Plain field holder with no checks. size is a long, so it can hold values above the int range.
 */
public class AppInfoRecord {
    public int finalType;
    public String name;
    public String description;
    public int type;
    public String cardPassword;
    public long relatedId;
	public int id;
	public long size;
	public int width;
	public int height;
	public String title;
	public String path;
	public String url;
}
