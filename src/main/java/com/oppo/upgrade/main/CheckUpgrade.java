/*
 * Checks a server for a newer build of the running app and acts on the reply. checkUpgrade records
 * the mode, identifiers and callbacks. In interactive use it then runs MaintainCheckTask, which
 * starts CheckTask only when the server reports no maintenance; silent use starts CheckTask
 * directly. CheckTask posts an XML request carrying device data and the installed APK's MD5, and
 * stores the reply in UpgradePrefs. Back on the main thread it schedules alarms, starts a
 * background download, or shows a notification and dialog. The static checkMode and upgradeUrl are
 * shared by every instance, so the latest checkUpgrade call sets them for all.
 */
package com.oppo.upgrade.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlalor.market.notification.NotificationActionUpgrade;
import com.ixlalor.market.notification.NotificationReceiver;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.ServerUrl;
import com.ixlalor.market.widget.AsyncTask;
import com.ixlalor.market.widget.ProgressDialog;
import com.oppo.config.DebugConfig;
import com.oppo.config.SwitchConfig;
import com.oppo.statistics.session.HeaderProvider;
import com.oppo.upgrade.activity.ForceUpgradeDialog;
import com.oppo.upgrade.activity.MaintainActivity;
import com.oppo.upgrade.activity.UpgradeDialog;
import com.oppo.upgrade.autoupdate.UpgradeService;
import com.oppo.upgrade.callback.ExitCallback;
import com.oppo.upgrade.callback.UpgradeDetail;
import com.oppo.upgrade.callback.UpgradeInfo;
import com.oppo.upgrade.task.ApkDownloadTask;
import com.oppo.upgrade.task.UploadStatisticsTask;
import com.oppo.upgrade.util.ResourceHelper;
import com.oppo.upgrade.util.UpgradeConstants;
import com.oppo.upgrade.util.UpgradePrefs;
import com.oppo.upgrade.util.UpgradeUtils;
import com.oppo.upgrade.util.http.HttpResult;
import com.oppo.upgrade.util.http.UpgradeHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CheckUpgrade {
	/**
	 * Read only when an instance is constructed, so it must be set before the constructor runs to
	 * affect productCode.
	 */
	public static boolean isDebug = false;
	/**
	 * Static and rewritten by every construction; both request bodies embed it.
	 */
	public static String productCode;

	/**
	 * Set by selectServerUrl on each CheckTask run; a mode with no matching case leaves whatever
	 * an earlier run stored.
	 */
	private static String upgradeUrl;
	private static final char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Streams the file through an MD5 digest and returns it as 32 lowercase hex characters, or
	 * null if opening, reading or digesting fails, including on OutOfMemoryError.
	 */
	public static String computeMd5(File f) {
		InputStream is = null;
		String md5 = null;
		// 4096 << 5 is 131072 bytes per read.
		final byte[] buf = new byte[4096 << 5];
		try {
			is = new FileInputStream(f);
			MessageDigest md = MessageDigest.getInstance("MD5");
			int num = 0;
			// read returns -1 at end of stream, which ends the loop; a zero-length read would also
			// stop it.
			while ((num = is.read(buf)) > 0) {
				md.update(buf, 0, num);
			}
			md5 = toHex(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return md5;
	}

	/**
	 * Each byte becomes two lowercase hex digits, high nibble first, so the output length is twice
	 * the input length.
	 */
	public static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		int i = 0;
		for (i = 0; i < b.length; i++) {
			// Masking with 0xf0 before the unsigned shift keeps the sign bit out of the index:
			// byte -1 (0xff) yields indexes 15 and 15, giving "ff".
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * String form of the installed versionCode, filled by collectDeviceInfo; stays null if that
	 * lookup fails.
	 */
	String versionCode;
	String screenSize;
	String platform;
	/**
	 * Sent as system_type; it stays "0" until checkUpgrade replaces it with the caller's value.
	 */
	String systemType = "0";
	String romVersion;
	String model;
	/**
	 * Replaced by Build.BRAND only when that value is non-empty.
	 */
	String brand = "unknow";
	String deviceId = "";
	String simId = "";
	String romType;
	/**
	 * When true, checkUpgrade keeps the current deviceId instead of reading it from
	 * HeaderProvider; simIdLocked does the same for simId.
	 */
	boolean deviceIdLocked = false;
	boolean simIdLocked = false;
	boolean showSdcardWarning = true;
	/**
	 * Milliseconds between notices in check mode 0; zero means notify on every successful check.
	 */
	int checkInterval = 0;
	/**
	 * Minimum value of UpgradeUtils.getDaysSinceDate before another dialog; zero disables this
	 * gate.
	 */
	int minLevel = 1;
	/**
	 * Cap on the dialog counter kept in UpgradePrefs by getShowDialogTimes and setShowDialogTimes.
	 */
	int maxDailyChecks = 3;
	/**
	 * Both tasks skip all result handling when this is true.
	 */
	boolean cancelled = false;
	/**
	 * dateTimeFormat stamps the last notice time; dateFormat stamps the last dialog day.
	 */
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * 0 selects the rate-limited notice path; 1 adds progress-dialog dismissal, callback results
	 * and toasts.
	 */
	private static int checkMode;
	private UpgradeCallback callback = null;
	private Handler handler;
	Context context;
	boolean silentUpgrade = false;
	ProgressDialog progressDialog;

	/**
	 * UpgradeHandler binds to the calling thread's Looper, so construct this on a thread that has
	 * one, normally the main thread.
	 */
	public CheckUpgrade(Context context) {
		this.context = context;
		handler = new UpgradeHandler(this);
		collectDeviceInfo(this.context, deviceId, simId);
	}

	/**
	 * Clears the stored download and patch state and deletes the system, patch and new-APK files.
	 * Any exception stops the remaining steps silently, so cleanup can end partway.
	 */
	private void resetUpgradeData(Context context) {
		try {
			UpgradePrefs.removeDownloadProgress(context);
			UpgradePrefs.removeDownloadFileSize(context);
			UpgradePrefs.removeNewVersionCode(context);
			UpgradePrefs.removeDownloadStatus(context);
			UpgradePrefs.removeNewUpgradeFileMd5(context);
			UpgradePrefs.removeNewApkFileSize(context);

			UpgradePrefs.removePatchFileUrl(context);
			UpgradePrefs.removePatchFileSize(context);
			UpgradePrefs.removePatchFileMd5(context);

			{
				File file = new File(UpgradeUtils.getSysFilePath(context));
				if (file.exists()) {
					file.delete();
				}
			}

			{
				File file = new File(UpgradeUtils.getPatchFilePath(context));
				if (file.exists()) {
					file.delete();
				}
			}

			{
				File file = new File(UpgradeUtils.getNewApkPath(this.context));
				if (file.exists()) {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flag 2 opens ForceUpgradeDialog, and any other flag opens UpgradeDialog; the flag is passed
	 * on as the "upgradeFlag" extra.
	 */
	public static void showUpgradeDialog(Context context, int upgradeFlag) {
		Intent intent = null;
		if (upgradeFlag == 2) {
			intent = new Intent(context, ForceUpgradeDialog.class);
		} else {
			intent = new Intent(context, UpgradeDialog.class);
		}
		intent.putExtra("upgradeFlag", upgradeFlag);
		// Needed because callers pass the application context, which cannot start an activity in
		// an existing task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Decides whether to show the upgrade notification and dialog. Any Throwable is swallowed, so
	 * a failure here simply shows nothing.
	 */
	private void handleUpgradeCheck(Context context, String version, int upgradeFlag) {
		try {
			context = context.getApplicationContext();
			if (checkMode == 0) {
				// Flag 2 bypasses every rate limit in mode 0.
				if (upgradeFlag == 2) {
					showUpgradeNotification(context, version, upgradeFlag);
					showUpgradeDialog(context, upgradeFlag);
				} else {
					if (checkInterval == 0) {
						showUpgradeNotification(context, version, upgradeFlag);
						UpgradePrefs.setLastNoticeTime(context, dateTimeFormat.format(Calendar.getInstance().getTime()));
					} else {
						// The notice is skipped while getSecondsSinceDate returns a nonzero value
						// no larger than checkInterval/1000. For example, 3600000 ms gives 3600: a
						// result of 1200 skips and 4000 shows.
						int interval = checkInterval / 1000;
						int checkInterval = UpgradeUtils.getSecondsSinceDate(context);
						if (interval >= checkInterval && checkInterval != 0) {

						} else {
							showUpgradeNotification(context, version, upgradeFlag);
							UpgradePrefs.setLastNoticeTime(context, dateTimeFormat.format(Calendar.getInstance().getTime()));
						}
					}
					// The dialog is rate-limited separately from the notice. The counter increases
					// only when the dialog is actually shown, so with the default of 3 it stops
					// after three shows.
					int count = UpgradePrefs.getShowDialogTimes(context);
					if (count < maxDailyChecks) {
						// With minLevel 1, a getDaysSinceDate result of 0 blocks the dialog and 1
						// or more allows it.
						if (minLevel == 0 || UpgradeUtils.getDaysSinceDate(context) >= minLevel) {
							UpgradePrefs.setLastShowDialogDay(context, dateFormat.format(Calendar.getInstance().getTime()));
							++count;
							UpgradePrefs.setShowDialogTimes(context, count);
							showUpgradeNotification(context, version, upgradeFlag);
							showUpgradeDialog(context, upgradeFlag);
						}
					}
				}
			} else {
				// Modes other than 0 always notify and show the dialog.
				showUpgradeNotification(context, version, upgradeFlag);
				showUpgradeDialog(context, upgradeFlag);
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Fills the request fields from the package manager, Build and UpgradeUtils. Failures are
	 * printed and leave the affected fields at their previous values.
	 */
	private void collectDeviceInfo(Context context, String deviceId, String simId) {
		try {
			productCode = UpgradeUtils.getProductCode(this.context, isDebug);

			{
				try {
					PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					versionCode = "" + pi.versionCode;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			screenSize = UpgradeUtils.getScreenSize(context);
			platform = "" + Build.VERSION.SDK_INT;
			romVersion = Build.VERSION.RELEASE;
			model = Build.MODEL;
			String brand = Build.BRAND;

			if (!TextUtils.isEmpty(brand)) {
				this.brand = brand;
			}

			romType = "" + UpgradeUtils.getRomType(this.context);

			// If the version code recorded for the pending upgrade equals the installed one, that
			// upgrade is already in place, so its leftover prefs and files are cleared.
			int upgradePkgVerCode = UpgradePrefs.getNewVersionCode(context);
			PackageInfo info = context.getPackageManager().getPackageInfo(UpgradeUtils.getPackageName(this.context), 0);
			if (upgradePkgVerCode == info.versionCode) {
				resetUpgradeData(context);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one auto-cancelling notification titled app name plus upgrade label, with the version
	 * in its text. Tapping it or dismissing it sends a broadcast built by NotificationReceiver
	 * that carries a NotificationActionUpgrade with the same flag.
	 */
	@SuppressWarnings("deprecation")
	private void showUpgradeNotification(Context context, String version, int upgradeFlag) {
		NotificationManager notifyManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = ResourceHelper.getDrawableId(context, "ic_launcher_oneplus_market");
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		NotificationActionUpgrade action = new NotificationActionUpgrade(0, upgradeFlag);
		// FLAG_UPDATE_CURRENT lets a repeated call refresh the extras of an existing matching
		// PendingIntent instead of keeping stale ones.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 19191, NotificationReceiver.buildClickIntent(this.context, action),
				PendingIntent.FLAG_UPDATE_CURRENT);

		String title = context.getString(ResourceHelper.getStringId(context, "app_name"));
		title = title + context.getString(ResourceHelper.getStringId(context, "upgrade_notify_upgrade_label"));

		String content = context.getString(ResourceHelper.getStringId(context, "upgrade_notify_upgrade_content"), version);

		notification.setLatestEventInfo(context, title, content, pendingIntent);

		action = new NotificationActionUpgrade(0, upgradeFlag);
		PendingIntent deletePendintIntent = PendingIntent.getBroadcast(context, 19191,
				NotificationReceiver.buildDeleteIntent(this.context, action), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.deleteIntent = deletePendintIntent;

		try {
			// Notification id 19191 is fixed, so each call replaces the previous upgrade
			// notification rather than adding another.
			notifyManager.notify(19191, notification);
		} catch (Exception e) {
		}
	}

	/**
	 * Queries the upgrade server off the main thread and reacts on the main thread. upgradeInfo
	 * and response carry the parsed reply from doInBackground to onPostExecute.
	 */
	private class CheckTask extends AsyncTask<Boolean, Void, Boolean> {
		final UpgradeDetail upgradeInfo = new UpgradeDetail();
		HttpResult response;

		@Override
		public Boolean doInBackground(Boolean... params) {
			boolean result = false;
			try {
				// Reselects the server on every run so a changed SwitchConfig.mode takes effect.
				selectServerUrl();
				PackageInfo packageInfo = null;
				try {
					packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					return false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (packageInfo == null) {
					return false;
				}

				// Hashes the installed APK at its sourceDir; if hashing fails, the literal text
				// "null" is sent as checkMd5.
				String checkCode = computeMd5(new File(packageInfo.applicationInfo.sourceDir));
				StringBuilder builder = new StringBuilder();
				// Values are appended as plain text, so a field that is still null appears as
				// "null" in the body.
				builder.append("<request version=\"1\">");
				builder.append("<product_code>").append(productCode).append("</product_code>");
				builder.append("<version_code>").append(versionCode).append("</version_code>");
				builder.append("<screen_size>").append(screenSize).append("</screen_size>");
				builder.append("<platform>").append(platform).append("</platform>");
				builder.append("<system_type>").append(systemType).append("</system_type>");
				builder.append("<rom_version>").append(romVersion).append("</rom_version>");
				builder.append("<model>").append(model).append("</model>");
				builder.append("<brand>").append(brand).append("</brand>");
				builder.append("<rom_type>").append(romType).append("</rom_type>");
				builder.append("<language>").append(UpgradeUtils.getLocale()).append("</language>");
				builder.append("<uid>").append(UploadStatisticsTask.getUid(context)).append("</uid>");
				builder.append("<checkMd5>").append(checkCode).append("</checkMd5>");
				builder.append("</request>");

				UpgradeHttpClient httpClient = new UpgradeHttpClient(context);
				response = httpClient.postRequest(upgradeUrl, builder.toString(), false);
				if (response != null) {
					if (response.statusCode == 200) {
						Element ele = UpgradeUtils.parseXml(response.body);
						Node node = UpgradeUtils.getChildNode(ele, "product");

						upgradeInfo.versionCode = UpgradeUtils.parseIntSafe(UpgradeUtils.getChildText(node, "version_code"));
						upgradeInfo.versionName = UpgradeUtils.getChildText(node, "version_name");
						upgradeInfo.downloadUrl = UpgradeUtils.getChildText(node, "download_url");
						// If the product node has its own first child, that node's value becomes
						// the comment; upgrade_comment is read only when the node has no children.
						if (node.getFirstChild() != null) {
							upgradeInfo.upgradeComment = node.getFirstChild().getNodeValue();
						} else {
							String upgradeComment = UpgradeUtils.getChildText(node, "upgrade_comment");
							if (upgradeComment != null) {
								upgradeInfo.upgradeComment = upgradeComment;
							} else {
								upgradeInfo.upgradeComment = "";
							}
						}
						upgradeInfo.upgradeFlag = UpgradeUtils.parseIntSafe(UpgradeUtils.getChildText(node, "upgrade_flag"));
						upgradeInfo.fileSize = UpgradeUtils.parseLongSafe(UpgradeUtils.getChildText(node, "file_size"));
						upgradeInfo.patchSize = UpgradeUtils.parseIntSafe(UpgradeUtils.getChildText(node, "patch_size"));
						upgradeInfo.patchUrl = UpgradeUtils.getChildText(node, "patch_url");
						String patchfileMd5 = UpgradeUtils.getChildText(node, "patchMd5");
						if (TextUtils.isEmpty(patchfileMd5)) {
							patchfileMd5 = "";
						}
						upgradeInfo.patchMd5 = patchfileMd5;

						// no update unless a version name is set and the
						// upgrade flag is not 1
						if (upgradeInfo == null || upgradeInfo.versionName == null || upgradeInfo.upgradeFlag == 1) {
							// resultCode 304 and 0 are what onPostExecute branches on; 304 also
							// discards any stored download.
							response.resultCode = 304;
							resetUpgradeData(context);
						} else {
							response.resultCode = 0;
						}
						String fileMd5 = UpgradeUtils.getChildText(node, "fileMD5");
						if (TextUtils.isEmpty(fileMd5)) {
							fileMd5 = "";
						}
						upgradeInfo.fileMd5 = fileMd5;
						if (response.resultCode == 0) {
							// A different version code from the one already stored means older
							// partial downloads belong to another build, so they are cleared
							// before the new details are saved.
							if (UpgradePrefs.getNewVersionCode(context) != upgradeInfo.versionCode) {
								resetUpgradeData(context);
							}
							UpgradePrefs.setNewUpgradeFlag(context, upgradeInfo.upgradeFlag);
							UpgradePrefs.setNewVersionCode(context, upgradeInfo.versionCode);
							UpgradePrefs.setNewVersionName(context, upgradeInfo.versionName);
							UpgradePrefs.setNewDownloadUrl(context, upgradeInfo.downloadUrl);

							UpgradePrefs.setNewUpgradeFileMd5(context, upgradeInfo.fileMd5);
							UpgradePrefs.setPatchFileMd5(context, upgradeInfo.patchMd5);
							UpgradePrefs.setPatchFileSize(context, upgradeInfo.patchSize);
							UpgradePrefs.setPatchFileUrl(context, upgradeInfo.patchUrl);
							UpgradePrefs.setNewApkFileSize(context, upgradeInfo.fileSize);
							// Also published statically for code that reads UpgradeConstants
							// rather than prefs.
							UpgradeConstants.downloadUrl = upgradeInfo.downloadUrl;
							UpgradePrefs.setNewUpgradeComment(context, upgradeInfo.upgradeComment);
						}
						// True for any 200 reply parsed without an exception, whether or not an
						// update exists; resultCode carries the distinction.
						result = true;
					} else {
						result = false;
					}
				} else {
					result = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			return result;
		}

		/**
		 * Runs only if not cancelled. A false result means no 200 reply or an exception. A true
		 * result branches on resultCode: 304 reports no update, and 0 reports a newer build.
		 */
		@Override
		public void onPostExecute(Boolean result) {
			if (!cancelled) {
				// In mode 1 the progress dialog is dismissed first, before any branch, and a
				// failing dismiss is ignored.
				if (checkMode == 1) {
					if (progressDialog != null) {
						try {
							progressDialog.dismiss();
						} catch (Exception e) {
						}
					}
				}
				if (result) {
					if (response.resultCode == 304) {
						if (checkMode == 1) {
							if (callback != null) {
								callback.onResult(false);
							}
							handler.sendEmptyMessage(11211);
						}

						// A silent run that finds no update saves the next check day and schedules
						// the alarm with argument 2; a failed silent run uses argument 1.
						if (silentUpgrade) {
							UpgradePrefs.saveNextCheckDay(context);
							UpgradeService.scheduleUpgradeAlarm(context.getApplicationContext(), 2);
						}
					} else if (response.resultCode == 0) {
						if (silentUpgrade) {
							UpgradePrefs.saveNextCheckDay(context);
						}
						if (checkMode == 1) {
							if (callback != null) {
								callback.onResult(true);
							}
						}
						// upgrade_flag 1 needs no action
						if (upgradeInfo.upgradeFlag != 1) {
							// A silent run downloads in the background without prompting; an
							// interactive run goes through handleUpgradeCheck's rate limits.
							if (upgradeInfo.downloadUrl != null && upgradeInfo.upgradeFlag != 1) {
								if (silentUpgrade) {
									UpgradeService.startBackgroundDownload(context.getApplicationContext());
								} else {
									handleUpgradeCheck(context, upgradeInfo.versionName, upgradeInfo.upgradeFlag);
								}
							}
						}
					}
				} else {
					if (silentUpgrade) {
						UpgradeService.scheduleUpgradeAlarm(context.getApplicationContext(), 1);
					}

					// On failure in mode 0, an earlier forced upgrade (flag 2) whose version is
					// still newer than the installed one reopens ForceUpgradeDialog from stored
					// prefs.
					if (checkMode == 0) {
						int upgradeFlag = UpgradePrefs.getNewUpgradeFlag(context);

						PackageInfo info = null;
						try {
							info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (upgradeFlag == 2 && info != null && info.versionCode < UpgradePrefs.getNewVersionCode(context)) {
							Intent intent = new Intent(context, ForceUpgradeDialog.class);
							context.startActivity(intent);
						}
					} else if (checkMode == 1) {
						// Mode 1 shows the network-error toast through the handler and reports
						// false to the callback.
						handler.sendEmptyMessage(11312);
						if (callback != null) {
							callback.onResult(false);
						}
					}
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * Asks the status endpoint whether the server is in maintenance. It falls back to proceeding
	 * with CheckTask on every kind of failure.
	 */
	private class MaintainCheckTask extends AsyncTask<Boolean, Void, Boolean> {
		private UpgradeInfo maintainInfo;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Paired with the "time end" log in onPostExecute to time the status request.
			AppLog.logTimestamped("Marketupdate", "time start" + System.currentTimeMillis());
		}

		/**
		 * Returns false only when a 200 reply parses and server_status is non-zero. A missing
		 * response, another status code, an unparsable body or an exception all return true.
		 */
		@Override
		public Boolean doInBackground(Boolean... params) {
			StringBuilder builder = new StringBuilder();
			builder.append("<request version=\"1\">");
			builder.append("<product_code>").append(productCode).append("</product_code>");
			builder.append("<language>").append(UpgradeUtils.getLocaleCode()).append("</language>");
			builder.append("</request>");
			boolean result = false;
			try {
				UpgradeHttpClient httpClient = new UpgradeHttpClient(context);
				HttpResult response = httpClient.postRequest(ServerUrl.host + "/index.php?q=index/status", builder.toString(), true);
				if (response != null) {
					if (response.statusCode == 200) {
						maintainInfo = new UpgradeInfo();
						Element ele = UpgradeUtils.parseXml(response.body);
						if (ele == null) {
							result = true;
						} else {
							Node statusNode = UpgradeUtils.getChildNode(ele, "server_status");
							Node msgNode = UpgradeUtils.getChildNode(ele, "maintain_msg");
							if (statusNode.getFirstChild() != null) {
								maintainInfo.code = UpgradeUtils.parseIntSafe(statusNode.getFirstChild().getNodeValue());
							}
							if (msgNode.getFirstChild() != null) {
								maintainInfo.message = msgNode.getFirstChild().getNodeValue();
							}
							// Without a server_status child, code keeps UpgradeInfo's initial
							// value.
							if (maintainInfo.code == 0) {
								result = true;
							} else {
								result = false;
							}
						}
					} else {
						result = true;
					}
				} else {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = true;
			}
			return result;
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			AppLog.logTimestamped("Marketupdate", "time end" + System.currentTimeMillis());
			if (!cancelled) {
				if (result) {
					// A healthy server chains straight into the upgrade check.
					new CheckTask().execute();
				} else {
					if (checkMode == 1) {
						if (progressDialog != null) {
							try {
								progressDialog.dismiss();
							} catch (Exception e) {
							}
						}
					}
					// Shows the maintenance screen with the server's maintain_msg, which stays
					// unset if the reply had none.
					Intent intent = new Intent(context, MaintainActivity.class);
					intent.putExtra("maintain_msg", maintainInfo.message);
					context.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Maps SwitchConfig.mode 0 to 3 onto an endpoint; mode 0 also depends on
	 * DebugConfig.debugEnabled.
	 */
	private void selectServerUrl() {
		switch (SwitchConfig.mode) {
		case 0:
			if (DebugConfig.debugEnabled) {
				upgradeUrl = "http://storexml.foreign.store.example/MobileAPI/CheckInnerUpgrade.ashx";
			} else {
				upgradeUrl = ServerUrl.oldHost + "MobileAPI/CheckInnerUpgrade.ashx";
			}
			break;
		case 1:
			upgradeUrl = "http://203.0.113.10:21211/MobileAPI/CheckInnerUpgrade.ashx";
			break;
		case 2:
			upgradeUrl = "http://203.0.113.20:8091/MobileAPI/CheckInnerUpgrade.ashx";
			break;
		case 3:
			upgradeUrl = "http://appstorejava2.test.example/MobileAPI/CheckInnerUpgrade.ashx";
			break;
		// Unlisted modes keep the previous static upgradeUrl.
		default:
			break;
		}
	}

	/**
	 * Entry point. It stores the mode, system type, download directory and package name, and hands
	 * exitCallback to the three classes that can end the app. It then starts either CheckTask or
	 * MaintainCheckTask; call it on the main thread, as the toast and tasks expect.
	 */
	public void checkUpgrade(final int checkMode, String systemType, String upgradeAppDir, ExitCallback exitCallback, boolean silentUpgrade) {
		this.silentUpgrade = silentUpgrade;
		// These are static, so the latest caller's exitCallback replaces any earlier one
		// everywhere.
		ForceUpgradeDialog.exitCallback = exitCallback;
		MaintainActivity.exitCallback = exitCallback;
		ApkDownloadTask.exitCallback = exitCallback;
		this.systemType = systemType;
		UpgradePrefs.setUpgradeAppDir(context, upgradeAppDir);
		UpgradeConstants.packageName = this.context.getPackageName();
		UpgradeUtils.logDebug("packageName:" + UpgradeConstants.packageName);
		CheckUpgrade.checkMode = checkMode;

		try {
			// Header lookup failures are ignored, leaving the previous identifiers; whatever is
			// held is then published on UpgradeHttpClient's static fields for later requests.
			if (!deviceIdLocked) {
				deviceId = HeaderProvider.getHeader(context);
			}
			if (!simIdLocked) {
				simId = HeaderProvider.getSessionHeader(context);
			}

			UpgradeHttpClient.extSystem = deviceId;
			UpgradeHttpClient.extUser = simId;

		} catch (Exception e) {
		}

		// The toast only warns; the check continues even without mounted external storage.
		if (showSdcardWarning) {
			try {
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(this.context, this.context.getString(ResourceHelper.getStringId(this.context, "upgrade_no_sdcard")), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		}

		// Silent runs skip the maintenance query.
		if (silentUpgrade) {
			new CheckTask().execute();
		} else {
			new MaintainCheckTask().execute();
		}
	}

	/**
	 * The callback is invoked only in check mode 1, from CheckTask.onPostExecute.
	 */
	public void setCallback(UpgradeCallback callback) {
		this.callback = callback;
	}

	/**
	 * onResult receives true when a newer build was found, and false when there is none or the
	 * check failed.
	 */
	public interface UpgradeCallback {
		void onResult(boolean hasNewVersion);
	}
}
