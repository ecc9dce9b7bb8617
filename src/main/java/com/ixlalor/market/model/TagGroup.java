/*
 * Titled, named group of tags; the constructor creates the tag list empty.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;

public class TagGroup {

	public String title;
	public String name;
	public ArrayList<TagItem> tags;
	
	public TagGroup(){
		tags = new ArrayList<>();
	}
}
