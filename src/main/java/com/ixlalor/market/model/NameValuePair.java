/*
 * Serializable pair of a name and an int value, both set through the constructor.
 */
package com.ixlalor.market.model;

import java.io.Serializable;

public class NameValuePair implements Serializable {
	public String name;
	public int value;
	
	public NameValuePair(String name, int value) {
		super();
		this.name = name;
		this.value = value;
	}
}
