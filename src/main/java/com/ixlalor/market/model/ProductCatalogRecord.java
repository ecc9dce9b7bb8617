/*
 * Catalog with a long id; the constructor always creates an empty catalog.
 */
package com.ixlalor.market.model;

public class ProductCatalogRecord {
	public long id;
	public ProductCatalog catalog;
	
	public ProductCatalogRecord() {
		super();
		this.catalog = new ProductCatalog();
	}
}
