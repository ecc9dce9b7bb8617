/*
 * Downloads an upgrade file in the background, resumes it after an interruption, checks it by MD5
 * and starts installing it. doInBackground picks either a patch file or a full apk, depending on
 * whether UpgradeUtils reports upgrade info. It reads the saved status, byte count and total size
 * from UpgradePrefs and resumes with an HTTP Range header. While downloading it writes those
 * values back so that a later task can continue. If the file is a patch, it is merged into a new
 * apk with PatchHelper. onPostExecute then checks the MD5 of the finished apk and runs
 * InstallTask, which installs through PackageManagerReflect; InstallObserver2 or the catch blocks
 * fall back to the system installer screen.
 */
package com.oppo.upgrade.task;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.nearme.patchtool.PatchHelper;
import com.ixlalor.market.R;
import com.ixlalor.market.notification.NotificationActionUpgrade;
import com.ixlalor.market.notification.NotificationReceiver;
import com.ixlalor.market.reflect.PackageManagerReflect;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.widget.AsyncTask;
import com.oppo.upgrade.autoupdate.UpgradeService;
import com.oppo.upgrade.callback.ExitCallback;
import com.oppo.upgrade.util.ResourceHelper;
import com.oppo.upgrade.util.UpgradePrefs;
import com.oppo.upgrade.util.UpgradeUtils;
import com.oppo.upgrade.util.http.MyHttpClient;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 新版本apk的下载线程。可以支援断点续传
 */
public class ApkDownloadTask extends AsyncTask<Void, Long, Boolean> {
	/**
	 * Passed into every NotificationActionUpgrade built for the progress notification's click and
	 * delete intents.
	 */
	public  static Class targetActivity = null;
	public static ExitCallback exitCallback;
	// 重试30次
	private static final int RETRY_TIME = 30;
	// 重试count
	int retryCount = 0;
	// 新版本下载的地址
	String downloadUrl = null;
	// 取消标志
	boolean cancelled = false;
	// 服务器端文件的大小
	private long totalLength = 0;
	// 已经下载文件的大小
	private long downloadedLength = 0;

	int pendingCount = 0;
	int attemptCount = 0;
	
	Context context;
	
	int statusCode = 0;

	/**
	 * Static, so it is shared by all tasks. It is set just before posting notification 10011 and
	 * cleared in onPostExecute when that notification is cancelled.
	 */
	public static boolean notificationShown = false;
	// 下载状态
	public int downloadState;
	
	private CharSequence appTitle = "";

	/**
	 * True from the start of doInBackground until the connection has been set up, or until an
	 * early return for an already finished file. handleDownloadError also clears it.
	 */
	public boolean connecting = false;

	/**
	 * Whole percent from 0 to 100. The constructor loads it from prefs, and doInBackground reports
	 * it to the listener before any bytes are read.
	 */
	long progressPercent = 0L;

	/**
	 * When true, onProgressUpdate posts no notification, and alarms are scheduled after errors or
	 * when the user must install by hand.
	 */
	boolean silent = false;

	Notification notification;

