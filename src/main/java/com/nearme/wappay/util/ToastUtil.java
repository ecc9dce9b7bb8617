package com.nearme.wappay.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 
 *@category Toast工具
 */
public class ToastUtil {
	/**
	 * Shared by every caller. These hold the last resource id shown and the time a repeat of it
	 * was last shown.
	 */
	private static int lastResID = 0;
	private static long oldTime = 0;

	/**
	 * Show short time toast.</br> 显示时 防止相同的toast在短时间内多次显示
	 * 
	 * @param context
	 *            activity context
	 * @param resId
	 *            The resource id of the string resource to use. Can be
	 *            formatted text.
	 */
	public static void show(Context context, int resId) {
		showShortTime(context, resId);
	}

	/**
	 * Show short time toast.
	 * 
	 * @param context
	 *            activity context
	 * @param s
	 *            The sequence to use. Can be formatted text.
	 */
	public static void show(Context context, String s) {
		// String messages are never de-duplicated. Only resource-id calls are.
		showShortTime(context, s);
	}

	/**
	 * @param context
	 *            activity context
	 * @param resId
	 *            The resource id of the string resource to use. Can be
	 *            formatted text.
	 */
	public static void showLongTime(Context context, int resId) {
		showLongTime(context, context.getString(resId));
	}

	/**
	 * @param context
	 *            activity context
	 * @param s
	 *            The sequence to use. Can be formatted text.
	 */
	public static void showLongTime(Context context, String s) {
		// context must be an Activity, or this cast throws.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(GetResource.getLayoutResource(context, "nearmepay_toast_layout"), null);
        TextView textView = (TextView) layout.findViewById(GetResource.getIdResource(context, "toast_msg"));
		textView.setText(s);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * @param context
	 *            activity context
	 * @param resId
	 *            The resource id of the string resource to use. Can be
	 *            formatted text.
	 */
	public static void showShortTime(Context context, int resId) {
		String mes = null;
		// A new id is shown at once and sets oldTime. The same id again is shown only
		// if more than 2000 ms have passed since oldTime.
		if (resId != lastResID) {
			lastResID = resId;
			mes = context.getString(resId);
			showShortTime(context, mes);
			oldTime = System.currentTimeMillis();
		} else {
			// 如果过两秒 就显示相同的消息
			long now = System.currentTimeMillis();
			if (now - oldTime > 2000) {
				lastResID = resId;
				mes = context.getString(resId);
				showShortTime(context, mes);
				oldTime = now;
			}
		}
	}

	/**
	 * @param context
	 *            activity context
	 * @param s
	 *            The sequence to use. Can be formatted text.
	 */
	public static void showShortTime(Context context, String s) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(GetResource.getLayoutResource(context, "nearmepay_toast_layout"), null);
        TextView textView = (TextView) layout.findViewById(GetResource.getIdResource(context, "toast_msg"));
		textView.setText(s);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();

	}
}
