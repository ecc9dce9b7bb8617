/*
 * Icon entry for one app, sized from resources and compared by package name.
 */
package com.ixlalor.market.model;

import android.content.res.Resources;

import com.ixlalor.market.R;

public class AppIconInfo {
	public long id;
	public String label = "null";
	public String packageName;
	public int position = -1;
	public int iconWidth;
	public int iconHeight;
	
	/**
	 * Both sides take the same square dimension, and this is returned so the call can be chained.
	 */
	public AppIconInfo applyIconSize(Resources res) {
		this.iconWidth = res.getDimensionPixelSize(R.dimen.app_icon_size);
		this.iconHeight = res.getDimensionPixelSize(R.dimen.app_icon_size);
		return this;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equal only when both package names are non-null and match.
		if (this.packageName != null && obj != null && ((AppIconInfo) obj).packageName != null) {
			return this.packageName.equals(((AppIconInfo) obj).packageName);
		}
		return false;
	}
}
