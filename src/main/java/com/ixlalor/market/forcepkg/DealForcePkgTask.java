package com.ixlalor.market.forcepkg;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.net.Uri;
import android.text.TextUtils;

import com.ixlalor.market.download.InstallObserver;
import com.ixlalor.market.reflect.PackageManagerReflect;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.widget.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Carries out one force-package answer: the wash_pkg table is brought in line with the list,
 * then each listed package is uninstalled (no file URL) or fetched into the force-app folder and
 * installed silently when the installed version is lower. Each finished action is reported with
 * the task's force type.
 */
public class DealForcePkgTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "forcepkg";

    final Context context;
    final ForcePkgTaskList list;

    public DealForcePkgTask(Context context, ForcePkgTaskList list) {
        this.context = context.getApplicationContext();
        this.list = list;
    }

    @Override
    protected Void doInBackground(Void... params) {
        syncTable();
        for (ForcePkgTask task : list.tasks) {
            if (TextUtils.isEmpty(task.packageName)) {
                continue;
            }
            try {
                if (TextUtils.isEmpty(task.fileUrl)) {
                    uninstall(task);
                } else if (MarketUtils.getVersionCode(context, task.packageName) < task.versionCode) {
                    install(task);
                }
            } catch (Throwable e) {
                AppLog.logTimestamped(TAG, "force " + task.packageName + " failed: " + e);
            }
        }
        AppPreferences.updateWashDailyLastDate(context);
        return null;
    }

    /**
     * Rows for packages the list no longer names are dropped; listed ones are stored or updated.
     */
    private void syncTable() {
        Set<String> names = new HashSet<String>();
        for (ForcePkgTask task : list.tasks) {
            names.add(task.packageName);
            if (MarketCacheStore.getForcePkg(context, task.packageName) == null) {
                MarketCacheStore.saveForcePkg(context, task);
            } else {
                MarketCacheStore.updateForcePkg(context, task);
            }
        }
        List<ForcePkgTask> stored = MarketCacheStore.getAllForcePkgs(context);
        for (ForcePkgTask old : stored) {
            if (!names.contains(old.packageName)) {
                MarketCacheStore.deleteForcePkgByName(context, old.packageName);
            }
        }
    }

    private void uninstall(final ForcePkgTask task) {
        if (!NetworkUtils.isPackageInstalled(context, task.packageName)) {
            return;
        }
        PackageManagerReflect.deletePackage(context.getPackageManager(), task.packageName,
                new IPackageDeleteObserver.Stub() {
                    @Override
                    public void packageDeleted(String packageName, int returnCode) {
                        AppLog.logTimestamped(TAG, "uninstalled " + packageName + ": " + returnCode);
                        StatsReporter.reportForcePkgResult(task.packageName, "", task.adType);
                    }
                }, 0);
    }

    private void install(final ForcePkgTask task) throws Exception {
        File dir = MarketUtils.getForceAppDir(context);
        File apk = new File(dir, task.packageName + "_" + task.versionCode + ".apk");
        task.path = dir.getAbsolutePath();
        task.fileName = apk.getName();
        if (!fetch(task, apk)) {
            return;
        }
        if (!TextUtils.isEmpty(task.fileMd5) && !task.fileMd5.equalsIgnoreCase(MarketUtils.computeFileMd5(apk))) {
            AppLog.logTimestamped(TAG, "md5 mismatch " + task.packageName);
            apk.delete();
            return;
        }
        final File installed = apk;
        PackageManagerReflect.installPackage(context.getPackageManager(), Uri.fromFile(apk), new InstallObserver() {
            @Override
            public void onPackageInstalled(String pkgName, int resultCode) {
                AppLog.logTimestamped(TAG, "installed " + task.packageName + ": " + resultCode);
                if (resultCode == 1) {
                    task.installTime = System.currentTimeMillis();
                    MarketCacheStore.updateForcePkg(context, task);
                    StatsReporter.reportForcePkgResult("", task.packageName, task.adType);
                }
                installed.delete();
            }
        }, 2, null);
    }

    /**
     * Fetches the package file, recording its size and progress in the task's row.
     */
    private boolean fetch(ForcePkgTask task, File target) throws Exception {
        HttpURLConnection con = NetworkUtils.openConnection(context, task.fileUrl, false);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (con.getResponseCode() != 200) {
                return false;
            }
            task.size = con.getContentLength();
            task.currentSize = 0;
            in = con.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                task.currentSize += count;
            }
            MarketCacheStore.updateForcePkg(context, task);
            return true;
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            con.disconnect();
        }
    }
}
