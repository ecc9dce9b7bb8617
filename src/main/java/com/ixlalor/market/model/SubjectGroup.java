/*
 * Category id and name with a list of ExchangeItem entries that starts empty.
 */
package com.ixlalor.market.model;

import java.util.ArrayList;

public class SubjectGroup {

	public int categoryId;
	public String categoryName;
	
	public ArrayList<ExchangeItem> subItems = new ArrayList<>();
}