	/**
	 * Builds a new notification on every call and posts it under id 10011, replacing the previous
	 * one. Below API 11 it uses a custom RemoteViews layout; otherwise it uses NotificationCompat.
	 */
	public void showProgressNotification(long progress) {
		appTitle = context.getString(ResourceHelper.getStringResId(context,
				"app_name"));

		if (android.os.Build.VERSION.SDK_INT < 11) {
			notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			RemoteViews contentView = new RemoteViews("com.ixlalor.market",
					R.layout.status_bar_ongoing_event_progress_bar);
			contentView.setTextViewText(R.id.title, appTitle);
			// The bar is indeterminate only when totalLength is -1. Both lengths are cast to int
			// for the view.
			contentView
					.setProgressBar(R.id.progress_bar, (int) totalLength,
							(int) progress, totalLength == -1 ? true : false);
			contentView.setTextViewText(R.id.progress_text, formatPercent(
					totalLength, progress));
			contentView.setImageViewResource(R.id.appIcon,
					android.R.drawable.stat_sys_download);
			notification.contentView = contentView;
		} else {
			
			// Both branches build the same notification. They differ only in the icon assigned
			// after build().
			boolean isShowNewNotification = NetworkUtils.isOppoSolution();
			if (isShowNewNotification) {
				notification = new NotificationCompat.Builder(context)
					.setContentTitle(appTitle)
					.setContentText(formatPercent(totalLength, progress))
					.setProgress((int) totalLength, (int) progress, false)
					.setSmallIcon(R.drawable.ic_launcher_oneplus_market).build();
				notification.icon = R.anim.stat_market_download;
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				
			} else {
				notification = new NotificationCompat.Builder(context)
				.setContentTitle(appTitle)
				.setContentText(formatPercent(totalLength, progress))
				.setProgress((int) totalLength, (int) progress, false)
				.setSmallIcon(R.drawable.ic_launcher_oneplus_market).build();
				notification.icon = android.R.drawable.stat_sys_download;
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
			}
			
		}
		// The click and delete actions both go through NotificationReceiver broadcasts that carry
		// a NotificationActionUpgrade built from 1 and targetActivity.
		notification.contentIntent = PendingIntent.getBroadcast(context, 10011,NotificationReceiver.buildClickIntent(context, new NotificationActionUpgrade(
						1, targetActivity)),
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.deleteIntent = PendingIntent.getBroadcast(
				context, 10011,
				NotificationReceiver.buildDeleteIntent(context,
						new NotificationActionUpgrade(
								1,
								targetActivity)),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// notificationShown is set before notify, so it stays true even if notify throws and the
		// exception is swallowed.
		try {
			notificationShown = true;
			notificationManager.notify(10011, notification);
		} catch (Exception e) {}
	}



	/**
	 * onProgress is called from doInBackground on the worker thread. The other three callbacks
	 * come from onPostExecute or from the install task.
	 */
	public static interface ProgressListener {
		void onProgress(long progress);

		void onReadyToInstall();
		
		void onIncomplete();
		
		void onVerifyFailed();
	}

	private ProgressListener listener;
	private NotificationManager notificationManager;
	private File apkFile;

	/**
	 * 构造任务
	 * 
	 * @param ctx
	 *            任务的Context
	 * @param attemptCount
	 *            尝试次数
	 * @param completeListener
	 *            完成时的回调
	 */
	public ApkDownloadTask(Context ctx, int attemptCount,
			ProgressListener completeListener) {
		this.notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.context = ctx;
		listener = completeListener;
		cancelled = false;
		// Restores the last saved percent. A stored value that is not numeric makes parseLong
		// throw here.
		String progressStr = UpgradePrefs.getDownloadProgress(context);
		if (!TextUtils.isEmpty(progressStr)) {
			progressPercent = Long.parseLong(progressStr);
		}
	}

	/**
	 * Integer division truncates the result. For example, 999 of 1000 bytes gives "99%" and 300 of
	 * 1200 gives "25%". An unknown or zero total gives an empty string.
	 */
	private String formatPercent(long totalLen, long progress) {
		if (totalLen <= 0)
			return "";
		return (100 * progress / totalLen) + "%";
	}

	/**
	 * Persists the percent and the state as strings. The next task reads them back in its
	 * constructor and in doInBackground.
	 */
	private void saveProgress() {
		UpgradePrefs.setDownloadProgress(context, ""+progressPercent);
		UpgradePrefs.setDownloadStatus(context,""+downloadState);
	}

	/**
	 * The download loop checks this flag between reads, so it stops after the read in progress.
	 * onCancelled sets the same flag.
	 */
	public void cancel() {
		cancelled = true;
	}



	/**
	 * 下载返回结果
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		UpgradePrefs.setAutoUpgrade(context, "" + silent);
		connecting = true;
		File downPath = new File(UpgradeUtils.getSysDirPath(context));
		if(!downPath.exists()){
			downPath.mkdirs();
		}
		File newFile;
		// With upgrade info, the URL and target path are those of the patch file; otherwise they
		// are those of the full apk.
		if (UpgradeUtils.hasUpgradeInfo(context)) {
			downloadUrl = UpgradePrefs.getPatchFileUrl(context);
			newFile=new File(UpgradeUtils.getPatchFilePath(context));
		} else {
			newFile = new File(UpgradeUtils.getSysFilePath(context));
			downloadUrl = UpgradePrefs.getNewDownloadUrl(context);
		}
		UpgradeUtils.logDebug("path:"+UpgradeUtils.getSysFilePath(context));
		// Saved state is trusted only when the target file exists and is non-empty. Otherwise the
		// else branch clears the stored size, progress and status, and the download starts from
		// zero.
		if (newFile.exists() && newFile.length() > 0) {
			int downState = Integer.parseInt(UpgradePrefs
					.getDownloadStatus(context));
			
			if (downState == 0) {
				downloadedLength = Long.parseLong(UpgradePrefs
						.getDownloadSize(context));
			}
			// State 2 returns at once without any network traffic, but only if the stored byte
			// count, the stored total and the real file length all match and are positive.
			if (downState == 2) {
				downloadState = 2;
				downloadedLength = Long.parseLong(UpgradePrefs
						.getDownloadSize(context));
				totalLength = Long.parseLong(UpgradePrefs
						.getDownloadFileSize(context));
				long newFileSize = newFile.length();
				if (downloadedLength == totalLength
						&& newFileSize == downloadedLength && totalLength > 0) {
					 connecting = false;
					 return true;
				}
			}
			// State 4 means the patch was fully downloaded but not yet merged. If its MD5 matches
			// and the merge produces a file, the task finishes as state 2. If not, downloadState
			// stays 4, so the request below starts again from byte 0.
			if (downState == 4) {
				downloadState = 4;
				UpgradePrefs.setDownloadStatus(context,""+downloadState);
				String fileMd5 = UpgradeUtils.getFileMd5(newFile);
				String patchFileMd5 = UpgradePrefs.getPatchFileMd5(context);
				if (fileMd5 != null && fileMd5.equalsIgnoreCase(patchFileMd5)) {
					File mergeApk = new File(UpgradeUtils.getNewApkPath(context));
					File result = PatchHelper.applyPatchFile(context,mergeApk,newFile);
					if (result != null && result.exists()) {
						downloadState = 2;
						UpgradePrefs.setDownloadStatus(context,""+downloadState);
						return true;
					}
				}
			}
			if (downState == 1) {
				downloadState = 1;
				downloadedLength = Long.parseLong(UpgradePrefs
						.getDownloadSize(context));
			}
		} else {
			UpgradePrefs.removeDownloadFileSize(context);
			UpgradePrefs.removeDownloadProgress(context);
			UpgradePrefs.removeDownloadStatus(context);
		}
		if (listener != null) {
			listener.onProgress(progressPercent);
		}
		// Backs off 1 KB from the saved offset so the last bytes are written again. For example,
		// 50000 becomes 48976, and any value of 1024 or less becomes 0.
		downloadedLength = ((downloadedLength - 1024) > 0) ? (downloadedLength - 1024)
				: 0;
		RandomAccessFile randomAccessFile = null;
		HttpURLConnection connection = null;
		InputStream input = null;
		// Only the catch blocks lead to another pass. Every other path inside the try returns. The
		// loop also ends if cancel() is called between attempts.
		while (!cancelled) {
			UpgradeUtils.logDebug("start---------" + retryCount);
			try {
				// Mode "rw" keeps the existing bytes, so a resumed download overwrites the file
				// from the seek point onward.
				randomAccessFile = new RandomAccessFile(newFile, "rw");
				connection = MyHttpClient.openConnection(context, downloadUrl);
				connection.setConnectTimeout(30 * 1000);
				connection.setReadTimeout(30 * 1000);
				connection.setRequestMethod("GET");
				connection.setDoInput(true);		
				 connecting = false;
				// Resuming sends a Range header from the offset. If the server answers 200 instead
				// of a partial response, the whole body is coming, so writing restarts at byte 0.
				// The total is taken from prefs because a partial response's length covers only
				// the remaining bytes.
				if ((downloadState == 1 || downloadState == 2
						|| downloadState == 0) && downloadedLength > 0) {
					connection.setRequestProperty("RANGE",
							"bytes=" + downloadedLength + "-");
					connection.connect();
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						downloadedLength = 0;
					}
					totalLength = Long.parseLong(UpgradePrefs
							.getDownloadFileSize(context));
				} else {
					// A fresh download takes the total from Content-Length and saves it. A length
					// of -1, meaning the size is unknown, ends the task with false.
					connection.setRequestProperty("RANGE", "bytes=0-");
					connection.connect();
					if (connection.getContentLength() > 0) {
						totalLength = connection.getContentLength();
						UpgradePrefs.setDownloadFileSize(context,
								"" + totalLength);
					}
					if (connection.getContentLength() == -1) {
						return false;
					}
				}

				// The offset already equals the total, so there is nothing left to read.
				if (totalLength == downloadedLength && totalLength > 0) {
					downloadState = 2;
					return true;
				} else {
					randomAccessFile.seek(downloadedLength);
					input = connection.getInputStream();
					byte[] chunk = new byte[16384];
					int len = 0;
					long savedDownloadedSize = 0;
					if (!cancelled) {
						downloadState = 0;
						UpgradePrefs.setDownloadStatus(context,""+downloadState);
						while (context != null && !cancelled && len != -1) {
							len = input.read(chunk);
							if (len != -1 && !cancelled) {
								randomAccessFile.write(chunk, 0, len);
								downloadedLength += len;

								// Prefs, the listener and the notification are updated only after
								// more than 60 KB since the last save. For example, 614400 of
								// 2000000 bytes gives 30 percent.
								if (downloadedLength - savedDownloadedSize > 60 * 1024) {
									UpgradePrefs.setDownloadSize(context,
											"" + downloadedLength);
									savedDownloadedSize = downloadedLength;
									progressPercent = (downloadedLength * 100)
											/ totalLength;
									UpgradePrefs.setDownloadProgress(context,
											""	+ progressPercent);
									UpgradeUtils
											.logDebug("------>progress:"
													+ progressPercent
													+ ",downsize="
													+ downloadedLength
													+ ",len=" + len);
									if (listener != null) {
										listener.onProgress(progressPercent);
									}
									publishProgress(downloadedLength);
								}
							}

						}
						
						// Set after the loop, whether it ended at end of stream or on cancel. The
						// checks below tell these two cases apart.
						downloadState = 1;
					}
					saveProgress();
					// A cancelled download returns true with state 1. onPostExecute acts only on
					// state 2, so nothing is installed.
					if (downloadState == 1 && cancelled) {
						return true;
					}
					// A complete patch goes to state 4 first. It is then checked against the patch
					// MD5 and merged into the new apk path. A wrong MD5 or a failed merge returns
					// false without retrying.
					if (downloadedLength == totalLength && totalLength > 0) {
						UpgradePrefs.setDownloadSize(context, ""
								+ downloadedLength);
						if(UpgradeUtils.hasUpgradeInfo(context)){
							downloadState = 4;
							UpgradePrefs.setDownloadStatus(context,""+downloadState);
							String fileMd5 = UpgradeUtils.getFileMd5(newFile);
							String patchFileMd5 = UpgradePrefs
									.getPatchFileMd5(context);
							if (fileMd5 != null
									&& fileMd5.equalsIgnoreCase(patchFileMd5)) {

								File mergeApk = new File(UpgradeUtils.getNewApkPath(context));
								File result = PatchHelper.applyPatchFile(context,
										mergeApk, newFile);
								if (result != null && result.exists()) {
									downloadState = 2;
									UpgradePrefs.setDownloadStatus(context,""+downloadState);
								}else{
									return false;
								}
							}else{
								return false;
							}
						}else{
							downloadState = 2;
							UpgradePrefs.setDownloadStatus(context,""+downloadState);
						}
						return true;
					} else {
						// The stream ended before the expected total was reached. This returns
						// false straight away and does not retry.
						return false;
					}
				}
			} catch (SocketTimeoutException e) {
				// The check runs before the increment, so failures 1 to 31 reconnect at once and
				// the 32nd gives up. The other catch blocks use the same rule.
				if (retryCount++ > RETRY_TIME) {
					e.printStackTrace();
					handleDownloadError(e);
					
					return false;
				}
			} catch (SocketException e) {
				if (retryCount++ > RETRY_TIME) {
					e.printStackTrace();
					handleDownloadError(e);
					
					return false;
				}
			} catch (ConnectTimeoutException e) {
				if (retryCount++ > RETRY_TIME) {
					e.printStackTrace();
					handleDownloadError(e);
					return false;
				}
			} catch (UnknownHostException e) {
				if (retryCount++ > RETRY_TIME) {
					e.printStackTrace();
					handleDownloadError(e);
					return false;
				}
			} catch (Exception e) {
				if (retryCount++ > RETRY_TIME) {
					e.printStackTrace();
					handleDownloadError(e);
					return false;
				}
			} finally {
				// Runs after each attempt. input is set to null so the next pass does not close it
				// again.
				try {
					if (randomAccessFile != null)
						randomAccessFile.close();
					if (connection != null) {
						if (input != null) {
							input.close();
							input = null;
						}
						connection.disconnect();
					}
				} catch (Exception e2) {
				}
			}
		}
		// Reached only when the loop exits because cancelled was set between attempts.
		UpgradeUtils.logDebug("end---------" + retryCount);
		handleDownloadError(null);
		return false;
	}

	/**
	 * If the file is still short of its total, the state is persisted as 1 so the next task
	 * resumes. In silent mode an alarm is also scheduled with argument 1. The failure is always
	 * reported, with a generic message when e is null.
	 */
	void handleDownloadError(Exception e) {
		
		if (downloadedLength < totalLength) {
			if (silent) {
				UpgradeService.scheduleUpgradeAlarm(context.getApplicationContext(),
						1);
				
			}
			downloadState = 1;
			saveProgress();
			connecting = false;
		}
		if (e != null) {
			
			StatisLogger.reportUpgradeFail(context, "Client_Upgrade--"
					+ e.getMessage());
		} else {
			StatisLogger.reportUpgradeFail(context,
					"Client_Upgrade--download fail unknow reason");
		}
	}

	/**
	 * 进度更新
	 */
	@Override
	protected void onProgressUpdate(Long... values) {
		// Runs on the UI thread through publishProgress. values[0] is the byte count, not the
		// percent.
		if (!this.silent) {
			showProgressNotification(values[0]);
		}
		super.onProgressUpdate(values);
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/**
	 * 打开apk文件安装
	 * 
	 * @param file
	 *            apk文件
	 */
	public void openApkFile(File file) {
		// Opens the system installer screen with the package-archive MIME type for the given file.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 任务取消时调用
	 */
	@Override
	protected void onCancelled() {
		cancelled = true;
		super.onCancelled();
	}

	/**
	 * 任务结束时调用
	 */
	@Override
	protected void onPostExecute(Boolean result) {

		// The progress notification is removed first, whatever the result.
		if (notificationManager != null) {
			try {
			notificationManager.cancel(10011);
			notificationShown = false;
			} catch (RuntimeException e) {
			}
		}

		if (result) {
			// Only state 2 means a finished apk. A true result with state 1, from a cancel, does
			// nothing.
			if (downloadState == 2) {
				try {
					String fileMd5;
					File apkFile;
					String newUpgradeFileMd5;
					// On the patch route the merged apk is checked; otherwise the downloaded file
					// is checked. Both are compared with the same expected MD5.
					if (UpgradeUtils.hasUpgradeInfo(context)) {
						apkFile = new File(UpgradeUtils.getNewApkPath(context));
						fileMd5 = UpgradeUtils.getFileMd5(apkFile);
					} else {
						apkFile = new File(UpgradeUtils.getSysFilePath(context));
						fileMd5 = UpgradeUtils.getFileMd5(apkFile);
					}
					newUpgradeFileMd5 = UpgradePrefs
							.getNewUpgradeFileMd5(context);
					UpgradeUtils.logDebug("fileMd5:" + fileMd5);
					UpgradeUtils.logDebug("netMd5:" + newUpgradeFileMd5);

					if (newUpgradeFileMd5.equalsIgnoreCase(fileMd5)) {
						// With install permission, installation runs in InstallTask. Without it,
						// the user is sent to the system installer and the missing permission is
						// reported.
						if (NetworkUtils.canInstallPackages(context.getApplicationContext())) {
							// Stored in the field because InstallTask and InstallObserver2 read
							// apkFile from it.
							this.apkFile = apkFile;
							new InstallTask().execute();
						} else {
							if (listener != null) {
								listener.onReadyToInstall();
								if (silent) {
									UpgradeService.scheduleUpgradeAlarm(context.getApplicationContext(),
											2);								
								}
							}

							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apkFile),
									"application/vnd.android.package-archive");
							context.startActivity(intent);
							StatisLogger.reportUpgradeFail(context,
									"Client_Upgrade--has not install PKG permission");
						}
					} else {
						// 删除是断点续传下载过程中损坏的文件
						apkFile.delete();
						// Clearing these prefs makes the next task start the download from zero.
						UpgradePrefs.removeDownloadProgress(context);
						UpgradePrefs.removeDownloadFileSize(context);
						UpgradePrefs.removeDownloadStatus(context);
						StatisLogger.reportUpgradeFail(context,
								"Client_Upgrade--package wrong MD5");
						if (listener != null) {
							listener.onVerifyFailed();
						}
					}
				} catch (Exception e) {
					StatisLogger.reportUpgradeFail(context,
							"Client_Upgrade--" + e.getMessage());
				}
			}
		} else {
			try {
				if (listener != null) {
					// The download did not finish. This branch is also reached when the task ended
					// after too many retries.
					listener.onIncomplete();
				}
				StatisLogger.reportUpgradeFail(context,
						"Client_Upgrade--download uncompleted");
			} catch (Exception e) {

			}

		}
		super.onPostExecute(result);
	}
	
	/**
	 * Runs the install off the UI thread. If the install cannot be started, it falls back to the
	 * system installer screen.
	 */
	private class InstallTask extends AsyncTask<String, Void, String>{
		
		@Override
		protected String doInBackground(String... params) {
			return installPackage(params);
		}
		public String installPackage(String... params) {
			if (apkFile != null) {
				try {
					UpgradeUtils.logDebug("start install");
					PackageManager pm = context.getApplicationContext().getPackageManager();
					AppPreferences.setMarketWifiUpdate(context, false);
					// If this app's package owns the top task, the home screen is brought up
					// before installing.
					if (context.getPackageName().equals(getTopPackageName(context))) {
						launchHome(context);
					}
					InstallObserver2 installObserver=new InstallObserver2();
					// A valid archive is installed through reflection with InstallObserver2
					// receiving the result. An invalid one calls the observer directly with
					// -10000, which leads to the same fallback as a failed install.
					if (MarketUtils.isArchiveValid(context, apkFile.getAbsolutePath())) {
						PackageManagerReflect.installPackage(pm,
								Uri.fromFile(apkFile), 
								installObserver,
								18,
								null);
					}else{
						installObserver.packageInstalled(null,
								-10000);
					}
				} catch (SecurityException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onReadyToInstall();
						if (silent) {
							UpgradeService.scheduleUpgradeAlarm(context.getApplicationContext(),
									2);		
							}
					}
					openApkFile(apkFile);
				} catch (Exception e) {
					if (listener != null) {
						listener.onReadyToInstall();
						if (silent) {
							UpgradeService.scheduleUpgradeAlarm(context.getApplicationContext(),
									2);								
							}
					}
					UpgradeUtils.logDebug(e.toString());
					openApkFile(apkFile);
				}
			}
			return null;
		}
		
		public void launchHome(Context context) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			context.startActivity(intent);
	    }
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
		public String getTopPackageName(Context context) {
	        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Reads the top activity of the first entry from getRunningTasks(1).
			return mActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
		}   
	}
	
	/**
	 * Receives the install result. Any status other than 1 opens the system installer for apkFile
	 * and reports the status.
	 */
	private class InstallObserver2 extends IPackageInstallObserver.Stub {
		@Override
		public void packageInstalled(String packageName, int status)
				throws RemoteException {
			UpgradeUtils.logDebug("install status:"+status);
			if (status != 1) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
				StatisLogger.reportUpgradeFail(context,
						"Client_Upgrade--install fail.status:"+status);
			}

		}
	}
}
