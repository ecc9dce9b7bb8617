package com.nearme.wappay.util;

import android.content.Context;

/**
 * 按名称查找宿主应用的资源id（支付SDK不依赖宿主的R类）
 */
public class GetResource {

	private static int getResource(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getIdResource(Context context, String name) {
		return getResource(context, name, "id");
	}

	public static int getLayoutResource(Context context, String name) {
		return getResource(context, name, "layout");
	}

	public static int getStringResource(Context context, String name) {
		return getResource(context, name, "string");
	}

	public static int getDrawableResource(Context context, String name) {
		return getResource(context, name, "drawable");
	}

	public static int getStyleResource(Context context, String name) {
		return getResource(context, name, "style");
	}
}
