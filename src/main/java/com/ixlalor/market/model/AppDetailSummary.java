/*
 * Serializable holder for an app's detail summary: charge and open flags, a rating with per-star
 * counts, and evaluation and category lists that start empty, so loops over them need no null
 * check.
 */
package com.ixlalor.market.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AppDetailSummary implements Serializable {
    public int id;
    public int themeCharge;
    public int picCharge;
    public int musicCharge;
    public int a8Open;
    public int androidPicOpen;

	public int rating;
	public int totalCount;
	public int fiveStarCount;
	public int fourStarCount;
	public int threeStarCount;
	@Deprecated
	public int twoStarCount;
	@Deprecated
	public int oneStarCount;
	public ArrayList<EvaluationItem> evaluationList = new ArrayList<>();
	public ArrayList<CategoryEntry> categoryList = new ArrayList<>();
	
	/**
	 * Joins rating, total and the five- to two-star counts with spaces, then appends each
	 * category's own toString with no separator.
	 */
	public String toString(){
		String r = rating + " " + totalCount + " "
				+ fiveStarCount + " " + fourStarCount + " " + threeStarCount
				+ " " + twoStarCount;
		r += "\ncategoryList: ";
		
		for(CategoryEntry ce : categoryList){
			r += ce.toString();
		}
		
		return r;
	}

}
