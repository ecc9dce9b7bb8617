/*
 * Works out the version text for the about row and hands it to SetTextRefreshRunnable on the UI
 * thread.
 */
package com.ixlalor.market.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixlalor.market.R;
import com.ixlalor.market.util.NetworkUtils;

class SettingVersionLoader implements Runnable {

    final SettingActivityNew activity;

    SettingVersionLoader(final SettingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String version = activity.readAboutInfo();
        // An empty about text falls back to the package versionName, which is formatted into the
        // about string unless getColorOsVersion returns 6.
        if (version.equals("")) {
            version = "";
            try {
                PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                // If the package lookup throws NameNotFoundException, the version stays empty and
                // the steps below still use it.
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (NetworkUtils.getColorOsVersion() != 6) {
                version = activity.getString(R.string.about_info_version_content, version);
            }
        }
        activity.runOnUiThread(new SetTextRefreshRunnable(this, version));
    }
}
