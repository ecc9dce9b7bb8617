/*
 * Wraps PackageManager lookups, both of installed packages and of APK files on disk. Most failures
 * become default values instead of exceptions: false, version 1, an empty package name, or a uid
 * of 1.
 */
package com.nearme.wappay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 
 *@category 公用类获取包名
 */
public class PackageUtil {

	public static boolean isApkInstalled(Context context, String packageName) {
		boolean result = false;
		PackageManager pm = context.getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, so
			// reaching the next line means it is present.
			pm.getPackageInfo(packageName, 0);
			result = true;
		} catch (NameNotFoundException e) {
		} 
		return result;
	}
	
	/**
	 * 检查apk文件是否可以解析
	 * @param context
	 * @param apkPath
	 * @return
	 */
	public static boolean isApkOK(Context context,String apkPath){
		PackageInfo pkgInfo = null;
		try{
			PackageManager pm = context.getPackageManager();
			// A null result means the file could not be parsed as an APK. Any exception thrown
			// while parsing also gives false.
			pkgInfo = pm.getPackageArchiveInfo(apkPath,PackageManager.GET_ACTIVITIES);
			if (pkgInfo != null) {
				return true;
			}
		}catch(Exception e){
			return false;
		}
		return false;
	}
	
	public static int getAppVersion(Context context,String apkPath)
	{
		PackageInfo pkgInfo = null;
		PackageManager pm = context.getPackageManager();
		pkgInfo = pm.getPackageArchiveInfo(apkPath,PackageManager.GET_ACTIVITIES);
		if (pkgInfo != null) {
			return pkgInfo.versionCode;
		} else
		{
			// 1 is returned when the archive cannot be parsed, the same value a real version 1
			// would give.
			return 1;
		}
	}
	
	
	/***
	 * 获取apk文件的包名
	 * @param context
	 * @param apkPath
	 * @return
	 * @throws Exception
	 */
	public static String getPackageName(Context context,String apkPath) throws Exception
	{
		PackageInfo pkgInfo = null;
		PackageManager pm = context.getPackageManager();
		pkgInfo = pm.getPackageArchiveInfo(apkPath,PackageManager.GET_ACTIVITIES);
		if (pkgInfo != null) {
			return pkgInfo.applicationInfo.packageName;
		} else
		{
			// An empty string marks an archive that could not be parsed.
			return "";
		}
	}
	
	/**
	 * 获取支付应用的uid
	 * @param context
	 * @return
	 */
    public static int getUid(Context context) {
        // Returned unchanged when the fixed package is not installed, after the stack trace is
        // printed.
        int uid = 1;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo("com.nearme.pay", PackageManager.GET_ACTIVITIES);
            if (appInfo != null) {
                uid = appInfo.uid;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }
}
