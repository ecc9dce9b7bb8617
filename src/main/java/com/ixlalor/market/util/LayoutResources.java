package com.ixlalor.market.util;

import android.content.Context;

import com.ixlalor.market.R;

/**
 * isUseNewLayout is always true and both getters return fixed drawables, so the context never
 * changes the result.
 */
public class LayoutResources {

	public static boolean isUseNewLayout(Context context) {
		// Always use new layout.
		return true;
	}

	public static int getTabBackground(Context context) {
		if (isUseNewLayout(context)) {
			// both layouts use the same background
		}
		return R.drawable.tab_normal_background;
	}

	public static int getShortcutButtonBackground(Context context) {
		if (isUseNewLayout(context)) {
			// both layouts use the same background
		}
		return R.drawable.nearme_shourt_cut_button_bg;
	}
}
