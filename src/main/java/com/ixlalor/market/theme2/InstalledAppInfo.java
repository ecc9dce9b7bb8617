/*
 * Plain holder filled by ThemeParser from a theme's info XML, plus the file path and size set by
 * CacheCleaner.
 */
package com.ixlalor.market.theme2;

import java.util.ArrayList;

public class InstalledAppInfo {
	public String summary;
	public String author;
	public String editorVersion;
	public String uuid;
	public int versionCode;
	public String packageName;
	public ArrayList<String> packageNames = new ArrayList<String>();
	public String filePath;
	public long fileSize;
}
