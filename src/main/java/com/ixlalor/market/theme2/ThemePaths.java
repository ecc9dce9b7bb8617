/*
 * Holds the theme storage paths and the process-wide themeType flag that ThemeApplier reads.
 * themeType stays 1 until detectThemeType runs and sets it for the current device. Both directory
 * getters create the folder when it is missing.
 */
package com.ixlalor.market.theme2;

import android.content.Context;
import android.os.Environment;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;

import java.io.File;

public class ThemePaths {
	private static final String legacyThemesDir = Environment.getExternalStorageDirectory() + File.separator + "Themes" + File.separator;
	private static final String themesDir = MarketUtils.getMarketDir(OPPOMarketApplication.appContext) + File.separator + "Themes" + File.separator;
	
	public static int themeType = 1;	// 0 - 3rdparty;  1 - themespace

    public static final String themeStoreDir = Environment.getExternalStorageDirectory() + "/theme_store";
	
	/**
	 * Returns 1 only when the desktop type is not "desktop_oppo" and the solution check in
	 * NetworkUtils is true; both other cases give 0.
	 */
	public static final int detectThemeType(Context context) {
		String desktopType = NetworkUtils.getDesktopType(context);
		if (desktopType.equals("desktop_oppo")) {
			themeType = 0;	// 0 - 3rdparty
		} else if (NetworkUtils.isOppoSolution()) {
			themeType = 1;	// 1 - themespace
		} else {
			themeType = 0;
		}
		return themeType;
	}
	
	/**
	 * An OS version of 6 or higher from NetworkUtils selects the Themes folder under the market
	 * directory; lower versions use Themes at the external storage root.
	 */
	public static final String getThemesDir() {
		String dir = null;
		if (NetworkUtils.getColorOsVersion() >= 6)
			dir = themesDir;
		else
			dir = legacyThemesDir;
		File d = new File(dir);
		if (!d.exists())
			d.mkdirs();
		return dir;
	}
	
	public static final String ensureDir(String dir) {
		File d = new File(dir);
		if (!d.exists()) {
			d.mkdirs();
		}
		return dir;
	}
	
}
