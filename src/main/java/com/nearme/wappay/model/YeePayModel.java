/*
 * Plain holder for the four values that JsonParser.getYeePayInfo reads from a JSON response: two
 * strings, an int and a boolean, each with a getter and setter that store or return it unchecked.
 */
package com.nearme.wappay.model;

public class YeePayModel {
	private String ver;
	private String fn;
	private int len;
	private boolean force;

	public String getFn() {
		return fn;
	}

	public boolean getForce() {
		return force;
	}

	public int getLen() {
		return len;
	}

	public String getVer() {
		return ver;
	}

	public void setFn(String fn) {
		this.fn = fn;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}
}
