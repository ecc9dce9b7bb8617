package com.ixlalor.market.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.MarketCacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;

/** Job 73: tapping the app's own "installed" notification opens the download manager. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void theInstalledNotificationOpensTheDownloadManager() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // the market is in the background while the install finishes
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.notes";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        installed.applicationInfo.nonLocalizedLabel = "Pocket Notes";
        shadowOf(app.getPackageManager()).installPackage(installed);
        DownloadInfo download = new DownloadInfo();
        download.pid = 31;
        download.packageName = installed.packageName;
        download.name = "Pocket Notes";
        download.status = 4;
        download.path = app.getCacheDir().getPath();
        download.fileName = "notes.apk";
        TestDevice.appStarted();
        MarketCacheStore.saveDownload(app, download);

        app.sendBroadcast(new Intent("com.ixlalor.market.installfinish")
                .putExtra("NAME", installed.packageName).putExtra("STATUS", 1).putExtra("PID", 31L));
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification n = null;
        for (int i = 0; i < 200 && n == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            n = nm.getNotification(app.getPackageName(), -1112);
        }
        assertNotNull("no notification", n);

        app.sendBroadcast(shadowOf(n.contentIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ManagerDownloadActivity.class.getName(), opened.getComponent().getClassName());
    }
}
