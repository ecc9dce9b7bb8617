package com.ixlalor.market.forcepkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.util.MarketCacheStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The daily wash alarm uninstalls the packages the server forces out. */
@RunWith(RobolectricTestRunner.class)
public class WashPkgReceiverTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void theAlarmRemovesAForcedOutPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onWifi();
        PackageInfo old = new PackageInfo();
        old.packageName = "org.example.oldlauncher";
        shadowOf(app.getPackageManager()).installPackage(old);

        app.sendBroadcast(new Intent("com.ixlalor.market.broadcast.wash.pkg"));
        boolean installed = true;
        for (int i = 0; i < 400 && installed; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            shadowOf(app.getPackageManager()).doPendingUninstallCallbacks(); // the system's part
            try {
                app.getPackageManager().getPackageInfo("org.example.oldlauncher", 0);
            } catch (PackageManager.NameNotFoundException gone) {
                installed = false;
            }
        }
        assertEquals(false, installed);
        assertNotNull(MarketCacheStore.getForcePkg(app, "org.example.oldlauncher"));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm());
    }
}
