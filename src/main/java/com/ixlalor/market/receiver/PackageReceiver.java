/*
 * Keeps the market's download records, cached APK hashes, usage records and installed-package list
 * in step with package installs, replacements and removals, and tells the user the result of the
 * market's own installs. It handles both system package broadcasts and the market's own
 * install-finished broadcast. onReceive hands each intent to a PackageEventHandler on a fresh
 * thread. That handler branches on the action, updates the cached DownloadInfo, and ends by
 * broadcasting list and status changes for the affected pid. Install results go to
 * notifyInstallResult, which shows a dialog or handler message while the market is in the
 * foreground and a notification otherwise. Successful installs collect in two static name lists so
 * that one notification can name several apps.
 */
package com.ixlalor.market.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.patchtool.PatchHelper;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.BackupRestoreSlideTabActivity;
import com.ixlalor.market.activity.PublicDialogActivity;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.theme2.CacheCleaner;
import com.ixlalor.market.model.AppUsageRecord;
import com.ixlalor.market.notification.NotificationActionInstallFailed;
import com.ixlalor.market.notification.NotificationActionInstallFailedNoSpace;
import com.ixlalor.market.notification.NotificationActionInstallSuccess;
import com.ixlalor.market.notification.NotificationActionWifiAutoUpdate;
import com.ixlalor.market.notification.NotificationReceiver;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.service.InstalledApkStatusChangeService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.task.GatherInstallApkTask;
import com.ixlalor.market.util.MarketNotificationHelper;
import com.ixlalor.market.util.InstalledPackages;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.RecordDao;
import com.ixlalor.market.util.MarketCacheStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageReceiver extends BroadcastReceiver{
	
	/**
	 * Receives delayed messages whose obj is a String[] of {full package file path, download name,
	 * automatic-update flag as text}; both the auto-delete path and the retry path of
	 * install-finished handling post to it with a 1000 ms delay.
	 */
	Handler messageHandler = new AutoDeleteHandler(this);
	
	/**
	 * Computes and caches the MD5 of an installed APK off the calling thread, keyed by package
	 * name, so that hash work never blocks the event handler.
	 */
	static class InstalledApkHashThread extends Thread{
		Context context;
		String packageName;
		
		public InstalledApkHashThread(Context context, String packageName){
			this.context = context;
			this.packageName = packageName;
		}
		
		@Override
		public void run(){
			try{
				PackageManager pkgMgr = OPPOMarketApplication.appContext.getPackageManager();
				PackageInfo packageInfo = pkgMgr.getPackageInfo(packageName, 0);
				// Only user apps are hashed; for other packages, and for packages already gone
				// (NameNotFoundException), nothing is stored.
				if(MarketUtils.isUserApp(packageInfo)){
					File apkFile = new File(packageInfo.applicationInfo.sourceDir);
					String hash = MarketUtils.computeFileMd5(apkFile);
					MarketCacheStore.saveMd5(context, packageName, hash);
				}
			}catch(PackageManager.NameNotFoundException ex1){
				ex1.printStackTrace();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			super.run();
		}
	}
	
	/**
	 * Does the work for one received intent. It is an inner class because it uses the receiver's
	 * messageHandler and notifyInstallResult. One instance is created per broadcast, so its fields
	 * belong to a single event.
	 */
	public class PackageEventHandler implements Runnable {
		Context context = null;
		Intent intent = null;
		/**
		 * Set only by the retry branch of install-finished handling; it decides both whether the
		 * download record is deleted and whether the upgrade-change broadcast is sent for that
		 * action.
		 */
		boolean retryScheduled = false;

		public PackageEventHandler(Context context, Intent intent) {
			this.context = context;
			this.intent = intent;
		}

		@Override
		public void run() {
			// Start time, used only to log how long non-install-finished actions took.
			long threadRunTimestamp = System.currentTimeMillis();
			String action = intent.getAction();
			boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING,
					false);
			AppLog.logTimestamped("market", "application intent received: " + action
					+ ", replacing=" + isReplacing);
			AppLog.logTimestamped("market", "  --> " + intent.getData());
			String packageName = null; 
			DownloadInfo downloadInfo = null;
			// Removal: the package name is the scheme-specific part of the package: data URI. An
			// in-app broadcast and the backup list update happen even when the removal is part of
			// a replace.
			if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				packageName = intent.getData().getSchemeSpecificPart();
				
				Intent packageRemovedIntent = new Intent("package_removed");
		        packageRemovedIntent.putExtra("packageName", packageName);
		        context.sendBroadcast(packageRemovedIntent);
		        
		        BackupRestoreSlideTabActivity.removeFromBackup(context, packageName);
				
				// A replace sends PACKAGE_REMOVED followed by PACKAGE_REPLACED, so record cleanup
				// runs only for a real uninstall.
				if (!isReplacing) {
					downloadInfo = MarketCacheStore.getDownload(context, packageName);
					// When the launcher package named here is removed, cached themes are rescanned
					// unless NetworkUtils.isDesktopOppo reports true.
					if (packageName.equals("com.nearme.launcher")) {
						if (!NetworkUtils.isDesktopOppo(context)) {
							CacheCleaner.scanThemes(OPPOMarketApplication.appContext);
						}
					}
					// Status 5 is the value the install-success paths assign. For such a record,
					// the package-to-pid pair is saved, the record cache is reloaded and the
					// notification whose id is the pid (cast to int) is cancelled.
					if (downloadInfo != null && downloadInfo.status == 5) {
						MarketCacheStore.saveKeyLongPair(context, packageName, downloadInfo.pid);
						
						RecordDao.reloadCache(context);
						NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						if(notificationManager != null) {
							try{
								notificationManager.cancel((int) downloadInfo.pid);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						AppLog.logTimestamped("market", "  --> remove package");
					} else if(downloadInfo != null && 
							(downloadInfo.status == 0 || downloadInfo.status == 1 || downloadInfo.status == 2
							|| downloadInfo.status == 6 || downloadInfo.status == 7 || downloadInfo.status == 4)
							&& PatchHelper.isPatchReady(downloadInfo)){
						// The same bookkeeping applies to records in states 0, 1, 2, 4, 6 or 7
						// whose patch is ready. In addition, the downloaded .apk and .patch files
						// named after the pid are deleted, and any failure while deleting is
						// ignored.
						MarketCacheStore.saveKeyLongPair(context, packageName, downloadInfo.pid);
						RecordDao.reloadCache(context);
						NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						if(notificationManager != null) {
							try{
								notificationManager.cancel((int) downloadInfo.pid);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						
						/// apk file and patch file should be deleted.
						try{
							
							File new_apk = DownloadActions.getFile(downloadInfo.path, downloadInfo.pid + ".apk");
							new_apk.delete();
							
							File patch = DownloadActions.getFileAt(downloadInfo.path, downloadInfo.pid + ".patch");
							patch.delete();
						}catch(Exception e){
							// do nothing
						}
						
						AppLog.logTimestamped("market", "  --> remove patch package");
					}else if (downloadInfo != null && downloadInfo.status == 3 && downloadInfo.installStatus == 1) {
						DownloadService.retryDownload(context, downloadInfo.pid);
					}
					// Sent only on a real uninstall; the common tail of run sends this same action
					// again for every non-install-finished event.
					Intent intent = new Intent("com.ixlalor.market.broadcast.change.upgrade");
					context.sendBroadcast(intent);
				}
				//clear cached hash when removed.
				MarketCacheStore.deleteMd5ByPackage(context, packageName);
				// The cached hash, the in-memory installed set and the gather task are updated for
				// every removal, replace or not.
				InstalledPackages.removePackage(packageName);
				GatherInstallApkTask.startGather(context, packageName, "DEL");
				
			} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)
					|| Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
				// Add and replace share one path; only the in-app broadcast name differs.
				packageName = intent.getData().getSchemeSpecificPart();
				
				if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
					Intent packageAddedIntent = new Intent("package_added");
					packageAddedIntent.putExtra("packageName", packageName);
					context.sendBroadcast(packageAddedIntent);
					
				} else {
					Intent packageReplacedIntent = new Intent("package_replaced");
					packageReplacedIntent.putExtra("packageName", packageName);
					context.sendBroadcast(packageReplacedIntent);
				}
				
				// A known download is marked installed (status 5) and its recordKey cleared. An
				// add with no matching record means the app was installed outside the market, so
				// the status-change service is started with initiator 0 instead.
				downloadInfo = MarketCacheStore.getDownload(context, packageName);
				BackupRestoreSlideTabActivity.addBackupPackage(context, packageName);
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (downloadInfo != null) {
					downloadInfo.status = 5;
					downloadInfo.recordKey = null;
					MarketCacheStore.updateDownload(context, downloadInfo);
					
				}else if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
					Intent installedstatusservice = new Intent(
							OPPOMarketApplication.appContext.getApplicationContext(),
							InstalledApkStatusChangeService.class);
					installedstatusservice.putExtra("initiator",0);
					installedstatusservice.putExtra("packageName", packageName);
					context.startService(installedstatusservice);
				}
				
				// Install stats are reported only for ACTION_PACKAGE_ADDED. An empty DownloadInfo
				// stands in when no record exists, so the report still carries the package name.
				if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
					if (downloadInfo != null) {
						StatsReporter.reportInstall(downloadInfo, "installall", "" + packageName);
					} else {
						StatsReporter.reportInstall(new DownloadInfo(), "installall", "" + packageName);
					}
				}
				
				// Open the market after it replaced itself
				if (packageName != null && "com.ixlalor.market".equals(packageName) && Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
					AppLog.logTimestamped("market", "start oppomarket");					
					// Self-replace: the launch is reported once per higher versionCode, because
					// the stored code is raised right after reporting. For example, stored 10 and
					// installed 11 gives a report and stores 11, and a later replace at 11 gives
					// no report. The 8192 flag is passed through as is.
					PackageManager pkgMgr = context.getPackageManager();
					try {
						PackageInfo packageInfo = pkgMgr.getPackageInfo(packageName, 8192);
						int versionCode = AppPreferences.getVersionCode(context);
						if (versionCode < packageInfo.versionCode) {
							StatisLogger.reportLaunch(context);
							AppPreferences.setVersionCode(context, packageInfo.versionCode);
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					
					// The push request is scheduled on every self-replace, whether or not the app
					// is then opened.
					GetPushReceiver.scheduleRequest(context, 1);
					// After an update made over Wi-Fi the market is not opened. The flag is
					// cleared instead, so a later replace opens it again, unless
					// FeatureFlags.skipSelfLaunch is set.
					if (!AppPreferences.isMarketWifiUpdate(context)){
						AppLog.logTimestamped("market", "open oppomarket");
						if(!FeatureFlags.skipSelfLaunch) {
							launchApp(packageName, context);
						}
					}else{
						AppLog.logTimestamped("market", "can not open oppomarket");
						AppPreferences.setMarketWifiUpdate(OPPOMarketApplication.appContext, false);
					}
				}
				
				//compute hash.
				new InstalledApkHashThread(context, packageName).start();
				
				//Store install date
				AppUsageRecord usageRecord = MarketCacheStore.getUsageRecord(context, packageName);
				// With no usage record, a new one is saved for the package; with an existing one,
				// its installTime is refreshed from the package before removeUsageRecord is called
				// with it.
				if(usageRecord==null){
					AppUsageRecord record = new AppUsageRecord(packageName);
					MarketCacheStore.saveUsageRecord(context, record);
				}else {
					usageRecord.installTime = AppUsageRecord.getPackageInstallTime(packageName);
					MarketCacheStore.removeUsageRecord(context, usageRecord);
				}
				
				InstalledPackages.addPackage(packageName);
				GatherInstallApkTask.startGather(context, packageName, "ADD");
				
			} else if("com.ixlalor.market.installfinish".equals(action)) {
				
				
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				
				// Install-finished extras: NAME, STATUS (999 if absent), PID (-1 if absent) and
				// isAutomaticUpdate. Status 1 is success; every other value is a failure code.
				packageName = intent.getStringExtra("NAME");
				int installStatus = intent.getIntExtra("STATUS", 999);
				long pid = intent.getLongExtra("PID", -1);
				boolean isAutomaticUpdate = intent.getBooleanExtra("isAutomaticUpdate", false);
				AppLog.logTimestamped("market", "application install received: " + installStatus + ";pid=" + pid);
				
				// With neither name nor pid, the record for pid -1 is looked up and, if found,
				// marked failed (status 3), with no notification.
				if (packageName == null && pid == -1) {
					downloadInfo = MarketCacheStore.getDownloadById(context, pid);
					if (downloadInfo != null) {
						downloadInfo.status = 3;
						MarketCacheStore.updateDownload(context, downloadInfo);
					}
				} else {
					// The record is found by pid first and by package name only when the pid
					// lookup fails, so a pid match wins when the two disagree.
					downloadInfo = null;
					if (pid != -1) {
						downloadInfo = MarketCacheStore.getDownloadById(context, pid);
					}
	
					if (downloadInfo == null && packageName != null) {
						downloadInfo = MarketCacheStore.getDownload(context, packageName);
					}
					
					if (downloadInfo != null) {
						// A non-empty NAME extra overwrites the record's package name, which the
						// success notification and removeinstalled broadcast then use.
						if (!TextUtils.isEmpty(packageName)) {
							downloadInfo.packageName = packageName;
						}
						if (installStatus == 1) {
							//Install success
							downloadInfo.status = 5;
							downloadInfo.recordKey = null;
							MarketCacheStore.updateDownload(context, downloadInfo);
							// pass the package file to the handler after a delay
							if(AppPreferences.isAutoDeletePkg(context) && messageHandler!= null){
								Message message = messageHandler.obtainMessage();
								String[] values = {downloadInfo.path + File.separator + downloadInfo.fileName,downloadInfo.name,""+isAutomaticUpdate};
								message.obj = values;
								messageHandler.sendMessageDelayed(message, 1000);
							}
							// Type 0 selects the success branch of notifyInstallResult;
							// sendRemoveInstalled then tells listeners to drop the package by
							// name.
							notifyInstallResult(notificationManager, context, downloadInfo, 0, "",installStatus,isAutomaticUpdate);
							sendRemoveInstalled(context, downloadInfo.packageName, pid);
						} else {
							// The status is saved right away, but installStatus is set afterwards,
							// so the final updateDownload or removal below is still needed to save
							// it.
							downloadInfo.status = 3;
							MarketCacheStore.updateDownload(context, downloadInfo);
							String install_Free_Nospace = "";
							// Cleared before the switch; only the -101/-102/-2/-3 branch sets it.
							retryScheduled = false;
							// -18 records installStatus 2; -4 records installStatus 3 and passes
							// the no-space string to notifyInstallResult.
							if (installStatus == -18) {
								downloadInfo.installStatus = 2;
								notifyInstallResult(notificationManager, context, downloadInfo, 1, "",installStatus,isAutomaticUpdate);
							} else if (installStatus == -4) {
								downloadInfo.installStatus = 3;
								
								try {
									install_Free_Nospace = context.getString(R.string.install_fail_nospace);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								
								notifyInstallResult(notificationManager, context, downloadInfo, 1, install_Free_Nospace,installStatus,isAutomaticUpdate);
							} else if (installStatus == -104) {
								// For -104 and -103, the pid notification is cancelled first and
								// the status code itself is passed as the type. Because the type
								// is non-zero, notifyInstallResult takes its failure branch and
								// can pick the certificate dialogs.
								downloadInfo.installStatus = 1;
								if (notificationManager != null) {
									try {
										notificationManager.cancel((int)pid);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								notifyInstallResult(notificationManager, context, downloadInfo, -104, "",installStatus,isAutomaticUpdate);
							} else if (installStatus == -103) {
								if (notificationManager != null) {
									try {
										notificationManager.cancel((int)pid);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								notifyInstallResult(notificationManager, context, downloadInfo, -103, "",installStatus,isAutomaticUpdate);
							} else if(installStatus == -101 || installStatus == -102 || installStatus == -2 || installStatus == -3 ) {
								try{
									if(messageHandler!= null){
										Message message = messageHandler.obtainMessage();
										String[] values = {downloadInfo.path + File.separator + downloadInfo.fileName, downloadInfo.name, "" + isAutomaticUpdate};
										message.obj = values;
										messageHandler.sendMessageDelayed(message, 1000);
									}
									retryScheduled = true;
									notifyInstallResult(notificationManager, context, downloadInfo, 1, "",installStatus,isAutomaticUpdate);
									
								}catch(Exception e){
									e.printStackTrace();
								}
							}else {
								notifyInstallResult(notificationManager, context, downloadInfo, 1, "",installStatus,isAutomaticUpdate);
							}
							// A record without a recordKey is removed by pid alone; otherwise the
							// delete is also keyed by recordKey.
							if (retryScheduled) {
								if (TextUtils.isEmpty(downloadInfo.recordKey)) {
									MarketCacheStore.removeDownload(context, downloadInfo.pid);
								} else {
									MarketCacheStore.deleteDownloadByPid(context, downloadInfo.pid, downloadInfo.recordKey);
								}
							} else {
								MarketCacheStore.updateDownload(context, downloadInfo);
							}
							
						}
					}else{
						// No record matched, so the only step left is to cancel any notification
						// shown under the pid.
						if(notificationManager != null) {
							try{
								notificationManager.cancel((int)pid);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
			} else {
	            if (!isReplacing) {
	            	AppLog.logTimestamped("market", "  --> add package");
	            } else {
	            	AppLog.logTimestamped("market", "  --> update package ");
	            }
			}
			
			// Install-finished sends the upgrade-change broadcast only after a retry-branch
			// failure. All other actions send it unconditionally and log the elapsed time.
			if("com.ixlalor.market.installfinish".equals(action)){
				if(retryScheduled){
					Intent intent = new Intent("com.ixlalor.market.broadcast.change.upgrade");
					context.sendBroadcast(intent);
				}

			}else{
				Intent intent = new Intent("com.ixlalor.market.broadcast.change.upgrade");
				context.sendBroadcast(intent);
				AppLog.logTimestamped("market", "install done time=" + (System.currentTimeMillis() - threadRunTimestamp));
			}
			
			// -2 marks "no download record" in the list-change broadcast and in both status
			// notices.
			long pid = -2;
			if(downloadInfo!=null) {
				pid = downloadInfo.pid;
			}
			
			Intent intentremove = new Intent("com.ixlalor.market.broadcast.listchange");
			intentremove.putExtra("extra.key.pid", pid);
			intentremove.putExtra("extra.key.packagename", packageName);
			context.sendBroadcast(intentremove);
			// Both status notices carry the same pid; only the 14 notice carries the package name.
			DownloadService.notifyStatusChange(pid, 15, null);
			
			DownloadService.notifyStatusChange(pid, 14, packageName);
			
			MarketUtils.refreshUpdateBadge(context);
			
		}
		
	}

	/**
	 * Tells listeners to remove an installed package from their lists; nothing is sent when the
	 * name is null.
	 */
	private void sendRemoveInstalled(Context context, String pkgName, long pid) {
		if(pkgName != null){
    		Intent intentremove = new Intent("com.ixlalor.market.removeinstalled");
    		intentremove.putExtra("extra.key.packagename", pkgName);
    		context.sendBroadcast(intentremove);
    	}
	}

	// Starts the launcher activity of the given package in a new task
	private void launchApp(String packageName, Context context) {
		if (packageName != null) {
			try {
				PackageManager pkgMgr = context.getPackageManager();
				// Resolves the package's launcher activity and starts the first match by explicit
				// component. Any failure, including no match, is caught by the Throwable handler,
				// and nothing is launched then.
				Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
				queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				queryIntent.setPackage(packageName);
				ResolveInfo info = pkgMgr.queryIntentActivities(queryIntent, 0).iterator().next();
				if (info != null) {
					String className = info.activityInfo.name;
					Intent launchIntent = new Intent(Intent.ACTION_MAIN);
					launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					// FLAG_ACTIVITY_NEW_TASK is required because the Context here is a receiver
					// context, not an Activity.
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					launchIntent.setComponent(new ComponentName(packageName, className));
					context.startActivity(launchIntent);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Names of apps installed successfully by hand, kept across events so one notification can
	 * list every install since the last clear. Access is synchronized on the list itself.
	 */
	public static List<String> installSuccessPackages =  new ArrayList<String>();

	/**
	 * Clears all the package names from list
	 */
	public  static void clearInstalledList()
	{
		if(installSuccessPackages != null)
		{
			synchronized(installSuccessPackages)
			{
				installSuccessPackages.clear();
			}
		}
	}
	/**
	 * Adds a name at most once, so repeated installs of one package do not repeat it in the
	 * notification text.
	 */
	public static void addInstalled(String name)
	{
		synchronized (installSuccessPackages) {
			if(!installSuccessPackages.contains(name))
				installSuccessPackages.add(name);
		}

	} 


	/**
	 * The same accumulation as installSuccessPackages, but for installs flagged as automatic
	 * updates, which get their own notification.
	 */
	public static List<String> autoUpdatePackages =  new ArrayList<String>();

	/**
	 * Clears all the package names from list
	 */
	public  static void clearAutoUpdateList()
	{
		if(autoUpdatePackages != null)
		{
			synchronized(autoUpdatePackages)
			{
				autoUpdatePackages.clear();
			}
		}
	}

	public static void addAutoUpdate(String name)
	{
		synchronized (autoUpdatePackages) {
			if(!autoUpdatePackages.contains(name))
				autoUpdatePackages.add(name);
		}

	} 


	/**
	 * Shows the result of one install. Type 0 means success; any other type means failure, and
	 * installStatus then picks the dialog or text. It does nothing without a record or
	 * NotificationManager, or for the market's own package.
	 */
	public void notifyInstallResult(NotificationManager notificationManger, Context context,
			DownloadInfo downloadInfo, int type, String serviceName, int installStatus, boolean isAutomaticUpdate) {
		
		//Handle install for null input;
		if (downloadInfo == null) {
			return;
		} 
		if(notificationManger == null) {
			return;
		}
		// The market's own install yields no notification or dialog.
		if(context.getPackageName().equals(downloadInfo.packageName)) {
			return;
		}
		String description = "";

		if (type == 0) {
			//install success
			Intent installIntent = new Intent("com.ixlalor.market.broadcast.install.success");
			installIntent.putExtra("extra.key.pid", downloadInfo.pid);
			context.sendBroadcast(installIntent);
			
			{
				// The chosen list is copied under its lock so that label lookups run without
				// holding it.
				List<String> soFarluster =  new ArrayList<String>();
				int countofFailed = 0;
				StringBuilder sb = new StringBuilder();
				if(isAutomaticUpdate){
					addAutoUpdate(downloadInfo.packageName);
					synchronized (autoUpdatePackages) {
						soFarluster.addAll(autoUpdatePackages);
					}
				
				}else{
					addInstalled(downloadInfo.packageName);
					synchronized (installSuccessPackages) {
						soFarluster.addAll(installSuccessPackages);
					}
				}
				
				PackageManager pm = OPPOMarketApplication.appContext.getPackageManager();
				
				
				// Worked example with four installed names a, b, c, d: loop 0 appends a, loop 1
				// appends a separator and b, loop 2 appends a separator and c, then, since size >
				// 3, the suffix is added and the loop stops.
				int size = soFarluster.size();
				for (int loop = 0; loop < size; loop++) {
					//On the notification display three app names atmost
					String appName = "";
					try {
						appName = pm.getApplicationLabel(pm.getApplicationInfo(soFarluster.get(loop), 0)).toString();
						  
						  // countofFailed keeps the separator off the first name that resolves
						  // when earlier names failed.
						  if(loop > countofFailed){
							  sb.append('、');
							  
						  }
						  
						  sb.append(appName);
						  if(size > 3 && loop == 2){
							  sb.append("等");
							  break;
						  }
						  
					} catch (PackageManager.NameNotFoundException e) {
						// Skip packages that are no longer installed
						countofFailed ++;
						e.printStackTrace();
					}catch(RuntimeException e){
						e.printStackTrace();
					}
				}
				
			
				Notification notification = null;
				String notiText = sb.toString();
				PendingIntent pdIntent = null;
				PendingIntent pDeleteIntent = null;
				// Every listed package failed to resolve, so no notification is shown.
				if(!(size - countofFailed >  0)) {
					return;
				}
				
				if (isAutomaticUpdate) {
					String title = "";
					try {
						title = context.getString(R.string.notification_automatic_title, (size - countofFailed));
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
					// Automatic updates share fixed id -1111 as both request code and notification
					// tag id. With FLAG_UPDATE_CURRENT, each new success replaces the earlier
					// notification instead of adding another.
					pdIntent = PendingIntent.getBroadcast(context, -1111, NotificationReceiver. buildClickIntent(context,new NotificationActionWifiAutoUpdate()), PendingIntent.FLAG_UPDATE_CURRENT);
					pDeleteIntent = PendingIntent.getBroadcast(context, -1111, NotificationReceiver. buildDeleteIntent(context,new NotificationActionWifiAutoUpdate()), PendingIntent.FLAG_UPDATE_CURRENT);
					
					notification = MarketNotificationHelper.createNotificationFromDrawable(context, R.drawable.ic_launcher_oneplus_market, R.drawable.ic_notification_stat, R.drawable.ic_launcher_oneplus_market, title, notiText, title, pdIntent, pDeleteIntent);
					if (notificationManger != null) {
						try {
						
							if(null!=downloadInfo) 
								notificationManger.cancel((int)downloadInfo.pid);
							if (null!=notification) {
								notificationManger.notify(context.getPackageName(),-1111, notification);
								StatsReporter.recordStatsAsync(context, 16298);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					return;
				
				}
				
				
				// In the foreground, no notification is posted. InstallSuccessHandler runs on the
				// main looper with the app label, or the download name if the package cannot be
				// found.
				if (NetworkUtils.isAppInForeground(context)) {
					
					try{
						description = pm.getApplicationLabel(pm.getApplicationInfo(downloadInfo.packageName, 0)).toString();
					}catch(PackageManager.NameNotFoundException nameEx){
						description = downloadInfo.name;
					}
					InstallSuccessHandler cancelHelper  = new InstallSuccessHandler(this,context
									.getMainLooper(), downloadInfo, context, description);
					cancelHelper.sendEmptyMessage(0);
					return;
					
				}
				
				String appTitle = "";
				try{
					appTitle = context.getString(R.string.notification_install_success_title, (size - countofFailed));
				}catch(Exception ex){
					ex.printStackTrace();
				}
				pdIntent = PendingIntent.getBroadcast(context, -1112, NotificationReceiver.buildClickIntent(context,new NotificationActionInstallSuccess()), PendingIntent.FLAG_UPDATE_CURRENT);
				pDeleteIntent =  PendingIntent.getBroadcast(context, -1112, NotificationReceiver.buildDeleteIntent(context,new NotificationActionInstallSuccess()), PendingIntent.FLAG_UPDATE_CURRENT);
					
				notification = MarketNotificationHelper.createNotificationFromDrawable(context, R.drawable.ic_launcher_oneplus_market, R.drawable.ic_notification_stat, R.drawable.ic_launcher_oneplus_market, appTitle, notiText, appTitle, pdIntent, pDeleteIntent);
				if (notificationManger != null) {
					try {
						
						if(null!=downloadInfo) 
							notificationManger.cancel((int)downloadInfo.pid);
						if (null!=notification) {
							notificationManger.notify(context.getPackageName(),-1112, notification);
							StatsReporter.recordStatsAsync(context, 16298);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				return;
			}
		} else {
			// Failure: broadcasts the pid and reports status 12 to DownloadService before choosing
			// a dialog or notification.
			Intent installIntent = new Intent("com.ixlalor.market.broadcast.install.failed");
			installIntent.putExtra("extra.key.pid", downloadInfo.pid);
			context.sendBroadcast(installIntent);
			
			DownloadService.notifyStatusChange(downloadInfo.pid, 12, null);
			
			Notification notification = null;
			// Defaults to the pid; background failures switch it to a fixed id so repeated
			// failures replace a single notification.
			int notifictionIdnew = (int) downloadInfo.pid;
			String title;
			String ticker;
			
			// -4 shows the no-space dialog in the foreground; in the background it posts a
			// notification under id -1114.
			if (installStatus == -4){
				//no space avaible case
				if (NetworkUtils.isAppInForeground(context)) {
					PublicDialogActivity.showInstallNoSpaceDialog(context);
				} else {
					notifictionIdnew = -1114; //code for no enough storage space
					description = OPPOMarketApplication.appContext.getString(R.string.notify_no_enough_space);
					title = OPPOMarketApplication.appContext.getString(R.string.install_fail);
					ticker = OPPOMarketApplication.appContext.getString(R.string.install_fail);
					PendingIntent pdIntent = PendingIntent.getBroadcast(context, notifictionIdnew,
							NotificationReceiver.buildClickIntent(context,
									new NotificationActionInstallFailedNoSpace()),
							PendingIntent.FLAG_UPDATE_CURRENT);
					PendingIntent pDeleteIntent = PendingIntent.getBroadcast(
							context, notifictionIdnew, NotificationReceiver.buildDeleteIntent(context,
									new NotificationActionInstallFailedNoSpace()),
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification = MarketNotificationHelper.createDefaultNotification(context, description, title, ticker,pdIntent, pDeleteIntent);
					notification.tickerText = OPPOMarketApplication.appContext.getString(R.string.notify_install_fail, downloadInfo.name);
				}
				
			} else {
				if (NetworkUtils.isAppInForeground(context)) {
                    switch (installStatus) {
                        case -104:
                            PublicDialogActivity.showInconsistentCertificatesDialog(context, downloadInfo);
                            break;
                        case -103:
                            PublicDialogActivity.showNoCertificateDialog(context, downloadInfo);
                            break;
                        default:
                            InstallFailHandler cancelHelper  = new InstallFailHandler(this,context
                                    .getMainLooper(), context, downloadInfo);
                            cancelHelper.sendEmptyMessage(0);
                            break;

            			}
				} else {
				
					// DownloadService.queuedNames is copied under its lock. When it is non-empty,
					// the count and up to three names describe the failure; otherwise the single
					// download's name is used.
					List<String> packages;
					synchronized (DownloadService.queuedNames) {
						packages = new ArrayList<String>(DownloadService.queuedNames);
					}
					if (packages != null && packages.size() > 0) {
						title = context.getString(R.string.notification_install_fail_title,packages.size());
						description = context.getString(R.string.notification_install_fail_title,packages.size());
						StringBuilder sb = new StringBuilder();
						int i = 0;
						// For the names a, b, c, d this builds a, b and c joined by separators,
						// then the suffix, and stops at the fourth name. Three or fewer names get
						// no suffix.
						for(String name : packages){
							if(i>0 && i<3){
								sb.append("、");
							}
							if(i==3){
								sb.append("等");
								break;
							}
							sb.append(name);
							++i;
						}
						ticker = sb.toString();
					}else{
						title = downloadInfo.name;
						ticker = OPPOMarketApplication.appContext.getString(R.string.notify_install_fail,downloadInfo.name) + serviceName;
						description = OPPOMarketApplication.appContext.getString(R.string.notify_install_fail,downloadInfo.name);
					}
					
					PendingIntent pdIntent = PendingIntent.getBroadcast(context, -1113, NotificationReceiver.buildClickIntent(context,new NotificationActionInstallFailed()), PendingIntent.FLAG_UPDATE_CURRENT);
					PendingIntent pDeleteIntent = PendingIntent.getBroadcast(context, -1113, NotificationReceiver.buildDeleteIntent(context,new NotificationActionInstallFailed()), PendingIntent.FLAG_UPDATE_CURRENT);
					
					notification = MarketNotificationHelper.createDefaultNotification(context, title, ticker, description, pdIntent, pDeleteIntent);
					notification.tickerText = OPPOMarketApplication.appContext.getString(R.string.notify_install_fail,downloadInfo.name);
					// Fixed id -1113 with matching request codes, so each new failure notice
					// replaces the last.
					notifictionIdnew = -1113;
				}
			}
			
			
			// The pid's own notification is always cancelled. A new one is posted only when a
			// notification was built, which does not happen on the foreground dialog paths.
			if (notificationManger != null && downloadInfo != null) {
				try {
					notificationManger.cancel((int) downloadInfo.pid);
					if (notification != null) {
						notification.icon = MarketNotificationHelper.getCompletedIcon();
						try {
							notificationManger.notify(notifictionIdnew, notification);
						} catch (Exception ex) {

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		
		// Reached only by the failure branch, because every success path returns earlier.
		MarketNotificationHelper.showDownloadNotification(context, false);
	}
	/**
	 * Returns at once and does all work on a new thread per broadcast, so events may be processed
	 * concurrently and in any order.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		PackageEventHandler eventHandler = new PackageEventHandler(context,
				intent);
		new Thread(eventHandler).start();
	}
}
