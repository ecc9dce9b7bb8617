/*
 * Named group with a description, id and count, whose product list starts empty. toString prints
 * the name and id, then every product in order.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;

public class InstallRequiredGroup {

	public String name;
	public String desc;
	public int id;
	public int count;
	public ArrayList<ProductItem> productList = new ArrayList<>();
	
	public String toString(){
		String r = name + " " + id;
		r += " productList: ";
		for(ProductItem t : productList){
			r += t +"/r";
		}
		return r;
	}
}
