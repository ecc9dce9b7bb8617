/*
 * Serializable pairing of a product catalog with a list of string key-value entries.
 */
package com.ixlalor.market.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductCatalogBundle implements Serializable {
	/**
	 * One key string paired with one value string.
	 */
	public static class BundleEntry implements Serializable {
		public String key;
		public String value;
	}
	
	public ArrayList<BundleEntry> entries = new ArrayList<BundleEntry>();
	public ProductCatalog catalog = new ProductCatalog();
}
