package com.ixlalor.market.model;

import java.util.ArrayList;

public class CommentList2 {
    public int userGrade;
	
	/**
	 * Stays -1 until a page is set.
	 */
	public int page = -1;
	public int total;
	public String cursor;
	public int reviewCount;
	public float averageRating;
	public float positiveRate;
	public ArrayList<CommentItem2> hotComments = new ArrayList<CommentItem2>();
	public ArrayList<CommentItem2> commentList = new ArrayList<CommentItem2>();
	public ArrayList<Integer> commentIds = new ArrayList<Integer>();
	
	/**
	 * Prints page, total and each comment on its own line, then each id followed by a comma.
	 * hotComments is not included.
	 */
	public String toString(){
		String r = page + " " + total;
		r += " commentList: ";
		for(CommentItem2 t : commentList){
			r += t +"\r\n";
		}
		for(Integer s : commentIds){
			r+= s+",";
		}
		return r;
	}

}
