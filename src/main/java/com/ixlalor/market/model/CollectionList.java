/*
 * One page of collection products with paging counts; categoryId defaults to -1 and products
 * starts empty.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;

public class CollectionList {
    public int end;
    public int total;
	
	public int totalCount;
	public int categoryId = -1;
	public ArrayList<CollectionProductItem> products = new ArrayList<>();
	
	/**
	 * Prints categoryId and totalCount, then each product followed by a carriage return.
	 */
	public String toString(){
		String r = categoryId + " " + totalCount;
		r += " productList: ";
		for(CollectionProductItem t : products){
			r += t +"\r";
		}
		return r;
	}
}
