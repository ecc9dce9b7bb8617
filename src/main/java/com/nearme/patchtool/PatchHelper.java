/*
 * Builds a new APK by applying a bsdiff patch to an installed APK through Patch, then reports the
 * outcome to StatsReporter. applyBsPatch counts calls per output path in a static map shared by
 * every caller. applyPatchFile patches this app's own APK; applyDownloadedPatch patches the
 * installed package named in a DownloadInfo and deletes the patch file on success. isPatchReady
 * tells whether a DownloadInfo has a usable patch.
 */
package com.nearme.patchtool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.AppLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Patch 合成工具类
 */
public class PatchHelper {

	/**
	 * Holds the number of applyBsPatch calls per new APK path; the count decides whether a result
	 * of 3 gets reported.
	 */
	static Map<String, Integer> patchCounts = new HashMap<String, Integer>();

	/**
	 * 调用bspatch合成新apk
	 * 
	 * @param oldApkPath
	 *            旧apk路径
	 * @param newApkPath
	 *            新apk路径
	 * @param patchPath
	 *            patch路径
	 * @return bspatch返回码，0表示成功
	 */
	public static int applyBsPatch(String oldApkPath, String newApkPath, String patchPath) {
		if (patchCounts.containsKey(newApkPath)) {
			int counts = patchCounts.get(newApkPath) + 1;
			patchCounts.put(newApkPath, counts);
		} else {
			patchCounts.put(newApkPath, 1);
		}

		// The native side receives one string: "bspatch", followed by the old, new and patch paths
		// and the option value, each preceded by a tab.
		String options = "1073741824";
		String[] bspParam = new String[] { oldApkPath, newApkPath, patchPath, options };
		String parameters = "bspatch";
		for (int i = 0; i < bspParam.length; ++i) {
			parameters += "\t" + bspParam[i];
		}

		int result = Patch.applyPatch(parameters);

		// A result of 3 is reported only from the second call onward for the same new path, while
		// every other result is reported each time. For result 9, the three file sizes and the
		// free external space (kilobytes times 1024, giving bytes) are attached.
		if ((3 != result) || (patchCounts.get(newApkPath) > 1)) {
			Map<String, String> map = null;
			if (RESULT_NO_SPACE == result) {
				map = new HashMap<String, String>();
				map.put(KEY_OLD_FILE_SIZE, formatFileSize(oldApkPath));
				map.put(KEY_NEW_FILE_SIZE, formatFileSize(newApkPath));
				map.put(KEY_PATCH_FILE_SIZE, formatFileSize(patchPath));
				map.put(KEY_SD_AVAIL_SIZE,
						MarketUtils.formatFileSize(MarketUtils.getAvailableExternalKb() * 1024L));
			}
			StatsReporter.reportPatchingApk(result, map);
		}
		return result;
	}

