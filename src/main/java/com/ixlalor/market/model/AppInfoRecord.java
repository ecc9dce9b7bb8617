/*
 * Plain record of an item's id, size, dimensions, title, path and URL.
 */
package com.ixlalor.market.model;

public class AppInfoRecord {
	public int id;
	public long size;
	public int width;
	public int height;
	public String title;
	public String path;
	public String url;
}
