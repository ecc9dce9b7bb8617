/*
 * One page of products with ads, tags, a title and the ids of its products.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;

public class ProductPage {
	public int pageNum = -1;
	public int totalCount;
	public String title = "";
	public ArrayList<ProductItem> products = new ArrayList<ProductItem>();
	public ArrayList<AdItem> ads = new ArrayList<AdItem>();
	public ProductTagList tags = new ProductTagList();
	public ArrayList<String> productIds = new ArrayList<String>();
	
	@Override
	public String toString() {
		// Only page number, total and product ids are printed; products, ads and tags are left
		// out.
		String ret = this.pageNum + " " + this.totalCount;
		
		ret += " productList: ";
		for (String pid : this.productIds) {
			ret += pid + "/r";
		}
		
		return ret;
	}
}