	/**
	 * 合并插件文件, 如果中间出意外, 就返回空.
	 */
	public static File applyPatchFile(Context context, File newFile, File patchFile) {
		PackageInfo info = null;
		try {
			android.content.pm.PackageManager pm = context.getApplicationContext().getPackageManager();
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Null is returned when the package info cannot be read, the patch file is missing,
		// bspatch returns non-zero, or an exception is thrown.
		if (info != null) {
			try {
				File localFile = new File(info.applicationInfo.sourceDir);
				if (!patchFile.exists()) {
					return null;
				}
				int ret = applyBsPatch(localFile.getAbsolutePath(), newFile.getAbsolutePath(),
						patchFile.getAbsolutePath());
				if (ret == 0) {
					return newFile;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static final String KEY_OLD_FILE_SIZE = "Old.size";
	private static final String KEY_NEW_FILE_SIZE = "New.size";
	private static final String KEY_PATCH_FILE_SIZE = "Patch.size";
	private static final String KEY_SD_AVAIL_SIZE = "SD.size";

	private static final int RESULT_NO_SPACE = 9;

	private static String formatFileSize(String path) {
		File file = new File(path);
		// A missing file is reported as "0KB" instead of failing.
		if (file.exists()) {
			return "" + MarketUtils.formatFileSize(file.length());
		}
		return "0KB";
	}

	/**
	 * PatchBs是否已经就绪，即已经下载完毕
	 * 
	 * @param downloadInfo
	 *            下载信息
	 * @return 是否就绪
	 */
	public static boolean isPatchReady(DownloadInfo downloadInfo) {
		boolean ready = false;
		if (downloadInfo != null) {
			// Status 2 needs a non-empty path, a non-empty patchUrl, and an existing file whose
			// lastModified equals patchFileModified. Any other status needs only a patchUrl, and a
			// null DownloadInfo gives false.
			if (downloadInfo.patchStatus == 2) {
				if (!MarketUtils.isEmptyValue(downloadInfo.patchFilePath)) {
					File patchFile = new File(downloadInfo.patchFilePath);
					if (!TextUtils.isEmpty(downloadInfo.patchUrl)) {
						if (patchFile.exists() && patchFile.lastModified() == downloadInfo.patchFileModified) {
							ready = true;
						}
					}
				}
			} else {
				if (!TextUtils.isEmpty(downloadInfo.patchUrl)) {
					ready = true;
				}
			}
		}
		return ready;
	}

	/**
	 * 合并下载完毕的新包
	 * 
	 * @param context
	 *            上下文
	 * @param info
	 *            下载信息
	 * @return {结果码, 合成后的新安装包(失败时为null)}；结果码合并成功为0，没有旧包的话为-1；patch文件不存在时返回null
	 */
	public static Object[] applyDownloadedPatch(Context context, DownloadInfo info) {
		PackageInfo pinfo = null;
		try {
			android.content.pm.PackageManager pm = context.getApplicationContext().getPackageManager();
			pinfo = pm.getPackageInfo(info.packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		int result = -1;
		File applyPatchFile = null;
		// If the package is not installed, result stays -1 and the method returns {-1, null}. The
		// output file is info.path/fileName and the patch file is info.path/pid + ".patch".
		if (pinfo != null) {
			try {
				File localFile = new File(pinfo.applicationInfo.sourceDir);
				applyPatchFile = new File(info.path, info.fileName);
				File patchFile = new File(info.path, info.pid + ".patch");
				AppLog.logTimestamped("DOWNLOAD", "info: : " + info.packageName + "_" + info.remoteVersionName + "_" + info.localVersionCode);
				AppLog.logTimestamped("DOWNLOAD", "subUrl: : " + info.subUrl);
				AppLog.logTimestamped("DOWNLOAD", "patchUrl" + info.patchUrl + " size: " + info.patchSize);
				AppLog.logTimestamped("DOWNLOAD", "sSiteURL: : " + info.url + " size: " + info.size);
				AppLog.logTimestamped("DOWNLOAD", "subUrl: : " + info.subUrl);
				AppLog.logTimestamped("DOWNLOAD", "oldApkFile: " + localFile);
				AppLog.logTimestamped("DOWNLOAD", "newApkFile: " + applyPatchFile);
				AppLog.logTimestamped("DOWNLOAD", "patchFile: " + patchFile);
				AppLog.logTimestamped("DOWNLOAD", "patchFile: " + patchFile);

				// A missing patch file returns null rather than an array, so callers must handle
				// both shapes.
				if (!patchFile.exists()) {
					return null;
				}
				ActivityManager am1 = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo mi1 = new ActivityManager.MemoryInfo();
				am1.getMemoryInfo(mi1);
				AppLog.logTimestamped("DOWNLOAD", "availMem: " + mi1.availMem);
				result = applyBsPatch(localFile.getAbsolutePath(), applyPatchFile.getAbsolutePath(),
						patchFile.getAbsolutePath());
				AppLog.logTimestamped("DOWNLOAD", "patch result: " + result);
				if (result == 0) {// 合成成功，删除patchFile，返回合成后的新包
					patchFile.delete();
					return new Object[] { result, applyPatchFile };
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This covers a non-zero bspatch result and any exception; the array then holds the result
		// code and null.
		return new Object[] { result, null };
	}

}
