/*
 * Finds .theme archives under the themes directory, walking subfolders recursively and skipping
 * hidden entries, and turns each one into an InstalledAppInfo through ThemeParser. Parsed themes
 * with a non-empty uuid get their absolute path and size filled in. Depending on the desktop check
 * in NetworkUtils, each theme is either collected into the result or only has its download pid
 * saved. The class also supplies the scratch folder that ThemeInstaller unpacks into.
 */
package com.ixlalor.market.theme2;

import android.content.Context;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

public class CacheCleaner {
	
    public static String getThemeDir() {
        return ThemePaths.themeStoreDir + "/.theme/";
    }
	
	/**
	 * Returns null when the directory is missing, when no theme is collected, or when scanning
	 * throws, so callers must handle null rather than expect an empty list.
	 */
	public static List<InstalledAppInfo> scanThemes(Context context) {
		File dir = new File(ThemePaths.getThemesDir());
		if (dir != null && dir.exists()) {
			try {
				return scanDirectory(context, dir);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	private static List<InstalledAppInfo> scanDirectory(Context context, File dir) throws ZipException, IOException {
		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			return null;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return null;
		}
		// The list is created lazily, so a tree without collected themes yields null instead of an
		// empty list, and a subfolder's null result adds nothing.
		List<InstalledAppInfo> list = null;
		for (int i = 0; i < files.length; ++i) {
			File file = files[i];
			if (file == null)
				continue;
			if (file.isHidden()) {
				continue;
			}
			if (file.isDirectory()) {
				List<InstalledAppInfo> sub = scanDirectory(context, file.getAbsoluteFile());
				if (sub != null) {
					if (list == null)
						list = new ArrayList<InstalledAppInfo> ();
					list.addAll(sub);
				}
			} else if (isThemeFile(file)) {
				InstalledAppInfo info = ThemeParser.parseThemeFile(context, file.getAbsolutePath());
				if (info != null && !MarketUtils.isEmptyValue(info.uuid)) {
					if (list == null)
						list = new ArrayList<InstalledAppInfo> ();
					info.filePath = file.getAbsolutePath();
					info.fileSize = file.length();
					// Only on the desktop type flagged by NetworkUtils is the info added to the
					// list; on other desktops the pid of a completed and installed download cached
					// under the same uuid is stored, keyed by that uuid.
					if (NetworkUtils.isDesktopOppo(context))
						list.add(info);
					else { // save pid if possible
						DownloadInfo downloadInfo = MarketCacheStore.getDownload(context, info.uuid);
						if (MarketUtils.isDownloadCompletedAndInstalled(downloadInfo))
							MarketCacheStore.saveKeyLongPair(context, info.uuid, downloadInfo.pid);
					}
				}
			}
		}
		return list;
	}
	
	private static boolean isThemeFile(File file) {
		if (file != null && file.exists() && !file.isDirectory()) {
			String path = file.getAbsolutePath();
			// The extension match is case-insensitive and uses the last dot in the absolute path,
			// so /x/Blue.THEME matches, while /x/Blue.theme.bak does not.
			int i = path.lastIndexOf(".");
			if (i > 0 && path.substring(i).toLowerCase().equals(".theme")) {
				return true;
			}
		}
		return false;
	}

}
