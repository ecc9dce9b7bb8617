package com.oppo.upgrade.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.PowerManager;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.oppo.upgrade.main.CheckUpgrade;
import com.oppo.upgrade.util.UpgradePrefs;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** The self-upgrade alarm checks and downloads the new version in the background, screen off. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeServiceTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void theAlarmChecksThenDownloadsTheHeldVersionWithTheScreenOff() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onWifi();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

        app.sendBroadcast(new Intent("com.ixlalor.market.self.check.download"));
        Intent install = null;
        for (int i = 0; i < 300 && install == null; i++) {
            ShadowLooper.idleMainLooper();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, i);
            }
            install = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(UpgradePrefs.getNewUpgradeFileMd5(app), CheckUpgrade.computeMd5(new File(install.getData().getPath())));
    }

    @Test
    public void withTheScreenOnTheDownloadWaitsForTheNextAlarm() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onWifi();
        UpgradePrefs.saveNextCheckDay(app);

        Robolectric.buildService(UpgradeService.class, new Intent(app, UpgradeService.class)
                .putExtra("extra.key.command", 12)).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        boolean set = false;
        for (int i = 0; i < 400 && !set; i++) {
            Thread.sleep(25);
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                set |= "com.ixlalor.market.self.check.download".equals(shadowOf(alarm.operation).getSavedIntent().getAction());
            }
        }
        assertTrue(set);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
