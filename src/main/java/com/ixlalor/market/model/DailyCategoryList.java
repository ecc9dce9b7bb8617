/*
 * Collects daily categories with a total count; index stays -1 until it is set.
 */
package com.ixlalor.market.model;


import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DailyCategoryList {
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public int index = -1;
	public int total;
	public ArrayList<DailyCategory> categories = new ArrayList<DailyCategory>();
	
	@Override
	public String toString() {
		// The text is the total followed by each category's own toString, with no separator
		// between categories.
		String ret = this.total + " ";
		
		ret += " categoryList: ";
		for (DailyCategory d : this.categories) {
			ret += d;
		}
		return ret;
	}
}
