/*
 * Named, numbered group of products.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;

public class ProductGroup {
	public String name;
	public int id;
	public ArrayList<ProductItem> products = new ArrayList<ProductItem>();
	
	@Override
	public String toString() {
		// Prints name and id, then each product followed by the literal /r.
		String ret = this.name + " " + this.id;
		
		ret += " productList: ";
		for (ProductItem p : this.products) {
			ret += p + "/r";
		}
		
		return ret;
	}
}
