/*
 * One page of comments with review totals, average and positive rates, hot comments, the main list
 * and comment ids; page starts at -1 and every list starts empty.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;

public class CommentPage {
    public int userGrade;
	
	public int page = -1;
	public int total;
	public String cursor;
	public int reviewCount;
	public float averageRating;
	public float positiveRate;
	public ArrayList<CommentEntry> hotComments = new ArrayList<CommentEntry>();
	public ArrayList<CommentEntry> commentList = new ArrayList<CommentEntry>();
	public ArrayList<Integer> commentIds = new ArrayList<Integer>();
	
	/**
	 * Prints page and total, each comment on its own line, then every id followed by a comma, so
	 * ids 3 and 7 print as 3,7,.
	 */
	public String toString(){
		String r = page + " " + total;
		r += " commentList: ";
		for(CommentEntry t : commentList){
			r += t +"\r\n";
		}
		for(Integer s : commentIds){
			r+= s+",";
		}
		return r;
	}

}
