/*
 * Serializable state of a paged product listing: query settings, counts and product lists. reset
 * empties the main lists so the object can be reused for a new query; release empties and nulls
 * them, so any later access to those lists must allow for null.
 */
package com.ixlalor.market.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductCatalog implements Serializable {
    public ArrayList<ProductItem> products = new ArrayList<ProductItem>();
    public int pageCount;
    public int page;
    public ArrayList<ProductItem> extras = new ArrayList<ProductItem>();
    public int state;
    public ArrayList<ProductItem> items = new ArrayList<ProductItem>();
    public String searchTip;
    public boolean isEnd;
	/**
	 * Starts at -1, the same value reset puts back.
	 */
	public int index = -1;
	public int total;
	public int type;
	public String sort;
	public int pageIndex;
	public String keyword;
	public String filter;
	
	public String source;
	
	public boolean loaded = false;
	
	public ArrayList<ProductItem> productList = new ArrayList<ProductItem>();
	public ArrayList<ProductItem> addProductList = new ArrayList<ProductItem>();
	public ArrayList<ProductItem> backupProductList = new ArrayList<ProductItem>();
	public List<CategoryEntry> categoryList = new ArrayList<CategoryEntry>();
	
	/**
	 * Fields outside the four main lists and the query settings are left as they are, among them
	 * products, extras, items, page, pageCount, state, isEnd, source and loaded.
	 */
	public void reset() {
		// The null checks let reset run after release; lists that release nulled stay null.
		if (this.productList != null) {
			this.productList.clear();
		}
		if (this.addProductList != null) {
			this.addProductList.clear();
		}
		if (this.backupProductList != null) {
			this.backupProductList.clear();	
		}
		if (this.categoryList != null) {
			this.categoryList.clear();
		}
		this.type = 0;
		this.index = -1;
		this.total = 0;
		this.keyword = null;
		this.sort = null;
		this.filter = null;
		this.pageIndex = 0;
	}
	
	public void release() {
		if (this.productList != null) {
			// Clearing first also empties the list for any other holder of the same object.
			this.productList.clear();
			this.productList = null;
		}
		if (this.addProductList != null) {
			this.addProductList.clear();
			this.addProductList = null;
		}
		if (this.backupProductList != null) {
			this.backupProductList.clear();	
			this.backupProductList = null;
		}
		if (this.categoryList != null) {
			this.categoryList.clear();
			this.categoryList = null;
		}
		this.keyword = null;
		this.sort = null;
		this.filter = null;
	}

	@Override
	public String toString() {
		// The output is index, total and page index, then the four lists in order, each item
		// ending in the literal text /r.
		String ret = this.index + " " + this.total + " " + this.pageIndex;
		
		ret += " productList: ";
		for (ProductItem p : this.productList) {
			ret += p + "/r";
		}
		
		ret += " addProductList: ";
		for (ProductItem p : this.addProductList) {
			ret += p + "/r";
		}
		
		ret += " backupProductList: ";
		for (ProductItem p : this.backupProductList) {
			ret += p + "/r";
		}
		
		ret += " categoryList: ";
		for (CategoryEntry c : this.categoryList) {
			ret += c + "/r";
		}
		return ret;
	}
}
