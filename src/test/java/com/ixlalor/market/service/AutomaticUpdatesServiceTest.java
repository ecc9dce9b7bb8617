package com.ixlalor.market.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.PowerManager;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.receiver.UpgradeReceiverTest;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.ServerUrl;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The auto-update alarm downloads pending updates on Wi-Fi with the screen off. */
@RunWith(RobolectricTestRunner.class)
public class AutomaticUpdatesServiceTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    /** The next intent started for the service class, or null when none comes within 5 s. */
    static Intent nextStart(Class<?> service) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(app).getNextStartedService();
            boolean match = next != null && (next.getComponent() != null
                    ? service.getName().equals(next.getComponent().getClassName())
                    : service == DownloadService.class && "com.ixlalor.market.DOWNLOAD_SERVICE".equals(next.getAction()));
            if (match) {
                return next;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return null;
    }

    /** An idle phone on Wi-Fi with a pending Pocket Notes update gets the auto-update alarm. */
    static void alarmOnIdlePhone(int autoUpdateMode) throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setBackgroundAccessAllowed(app, true);
        AppPreferences.setWifiAutoUpdateTime(app, autoUpdateMode);
        FeatureFlags.appActive = true;
        UpgradeReceiverTest.installed("org.example.pocketnotes", 20);
        app.sendBroadcast(new Intent("com.ixlalor.market.broadcast.check.upgrade"));
        UpgradeReceiverTest.upgrades();
        // The phone lies idle: screen off, battery at 80 %, 1 GB free.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);

        app.sendBroadcast(new Intent("com.ixlalor.market.broadcast.check.automatic_upgrade"));
        Intent auto = nextStart(AutomaticUpdatesService.class);
        Robolectric.buildService(AutomaticUpdatesService.class, auto).create().startCommand(0, 1);
    }

    @Test
    public void theAlarmDownloadsThePendingUpdate() throws Exception {
        alarmOnIdlePhone(1);

        Intent download = nextStart(DownloadService.class);
        assertEquals(101L, download.getLongExtra("extra.key.pid", 0));
        assertEquals(ServerUrl.host + "/apk/101.apk", download.getStringExtra("extra.key.file.url"));
        assertTrue(download.getBooleanExtra("extra.key.automatic.update.flag", false));
    }

    @Test
    public void withAutoUpdateOffOnlyTheMarketItselfIsUpdated() throws Exception {
        alarmOnIdlePhone(2);

        assertNull(nextStart(DownloadService.class));
    }
}
