package com.ixlalor.market.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.receiver.PackageReceiver;
import com.ixlalor.market.receiver.UpgradeReceiverTest;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.FeatureFlags;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A newly added package is checked for an update at once. */
@RunWith(RobolectricTestRunner.class)
public class InstalledApkStatusChangeServiceTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void anAddedOldVersionBecomesAnUpgradeRow() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setBackgroundAccessAllowed(app, true);
        FeatureFlags.appActive = true;
        UpgradeReceiverTest.installed("org.example.tinytorch", 3);
        // Robolectric registers manifest receivers without their data schemes, so the test hands
        // Android's package broadcast to the receiver itself.
        new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:org.example.tinytorch")));

        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedService();
            boolean mine = next != null && next.getComponent() != null
                    && InstalledApkStatusChangeService.class.getName().equals(next.getComponent().getClassName());
            started = mine ? next : null;
        }
        Robolectric.buildService(InstalledApkStatusChangeService.class, started).create().startCommand(0, 1);
        List<AppDownloadItem> rows = UpgradeReceiverTest.upgrades();

        assertEquals(1, rows.size());
        assertEquals("org.example.tinytorch", rows.get(0).packageName);
        assertEquals("1.0.3", rows.get(0).remoteVersionName);
    }
}
