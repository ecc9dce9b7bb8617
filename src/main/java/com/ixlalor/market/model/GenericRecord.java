/*
 * Loose record pairing an int type and an int flag with an untyped value.
 */
package com.ixlalor.market.model;

public class GenericRecord {
	public int type;
	public int flag;
	public Object value;
}
