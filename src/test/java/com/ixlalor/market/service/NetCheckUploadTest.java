package com.ixlalor.market.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.NetCheckActivity;
import com.ixlalor.market.stubserver.MediaEndpoints;
import com.ixlalor.market.util.AppPreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** Job 68: a saved network-check report is uploaded to the server the setting names. */
@RunWith(RobolectricTestRunner.class)
public class NetCheckUploadTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void theSavedNetCheckReportIsUploaded() throws InterruptedException {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setNetCheckResult(app, "main server: ok");
        MarketService.startUserInfoTask(app);
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (start.getIntExtra("market.service.action", 0) != 7);
        Robolectric.buildService(MarketService.class, start).create().startCommand(0, 1);

        for (int i = 0; i < 400 && MediaEndpoints.netChecks.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("main server: ok", MediaEndpoints.netChecks.get(0));
    }

    /** Job 68: the diagnosis screen names each check and what it looks at, in words. */
    @Test
    public void theChecksAreNamedInWords() throws InterruptedException {
        NetCheckActivity activity = Robolectric.buildActivity(NetCheckActivity.class).setup().get();
        assertEquals(Collections.emptyList(), ScreenText.resourceNames(
                ScreenText.waitFor(activity, activity.getString(R.string.main_server_config))));
    }
}
