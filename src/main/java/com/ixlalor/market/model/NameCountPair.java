/*
 * Plain pair of a name and an integer count.
 */
package com.ixlalor.market.model;

public class NameCountPair {
	public String name;
	public int count;
}
