package com.oppo.upgrade.util;

import android.content.Context;

/**
 * Looks up the host application's resources by name, so the upgrade module needs no R class.
 */
public class ResourceHelper {

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getViewId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getStringResId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getDimenId(Context context, String name) {
		return getId(context, name, "dimen");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static String getString(Context context, String name) {
		return context.getString(getStringId(context, name));
	}
}
