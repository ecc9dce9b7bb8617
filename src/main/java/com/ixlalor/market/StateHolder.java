/*
 * Plain mutable holder of a code, title and index, starting at 0, empty and 0.
 */
package com.ixlalor.market;

public class StateHolder{
	public int code = 0;
	public String title = "";
	public int index = 0;
}
