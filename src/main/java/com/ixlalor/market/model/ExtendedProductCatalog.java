/*
 * Adds a paging offset, a page size and a version number to ProductCatalog.
 */
package com.ixlalor.market.model;

public class ExtendedProductCatalog extends ProductCatalog {
	public int offset = 0;
	public int pageSize;
	public int version = 1;
	
	public ExtendedProductCatalog() {
		super();
	}
	
	@Override
	public void release() {
		super.release();
		// Version returns to its starting value of 1 after the parent's release.
		this.version = 1;
	}
	
	@Override
	public String toString() {
		// The item lists follow these four numbers, and each item ends in the literal text /r.
		String ret = this.index + " " + this.total + " " + this.pageIndex + " " + this.version;
		
		ret += " productList: ";
		for (ProductItem p : this.productList) {
			ret += p + "/r";
		}
		
		ret += " addProductList: ";
		for (ProductItem p : this.addProductList) {
			ret += p + "/r";
		}
		return ret;
	}
}
