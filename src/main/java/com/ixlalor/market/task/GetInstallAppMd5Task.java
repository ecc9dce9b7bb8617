/*
 * Computes an MD5 of the installed APK of every package that MarketUtils.isUserApp accepts, keyed
 * by package name, and replaces the stored MD5 table with the results. The full installed package
 * list, including packages it skips, is passed to InstalledPackages. Any exception is printed and
 * ends the work. Because the table is cleared only after every hash is computed, a failure while
 * hashing leaves the old table in place.
 */
package com.ixlalor.market.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixlalor.market.util.InstalledPackages;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.widget.AsyncTask;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GetInstallAppMd5Task extends AsyncTask {
    Context context;

    private HashMap<String, String> md5Map = new HashMap<String, String>();

    public GetInstallAppMd5Task(Context context) {
        this.context = context;
    }

    public Integer calculateMd5InBackground(Void... params) {
        AppLog.logTimestamped("marketupdate", "get md5 start:  " + System.currentTimeMillis());
        collectMd5s();
        AppLog.logTimestamped("marketupdate", "get md5 end:  " + System.currentTimeMillis());
        return 0;
    }

    void collectMd5s() {
        try {
            PackageManager manager = context.getPackageManager();
            List<PackageInfo> infos = manager.getInstalledPackages(0);
            for (PackageInfo info : infos) {
                if (MarketUtils.isUserApp(info)) {
                    // Hashes the APK file at the package's sourceDir; this reads each whole file
                    // on the background thread.
                    String md5 = MarketUtils.computeFileMd5(new File(info.applicationInfo.sourceDir));
                    md5Map.put(info.packageName, md5);
                }
            }
            InstalledPackages.setPackages(infos);
            // The table is cleared before saving, so packages uninstalled since the last run lose
            // their old entries.
            MarketCacheStore.clearMd5Table(context);
            MarketCacheStore.saveMd5Map(context, md5Map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onResult(Integer result) {
        super.onPostExecute(result);
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Always returns 0; failures show up only in the printed stack trace.
        return calculateMd5InBackground();
    }

    @Override
    public void onPostExecute(Object result) {
        onResult((Integer) result);
    }
}
