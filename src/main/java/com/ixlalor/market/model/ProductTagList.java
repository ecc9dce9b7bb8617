/*
 * Serializable list of tags, each with a name, a count and a type.
 */
package com.ixlalor.market.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductTagList implements Serializable {
	public static class TagEntry implements Serializable {
		public String name;
		public int count;
		public int type;
	}
	
	public ArrayList<TagEntry> tags = new ArrayList<TagEntry>();
}
