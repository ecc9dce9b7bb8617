package com.ixlalor.market.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.service.DownloadServiceTest;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.MarketCacheStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The background update check writes the server's newer versions as upgrade rows;
 * the launcher's badge broadcast counts them.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeReceiverTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    /** The device has the package installed in the given version. */
    public static void installed(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = "1." + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits up to 20 s for the upgrade table to hold rows. */
    public static List<AppDownloadItem> upgrades() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        List<AppDownloadItem> rows = MarketCacheStore.getUpgradeList(app);
        for (int i = 0; i < 400 && rows.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            rows = MarketCacheStore.getUpgradeList(app);
        }
        return rows;
    }

    @Test
    public void checkBroadcastStoresTheNewerVersion() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setBackgroundAccessAllowed(app, true);
        // The market counts as in use, so it does not end the process (the test JVM) when idle.
        FeatureFlags.appActive = true;
        installed("org.example.pocketnotes", 20);
        installed("org.example.papershelf", 300);
        installed("org.example.tinytorch", 4);

        app.sendBroadcast(new Intent("com.ixlalor.market.broadcast.check.upgrade"));
        upgrades();
        // The change broadcast that follows, from the check's thread, saves the count for the badge.
        for (int i = 0; i < 400 && AppPreferences.getUpgradeNum(app) < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, AppPreferences.getUpgradeNum(app));
        List<AppDownloadItem> rows = MarketCacheStore.getUpgradeList(app);
        assertEquals(2, rows.size());
        AppDownloadItem notes = rows.get(0).pid == 101L ? rows.get(0) : rows.get(1);
        assertEquals("org.example.pocketnotes", notes.packageName);
        assertEquals("2.1.0", notes.remoteVersionName);
        assertEquals(20, notes.localVersionCode);
        Intent badge = null;
        for (Intent sent : DownloadServiceTest.broadcasts()) {
            badge = "com.oppo.unsettledevent".equals(sent.getAction()) ? sent : badge;
        }
        assertEquals(2, badge.getIntExtra("upgradeNumber", 0));
    }
}
