/*
 * Plain holder pairing a tag id with its name.
 */
package com.ixlalor.market.model;

public class TagItem {
	
	public int tagId;
	public String tagName;

}
