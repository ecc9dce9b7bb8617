package com.ixlalor.market.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.MarketCacheStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * MarketService runs the task its action names; action 6 hashes the installed apps, action
 * 9 keeps the chosen tab's card status from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketServiceTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void theMd5ActionStoresTheHashOfEachInstalledApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "blockgarden.apk");
        Files.write(apk.toPath(), "an installed apk".getBytes("UTF-8"));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.blockgarden";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        installed.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(installed);

        MarketService.startMd5Check(app);
        Intent start = shadowOf(app).getNextStartedService();
        while (!MarketService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(MarketService.class, start).create().startCommand(0, 1);

        String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(Files.readAllBytes(apk.toPath()))));
        String stored = null;
        for (int i = 0; i < 400 && stored == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            stored = MarketCacheStore.getMd5Map(app).get("org.example.blockgarden");
        }
        assertEquals(expected, stored == null ? null : stored.toLowerCase());
    }

    @Test
    public void theCardStatusActionKeepsTheServersFlags() throws Exception {
        TestDevice.onWifi();
        // The market is in use, so the idle service leaves its process running.
        FeatureFlags.appActive = true;
        Application app = RuntimeEnvironment.getApplication();
        MarketService.startChosenTabStatus(app);
        Intent start = shadowOf(app).getNextStartedService();
        while (start.getIntExtra("market.service.action", 0) != 9) {
            start = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(MarketService.class, start).create().startCommand(0, 1);

        SharedPreferences prefs = AppPreferences.getCachedMainPrefs(app);
        // The task saves the display flag after the first-place flag.
        for (int i = 0; i < 400 && !prefs.contains("pref.chosen.tab.isDisplay"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(false, prefs.getBoolean("pref.chosen.tab.first", true));
        assertEquals(true, prefs.getBoolean("pref.chosen.tab.isDisplay", false));
    }
}
