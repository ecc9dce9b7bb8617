package com.ixlalor.market.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.stubserver.PushStatsEndpoints;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.NetworkUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The market service reports the installed apps to the market. */
@RunWith(RobolectricTestRunner.class)
public class GatherInstalledAppsTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void theInstalledAppsAreReportedToTheMarket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onWifi();
        AppPreferences.setBackgroundAccessAllowed(app, true);
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.versionName = "1.0";
        shadowOf(app.getPackageManager()).installPackage(notes);

        Robolectric.buildService(MarketService.class, new Intent(app, MarketService.class)
                .putExtra("market.service.action", 8)).create().startCommand(0, 1);
        for (int i = 0; i < 200 && AppPreferences.getGatherAllApkTime(app) == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(PushStatsEndpoints.installed(NetworkUtils.getAppChannel(app)).contains(notes.packageName));
        assertTrue(AppPreferences.getGatherAllApkTime(app) > 0);
    }
}
