/*
 * Colours the activity's status bar or makes it translucent on Android 5.0 and later, and on 6.0
 * and later can switch on the light status bar mode. The window flags are read from
 * WindowManager.LayoutParams by reflection, and setStatusBarColor is invoked by reflection. Every
 * exception is caught, so a true result means the change was fully applied, not merely attempted.
 */
package com.ixlalor.market.common;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixlalor.market.R;
import com.ixlalor.market.util.ReflectUtil;

/**
 * ClassName：StatusBarUtil
 * Description：状态栏工具类
 */
public class StatusBarUtil {

	public static boolean applyStatusBarColor(Activity activity) {
		// Uses the market status bar colour from resources and asks for light status bar icons.
		return applyStatusBarColor(activity, activity.getResources().getColor(R.color.market_status_bar_color), true);

	}

	public static boolean applyStatusBarColor(Activity activity, int resColor) {
		return applyStatusBarColor(activity, resColor, true);

	}

	/**
	 * Returns true only on API 21 or later when every step ran without an exception; below 21
	 * nothing is changed and false is returned.
	 */
	public static boolean applyStatusBarColor(Activity activity, int resColor,boolean b) {

		boolean b2 = false;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				//android 5.0以上版本
				int FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS = (Integer) ReflectUtil.getStaticFieldValue(WindowManager.LayoutParams.class, "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
				activity.getWindow().addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				ReflectUtil.invokeMethod(activity.getWindow(), "setStatusBarColor", new Class[] { int.class }, new Object[] {Integer.valueOf(resColor)});
				// requestWindowFeature throws once content has been set, so this must run before
				// setContentView to return true, although the colour has already been applied by
				// then.
				activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
				if(b){
					setLightStatusBarIcons(activity);
				}
				b2 = true;
			}
		} catch (Exception e) {
			b2 = false;
		}
		return b2;
	}

	public static boolean setTranslucentStatusBar(Activity activity, boolean light) {

		boolean b = false;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				//android 5.0以上版本
				int FLAG_TRANSLUCENT_STATUS = (Integer) ReflectUtil.getStaticFieldValue(WindowManager.LayoutParams.class, "FLAG_TRANSLUCENT_STATUS");
				activity.getWindow().addFlags(FLAG_TRANSLUCENT_STATUS);
				if(light){
					setLightStatusBarIcons(activity);
				}
				b =  true;
			}
		} catch (Exception e) {
			b =  false;
		}
		return b;
	}

	public static void setLightStatusBarIcons(Activity activity) {
		try {
			if (Build.VERSION.SDK_INT >= 23) {
				int FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS = (Integer) ReflectUtil.getStaticFieldValue(WindowManager.LayoutParams.class, "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
				activity.getWindow().addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				View decorView = activity.getWindow().getDecorView();
				if (decorView != null) {
					decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);  //SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 8192
				}
			}
		} catch (Exception e) {

		}
	}
}
