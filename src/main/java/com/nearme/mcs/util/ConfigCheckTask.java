/*
 * Decides whether to start the MCS background task or to stand down in favour of a host app. It
 * runs while holding the shared McsUtils lock. The background task is started when storage checks
 * pass but the .mcs config is missing, when this app is the host, when the host does not support
 * MCS, or when the host's SDK is older. Otherwise this app's info is marked not activated and the
 * service is restarted if it is not running. The unlock sits in finally, so every early return
 * also releases the lock.
 */
package com.nearme.mcs.util;

import android.content.Context;

import java.io.File;

final class ConfigCheckTask implements Runnable {
    private Context context;

    public ConfigCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            McsUtils.lock.lock();
            McsLog.noOpInit();
            McsLog.noOpInit();

            if (this.context == null) {
                McsLog.logError(McsUtils.TAG, "actionStart context is null!");
                return;
            }
            if (!FileUtil.isExternalStorageMounted()) {
                McsLog.logError(McsUtils.TAG, "sd acrd is not mounted!");
                return;
            }
            // From here on, every McsUtils call receives the application context rather than
            // whatever context was passed in.
            this.context = this.context.getApplicationContext();

            File dotMcsFile = new File(PathConstants.DOT_MCS_DIR);
            if (!dotMcsFile.exists()) {
                McsLog.noOpInit();
                McsUtils.startBackgroundTask(this.context);
                return;
            }
            File configFile = new File(dotMcsFile, "mcs_config.ini");
            if (!configFile.exists()) {
                McsLog.noOpInit();
                McsUtils.startBackgroundTask(this.context);
                return;
            }
            // Each case that leads to starting the task locally is checked before the host SDK
            // version is compared.
            if (McsUtils.isHostApp(this.context)) {
                McsLog.noOpInit();
                McsUtils.startBackgroundTask(this.context);
            } else if (!McsUtils.isMcsSupported(this.context, ConfigStore.getHostPkgName())) {
                McsLog.noOpInit();
                McsUtils.startBackgroundTask(this.context);
            } else {
                int currSdkVersion = McsUtils.getMcsSdkVersion(this.context, McsUtils.getCurrentPackageName(this.context));
                McsLog.noOpInit();
                new StringBuilder("host sdk version:").append(ConfigStore.getHostSDKVersion());
                McsLog.noOpInit();
                // The comparison is strict. For example, host 4 and current 5 starts the task
                // here, while host 5 and current 5 takes the else branch and defers to the host.
                if (ConfigStore.getHostSDKVersion() < currSdkVersion) {
                    McsLog.noOpInit();
                    McsUtils.startBackgroundTask(this.context);
                } else {
                    McsLog.noOpInit();
                    // The app is marked not activated before the service check, whichever way that
                    // check goes.
                    McsUtils.setAppInfoActivated(this.context, McsUtils.getCurrentPackageName(this.context), false);
                    boolean serviceRunning = McsUtils.isServiceRunning(this.context);
                    if (!serviceRunning) {
                        McsLog.noOpInit();
                        McsUtils.restartService(this.context);
                    } else {
                        McsLog.noOpInit();
                    }
                }
            }
        } finally {
            McsUtils.lock.unlock();
            McsLog.noOpInit();
        }
    }
}
