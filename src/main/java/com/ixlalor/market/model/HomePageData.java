/*
 * Serializable snapshot of home page content: text fields, a featured ad, paging state and six
 * lists of ads and products.
 */
package com.ixlalor.market.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageData implements Serializable {
    public String promotion;
    public String updateTips;
    public String extraExtension;
    public boolean gameTabConfigurable;
	public AdItem featured;
	/**
	 * Paging starts at page 0 of 1, and cursor, last id and last time all hold the string "0"
	 * until they are filled.
	 */
	public int pageIndex = 0;
	public int pageCount = 1;
	public int totalCount;
	public String cursor = "0";
	public String lastId = "0";
	public String lastTime = "0";
	public boolean hasMore;
	
	public ArrayList<AdItem> banners = new ArrayList<AdItem>();
	public ArrayList<AdItem> popups = new ArrayList<AdItem>();
	public ArrayList<ProductItem> products = new ArrayList<ProductItem>();
	public ArrayList<AdItem> ads = new ArrayList<AdItem>();
	public ArrayList<ProductItem> recommends = new ArrayList<ProductItem>();
	public ArrayList<ProductItem> hotProducts = new ArrayList<ProductItem>();
	
	@Override
	public String toString() {
		// Prints page index, total and cursor, then banners, popups, ads, products, recommends and
		// hot products in that order, each item ending in /r; featured and the text fields are
		// left out.
		String ret = this.pageIndex + " " + this.totalCount + " " + this.cursor;
		
		ret += " productList: ";		
		for (AdItem i : this.banners) {
			ret += i + "/r";
		}
		for (AdItem i : this.popups) {
			ret += i + "/r";
		}
		for (AdItem i : this.ads) {
			ret += i + "/r";
		}
		for (ProductItem p : this.products) {
			ret += p + "/r";
		}
		for (ProductItem p : this.recommends) {
			ret += p + "/r";
		}
		for (ProductItem p : this.hotProducts) {
			ret += p + "/r";
		}
		
		return ret;
	}
}
