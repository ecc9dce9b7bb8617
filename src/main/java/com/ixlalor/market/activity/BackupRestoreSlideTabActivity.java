/*
 * Runs a two-page swipe screen: the first page lists installed apps that can be backed up, and the
 * second lists backup APK files that can be restored. Each page is an embedded activity started
 * through the LocalActivityManager. Two static maps keyed by package name hold those lists and are
 * shared with the static helpers. Other code can call those helpers to add or drop entries and
 * then broadcast a refresh, which makes the live screen recount its tab titles. On create, the
 * maps are rebuilt from the installed packages and then filled by an asynchronous scan of the
 * backup directory, unless an earlier scan's results still match the number of APK files there.
 * Page changes and pause/resume reach only the embedded activity on screen.
 */
package com.ixlalor.market.activity;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.nearme.component.TouchArea;
import com.ixlalor.market.R;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.widget.AsyncTask;
import com.ixlalor.market.widget.NearMeViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BackupRestoreSlideTabActivity extends BaseActivityGroup implements NearMeViewPager.OnPageChangedListener {

	/**
	 * Installed, non-system apps offered for backup, keyed by package name. An app drops out once
	 * a backup with the same or a newer version code exists.
	 */
	public static HashMap<String, PackageInfo> backupPackages = new HashMap<String, PackageInfo>();
	
	/**
	 * Backup APK archives found on storage, keyed by package name. Each entry's
	 * applicationInfo.sourceDir holds the file path, which discardBackup deletes and backupPackage
	 * replaces.
	 */
	public static HashMap<String, PackageInfo> restorePackages = new HashMap<String, PackageInfo>();
	
	/**
	 * Drops the package from the backup list and broadcasts the refresh action, so a live screen's
	 * RefreshReceiver recounts the tab titles. Removing an absent name still broadcasts.
	 */
	public static void removeFromBackup(Context context, String packageName) {
		
		backupPackages.remove(packageName);
		final Intent intent = new Intent("com.ixlalor.market.backrestorerefresh");
		context.sendBroadcast(intent);

	}
	
	/**
	 * Rejects apps flagged as system apps or as updated system apps; either flag alone excludes
	 * the app.
	 */
	public static boolean isBackupCandidate(PackageInfo packageInfo) {
		
		if (isSystemApp(packageInfo)) {
			return false;
		}
		
		if (isUpdatedSystemApp(packageInfo)) {
			return false;
		}
				
		return true;

	}
	
	/**
	 * Offers an installed package for backup again. With a backup at version code 10, an installed
	 * 12 is added but an installed 10 is not. Packages under the excluded prefix return without a
	 * broadcast. Otherwise the refresh broadcast goes out whether or not the package was added,
	 * and a package that is not installed only logs the exception.
	 */
	public static void addBackupPackage(Context context, String packageName) {
		
		try {
			if (!packageName.startsWith("com.oppo.camera.")) {
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
				PackageInfo backupApk = restorePackages.get(packageName);
	
				if (backupApk == null || packageInfo.versionCode > backupApk.versionCode) {
					if (isBackupCandidate(packageInfo)) {
						backupPackages.put(packageName, packageInfo);
					}
				}

				final Intent intent = new Intent("com.ixlalor.market.backrestorerefresh");
				context.sendBroadcast(intent);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isSystemApp(PackageInfo packageInfo) {
		return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	public static boolean isUpdatedSystemApp(PackageInfo packageInfo) {
		return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}

	/**
	 * Set after a completed scan. Because it is static, a later instance can reuse both maps
	 * instead of rescanning.
	 */
	public static boolean scanned = false;
	
	private RefreshReceiver refreshReceiver;
	
	NearMeViewPager pager;
	
	boolean ready = true;

	/**
	 * -1 until the pager first reports a selected page, so pause and resume are passed to no child
	 * before that.
	 */
	private int currentPage = -1;

	LocalActivityManager localActivityManager;
	
	private void reloadPackages() {
		
		String[] apkFiles = MarketUtils.listBackupApks(getApplicationContext());
		
		// Reuses the earlier scan when the backup directory listing is null or holds as many
		// entries as restorePackages. For example, 3 files and 3 entries reuse it, while 4 files
		// against 3 entries force a rescan. Child 1 of the switcher is also the state a finished
		// scan shows.
		if (scanned && (apkFiles == null || (apkFiles.length == restorePackages.size()))) {
			viewSwitcher.setDisplayedChild(1);
			updateTitles();
		} else {
			updateTitles();

			try {
				// Both maps are rebuilt from scratch; the scan then refills restorePackages and
				// prunes backupPackages.
				backupPackages.clear();
				restorePackages.clear();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			List<PackageInfo> packages;
			try {
				packages = getPackageManager().getInstalledPackages(0);
			} catch (Exception e) {
				e.printStackTrace();
				packages = null;
			}
			
			// If the installed list can't be read, no scan starts, so scanned keeps its value and
			// the switcher is not moved to child 1.
			if (packages != null) {
				for (PackageInfo p : packages) {
					if (isBackupCandidate(p) && !p.packageName.startsWith("com.oppo.camera.")) {
						backupPackages.put(p.packageName, p);
					}
				}
				
				startScan();
			}
		}
	}
	
	// 0: not installed, 1: installed version older, 2: same version, 3: installed version newer
	public int compareInstalledVersion(String packageName, int versionCode) {
		
		int result = 0;
		
		// Any failure other than the package being missing also leaves the result at 0, the same
		// as not installed.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
			if (packageInfo.versionCode == versionCode) {
				result = 2;
			} else if (packageInfo.versionCode > versionCode) {
				result = 3;
			} else {
				result = 1;
			}
		} catch (PackageManager.NameNotFoundException e) {
			result = 0;
		} catch (Exception e) {
		}
		
		return result;
	}

	private List<View> views;
	private List<String> titles;

	private List<TouchArea> pageHolders;

	private ViewAnimator viewSwitcher;
	Context context;

	Intent backupIntent;
	Intent restoreIntent;

	/**
	 * Starts or reuses the embedded activity under the given id and returns its window's decor
	 * view, or null if no window came back. The view is made visible and focusable so it can be
	 * hosted as a pager page.
	 */
	public View startTabActivity(Context context, Intent intent, String id) {
		Window window;
		View view = null;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		window = localActivityManager.startActivity(id, intent);
		if (window != null)
			view = window.getDecorView();
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.setFocusableInTouchMode(true);
			((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
		return view;
	}

	/**
	 * Must run after setContentView, since it looks up the switcher and pager. Both titles start
	 * with a count of 0, and setupPager needs the pager and these two titles.
	 */
	void initViews() {
		setTitleText(getString(R.string.menu_backup_restore));
		getTitleBarView().setVisibility(View.GONE);
		// When true, the screen opens on the restore page and the back key returns to the main
		// menu.
		enterMainActivity = getIntent().getBooleanExtra("extra.key.enter.mainactivity", false);
		views = new ArrayList<View>();
		titles = new ArrayList<String>();
		pageHolders = new ArrayList<TouchArea>();

		viewSwitcher = (ViewAnimator) findViewById(R.id.view_switch);
		pager = (NearMeViewPager) findViewById(R.id.pager);
		titles.clear();
		titles.add(getString(R.string.tab_title_backup, 0));
		titles.add(getString(R.string.tab_title_restore, 0));

		setupPager();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without mounted storage the activity finishes at once, and the views, maps and receiver
		// are never set up; onDestroy's null check on refreshReceiver covers this path.
		if (!NetworkUtils.isSdCardMounted()) {
            Toast.makeText(getApplicationContext(), R.string.info_no_sdcard, Toast.LENGTH_SHORT).show();
            finish();
        }else{
		
        	setContentView(R.layout.activity_backup_restore_slide_tab);
        	context = this;
        	localActivityManager = getLocalActivityManager();
        	initViews();
        	// This must follow initViews, because updateTitles writes to titles and pager.
        	reloadPackages();
        	
        	final IntentFilter filter = new IntentFilter("com.ixlalor.market.backrestorerefresh");
        	refreshReceiver = new RefreshReceiver();
        	registerReceiver(refreshReceiver, filter);
        	
        	StatisLogger.reportEvent(getBaseContext(), "14009");
		}
	}

	private boolean enterMainActivity;

	/**
	 * Issues the start again for the page's embedded activity under its fixed id, then lets that
	 * activity put its own controls into the shared title layout. The backup page gets its title
	 * bar and the restore page a select-all action; any other page number does nothing.
	 */
	void selectPage(int page) {
		switch (page) {
		case 0:
			localActivityManager.startActivity("first", backupIntent);
			((BackupActivity)localActivityManager.getActivity("first")).initTitleBar(getTitleLayout());
			break;
		case 1:
			localActivityManager.startActivity("second", restoreIntent);
			((RestoreActivity)localActivityManager.getActivity("second")).addSelectAllAction(getTitleLayout());
			break;
		}
	}

	/**
	 * Replaces the first tab title. titles must already hold two entries, as initViews and
	 * updateTitles leave it.
	 */
	public void setBackupTitle(String count) {
		titles.set(0, count);
		pager.setTitle(titles);
	}

	/**
	 * Page order is fixed: index 0 is the backup activity with id "first", and index 1 is the
	 * restore activity with id "second". selectPage, onPause, onResume and applyScanResult look
	 * the children up by these ids.
	 */
	void setupPager() {
		views = new ArrayList<View>();
		backupIntent = new Intent(this, BackupActivity.class);
		View view = startTabActivity(BackupRestoreSlideTabActivity.this, backupIntent, "first");
		view.setTag("first");
		views.add(view);
		
		restoreIntent = new Intent(this, RestoreActivity.class);
		view = startTabActivity(BackupRestoreSlideTabActivity.this, restoreIntent, "second");
		view.setTag("second");
		views.add(view);

		pageHolders = new ArrayList<TouchArea>();
		pager.setOnPageChangedListener(this);
		pager.setViews(titles, views, pageHolders);
		if (enterMainActivity) {
			pager.snapToScreen(1);
		}
	}

	/**
	 * Replaces the second tab title, with the same two-entry precondition as setBackupTitle.
	 */
	public void setRestoreTitle(String count) {
		titles.set(1, count);
		pager.setTitle(titles);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Returns a new list of the map's values, so callers can keep or change it without touching
	 * the map. An exception while copying yields whatever was copied, possibly nothing.
	 */
	public List<PackageInfo> getBackupPackages() {
		ArrayList<PackageInfo> list = new ArrayList<PackageInfo>();
		try {
			list.addAll(backupPackages.values());
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Moves a package from the backup list to the restore list. Any earlier backup file for it is
	 * deleted, then archive info is read from the app's installed APK path and stored under its
	 * name. A null info or one without applicationInfo is ignored. Any exception is swallowed, and
	 * by then the package may already be out of backupPackages.
	 */
	public void backupPackage(PackageInfo info) {
		try {
			if (info != null && info.applicationInfo != null) {
				backupPackages.remove(info.packageName);
				if (restorePackages.containsKey(info.packageName)) {
					PackageInfo pend = restorePackages.remove(info.packageName);
					File pendApk = new File(pend.applicationInfo.sourceDir);
					pendApk.delete();
				}
				File sourceApk = new File(info.applicationInfo.sourceDir);
				PackageInfo newRestoreApk = getPackageManager().getPackageArchiveInfo(sourceApk.getAbsolutePath(), 0);
				newRestoreApk.applicationInfo.sourceDir = info.applicationInfo.sourceDir;
						
				restorePackages.put(info.packageName, newRestoreApk);
				updateTitles();
			}
		} catch (Exception e) {
		}
	}

	public List<PackageInfo> getRestorePackages() {
		ArrayList<PackageInfo> list = new ArrayList<PackageInfo>();
		try {
			list.addAll(restorePackages.values());
		} catch (Exception e) {
		}
		return list;
	}

	public void onPackageUpdated(PackageInfo updated) {
		updateTitles();
	}

	/**
	 * Deletes the backup file and drops it from the restore list. It then offers the app for
	 * backup again if it is still installed and not under the excluded prefix. Finally it asks the
	 * media scanner to rescan the deleted file's path.
	 */
	public void discardBackup(PackageInfo info) {
		if (info != null) {
			File f = new File(info.applicationInfo.sourceDir);
			f.delete();
			restorePackages.remove(info.packageName);
			if (!info.packageName.startsWith("com.oppo.camera.")) {
				try {
					PackageInfo packageInfo = getPackageManager().getPackageInfo(info.packageName, 0);
					backupPackages.put(info.packageName, packageInfo);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			updateTitles();

			Uri data = Uri.parse("file://" + f.getAbsolutePath());
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
		}
	}

	/**
	 * Builds each title from its format string with "0/" and the map size; for example, 5 backup
	 * candidates give "0/5". The leading 0 is fixed here.
	 */
	private void updateTitles() {
		titles.clear();
		titles.add(getString(R.string.tab_title_backup, "0" + "/" + backupPackages.size()));
		titles.add(getString(R.string.tab_title_restore, "0" + "/" + restorePackages.size()));
		pager.setTitle(titles);
	}

	@Override
	public void onStartSnap(int page) {
	}

	@Override
	public String getTabId(int index) {
		// Returns the same id for every index.
		return "14009";
	}

	@Override
	public void onDestroy() {
		if(refreshReceiver!=null){
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back on a screen opened with the enter-main-activity extra launches the main menu before
		// finishing; otherwise back just finishes. Both paths consume the key, and other keys go
		// to the superclass.
		if (enterMainActivity) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				MarketUtils.startMainMenu(getBaseContext());
				finish();
				return true;
			}
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageSelected(int page) {
		currentPage = page;
		selectPage(page);
	}

	private boolean paused = false;
	
	@Override
	public void onPause() {
		paused = true;
		// Only the child on the visible page gets the pause; while currentPage is still -1,
		// neither does.
		switch (currentPage) {
		case 0:
			((BackupActivity) localActivityManager.getActivity("first")).onPause();
			break;
		case 1:
			((RestoreActivity) localActivityManager.getActivity("second")).onPause();
			break;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Storage is checked again on every resume, and the activity finishes if it is no longer
		// mounted.
		if (!NetworkUtils.isSdCardMounted()) {
            Toast.makeText(getApplicationContext(), R.string.info_no_sdcard, Toast.LENGTH_SHORT).show();
            finish();
        }else{
		    switch (currentPage) {
			case 0:
				((BackupActivity) localActivityManager.getActivity("first")).onResume();
				break;
			case 1:
				((RestoreActivity) localActivityManager.getActivity("second")).onResume();
				break;
			}
		}
	}
	
	/**
	 * Handles the refresh broadcast sent by the static helpers by recounting the tab titles from
	 * the maps.
	 */
	private class RefreshReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTitles();
		}
	}
	
	/**
	 * One task per activity instance; reloadPackages runs it through startScan.
	 */
	private ScanPackagesTask scanTask = new ScanPackagesTask();

	class ScanPackagesTask extends AsyncTask {

		private ScanPackagesTask() {
		}

		/**
		 * Runs off the main thread through doInBackground and only reads files, leaving the shared
		 * maps to applyScanResult. Archives that don't parse or fall under the excluded prefix are
		 * skipped. An exception stops the loop and returns what was collected so far.
		 */
		public ArrayList<PackageInfo> scanBackupFiles(Void... params) {

			ArrayList<PackageInfo> packages = new ArrayList<PackageInfo>();
			
			File backupDir = MarketUtils.getBackupApkDir(getApplicationContext());
			File files [] = backupDir.listFiles(new ApkFileFilter(this));
			
			if (files!=null) {
				try {
					for (File file : files) {
						PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
						
						if (packageInfo == null) {
							continue;
						}
						
						if (packageInfo.packageName.startsWith("com.oppo.camera.")) {
							continue;
						}
						
						// Records the file path, which discardBackup and backupPackage later use
						// to delete the file.
						packageInfo.applicationInfo.sourceDir = file.getAbsolutePath();
						
						packages.add(packageInfo);
					}
				} catch (Exception e) {
					
				}
			}
			return packages;
		}

		/**
		 * Runs on completion. Each found archive enters restorePackages, and its app leaves
		 * backupPackages when the installed version code is not newer. For example, installed 10
		 * with backup 10 drops it, while installed 12 keeps it.
		 */
		public void applyScanResult(ArrayList<PackageInfo> list) {
			
			for (PackageInfo pi : list) {
				restorePackages.put(pi.packageName, pi);
				PackageInfo p = backupPackages.get(pi.packageName);
				if (p != null && p.versionCode <= pi.versionCode) {
					backupPackages.remove(pi.packageName);
				}
			}
			final BackupActivity first = (BackupActivity)localActivityManager.getActivity("first");
			final RestoreActivity second = (RestoreActivity)localActivityManager.getActivity("second");
			
			// If either embedded activity is missing, the maps keep the new data but no UI is
			// touched and scanned stays unset, so a later reloadPackages scans again.
			if (first == null || second == null) {
				AppLog.logTimestamped("market", "back退出");
				super.onPostExecute(list);
				return;
			}
			
			updateTitles();
		
			// Both children are resumed only after the maps are final; the switcher then moves to
			// child 1 and scanned is set for reloadPackages.
			second.onResume();
			first.onResume();

			viewSwitcher.setDisplayedChild(1);

			scanned = true;

			if (!paused) {
			}
			super.onPostExecute(list);
		}

		@Override
		public void onPostExecute(Object result) {
			applyScanResult((ArrayList<PackageInfo>) result);
		}

		/**
		 * Bridges the untyped task callbacks to the typed scan methods.
		 */
		@Override
		public Object doInBackground(Object[] params) {
			return scanBackupFiles((Void[]) params);
		}

	}

	private void startScan() {
		scanTask.execute(new Void[] {});
	}
	
}
