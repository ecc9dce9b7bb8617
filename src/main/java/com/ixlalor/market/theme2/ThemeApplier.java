/*
 * Applies a theme file by refreshing ThemePaths.themeType first and then starting a service whose
 * action and extra names depend on that type.
 */
package com.ixlalor.market.theme2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ixlalor.market.util.MarketUtils;

import java.io.File;

public class ThemeApplier {
	
	public static void applyTheme(Context context, String themefile, Handler themeAppliedReceiver) {
		ThemePaths.detectThemeType(context);
		sendApplyThemeIntent(context, themefile);
	}
	
	private static boolean sendApplyThemeIntent(Context context, String themefile) {
		if (MarketUtils.isEmptyValue(themefile)) {
			return false;
		}
		// The literal "Defult_Theme" passes without any file on disk; any other path that does not
		// exist returns false and starts no service.
		if (new File(themefile).exists() || themefile.equals("Defult_Theme")) {
			// themeType is 0 here when detectThemeType matched the desktop type or the solution
			// check failed.
			if (ThemePaths.themeType == 0) {		//3rdparty
				Intent intent = new Intent("com.oppo.thirdpartThemeChanged");
				intent.putExtra("path", themefile);
				intent.putExtra("isdefault", false);
				context.startService(intent);
			} else {	//themespace
				Intent intent = new Intent("com.nearme.themespace.applytheme");
				intent.putExtra("THEME_PATH", themefile);
				context.startService(intent);
			}
			return true;
		}
		return false;
	}
	
}
