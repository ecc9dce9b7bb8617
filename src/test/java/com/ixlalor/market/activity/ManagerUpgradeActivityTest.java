package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.receiver.UpgradeReceiverTest;
import com.ixlalor.market.stubserver.MarketServerStub;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.ServerUrl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

/** Job 39: the update list shows the upgradable app and "update all" downloads it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ManagerUpgradeActivityTest {

    @BeforeClass
    public static void startMarketServer() throws IOException {
        MarketServerStub.start(URI.create(ServerUrl.host).getPort());
    }

    @AfterClass
    public static void stopMarketServer() {
        MarketServerStub.stop();
    }

    @Test
    public void updateAllDownloadsTheListedUpgrade() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setBackgroundAccessAllowed(app, true);
        FeatureFlags.appActive = true;
        UpgradeReceiverTest.installed("org.example.pocketnotes", 20);
        app.sendBroadcast(new Intent("com.ixlalor.market.broadcast.check.upgrade"));
        UpgradeReceiverTest.upgrades();

        ManagerUpgradeActivity activity = Robolectric.buildActivity(ManagerUpgradeActivity.class).setup().get();
        ScreenText.waitFor(activity, "Pocket Notes");
        activity.findViewById(R.id.b_foot_button).performClick();
        Intent start = null;
        for (int i = 0; i < 200 && start == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedService();
            start = next != null && "com.ixlalor.market.DOWNLOAD_SERVICE".equals(next.getAction()) ? next : null;
        }
        assertEquals(101L, start.getLongExtra("extra.key.pid", 0));
        assertEquals(ServerUrl.host + "/apk/101.apk", start.getStringExtra("extra.key.file.url"));
        assertEquals("org.example.pocketnotes", start.getStringExtra("extra.key.packagename"));
    }
}
