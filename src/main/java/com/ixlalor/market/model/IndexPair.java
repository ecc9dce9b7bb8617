/*
 * Mutable pair of ints, both zero after the no-argument constructor.
 */
package com.ixlalor.market.model;

public class IndexPair {

	public int first;
	public int second;
	
	public IndexPair() {

	}
	
}
