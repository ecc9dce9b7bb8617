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
import android.webkit.MimeTypeMap;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.RecordDao;
import com.ixlalor.market.util.ServerUrl;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;

/** The app's own notifications act on a tap and on a swipe, each for what it shows. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void theInstalledNotificationOpensTheDownloadManager() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Notification n = installFinished(app, 31, "com.example.notes", "Pocket Notes");

        app.sendBroadcast(shadowOf(n.contentIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ManagerDownloadActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** Swiping the installed notification away clears it: the next one names only the app installed then. */
    @Test
    public void swipingTheInstalledNotificationAwayClearsItsList() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Notification n = installFinished(app, 31, "com.example.notes", "Pocket Notes");
        // the host's part of the swipe: the notification goes and its delete intent is sent
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(app.getPackageName(), -1112);
        app.sendBroadcast(shadowOf(n.deleteIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();

        n = installFinished(app, 32, "com.example.maps", "Quick Maps");
        assertEquals("Quick Maps", shadowOf(n).getContentText().toString());
    }

    /** Two files downloaded in the background: each one's notification opens its own file. */
    @Test
    public void eachDownloadedFileNotificationOpensItsOwnFile() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("apk", "application/vnd.android.package-archive");
        TestDevice.onWifi();
        TestDevice.appStarted();
        RecordDao.reloadCache(app);
        DownloadService service = Robolectric.setupService(DownloadService.class);
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        for (int pid = 101; pid <= 102; pid++) {
            DownloadService.startDownloadSimple(app, pid, "", 0, 0, 0, ServerUrl.host + "/apk/" + pid + ".apk", null,
                    "File " + pid, "", "", "", "", 0, 3, 0, "", "", 0, 0, "", "", 11, null);
            // the host's part: the service gets each start the app asks for
            for (int i = 0; i < 400 && nm.getNotification(pid) == null; i++) {
                Intent start = shadowOf(app).getNextStartedService();
                if (start != null && "com.ixlalor.market.DOWNLOAD_SERVICE".equals(start.getAction())) {
                    service.onStartCommand(start, 0, i);
                }
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        }

        app.sendBroadcast(shadowOf(nm.getNotification(101).contentIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MarketCacheStore.getDownloadById(app, 101).fileName, opened.getData().getLastPathSegment());
    }

    /** An app the market downloaded finishes installing while the market is in the background. */
    private static Notification installFinished(Application app, long pid, String packageName, String name)
            throws InterruptedException {
        // the market is in the background while the install finishes
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        installed.applicationInfo.nonLocalizedLabel = name;
        shadowOf(app.getPackageManager()).installPackage(installed);
        DownloadInfo download = new DownloadInfo();
        download.pid = pid;
        download.packageName = installed.packageName;
        download.name = name;
        download.status = 4;
        download.path = app.getCacheDir().getPath();
        download.fileName = name + ".apk";
        TestDevice.appStarted();
        MarketCacheStore.saveDownload(app, download);

        app.sendBroadcast(new Intent("com.ixlalor.market.installfinish")
                .putExtra("NAME", installed.packageName).putExtra("STATUS", 1).putExtra("PID", pid));
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification n = null;
        for (int i = 0; i < 200 && n == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            n = nm.getNotification(app.getPackageName(), -1112);
        }
        assertNotNull("no notification", n);
        return n;
    }
}
