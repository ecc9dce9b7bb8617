/*
 * Immutable pairing of a fragment with a string tag, both set once in the constructor and read
 * back through getters.
 */
package com.ixlalor.market.model;

import color.support.v4.app.Fragment;

public class FragmentTab {
	private Fragment fragment;
	private String tag;

	public FragmentTab(String tag, Fragment fragment) {
		this.tag = tag;
		this.fragment = fragment;
	}

	public Fragment getFragment() {
		return this.fragment;
	}

	public String getTag() {
		return this.tag;
	}
}
