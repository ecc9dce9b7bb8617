package com.ixlalor.market.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.NetCheckActivity;
import com.ixlalor.market.stubserver.MediaEndpoints;
import com.ixlalor.market.util.AppPreferences;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * The network check reaches the market server and times its downloads, naming each check
 * in words; a saved report is uploaded to the server the setting names.
 */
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

    @Test
    public void theCheckReachesTheMarketServerAndTimesItsDownloads() throws Exception {
        TestDevice.onWifi();
        NetCheckActivity check = Robolectric.buildActivity(NetCheckActivity.class).setup().get();
        assertTrue(ScreenText.tap(check.findViewById(android.R.id.content), check.getString(R.string.net_check)));
        ViewAnimator top = check.findViewById(R.id.va_top);
        for (int i = 0; i < 800 && top.getDisplayedChild() != 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The checked rows stay on screen once the check has run.
        assertEquals(Collections.emptyList(), ScreenText.resourceNames(
                ScreenText.waitFor(check, check.getString(R.string.main_server_config))));
        ListView rows = check.findViewById(R.id.lv_list_view);
        // Rows 7 to 9: the main server's answer, the download and the picture server's speed.
        assertEquals(check.getString(R.string.check_status_normal), status(rows, 7));
        assertNotEquals(check.getString(R.string.check_status_nonet), status(rows, 8));
        assertNotEquals(check.getString(R.string.check_status_nonet), status(rows, 9));
        // Every check passed, so the report built from it reaches the server: the user's address and
        // the speeds the rows show.
        JSONObject report = null;
        for (int i = 0; i < 400 && report == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            synchronized (MediaEndpoints.netChecks) {
                for (String sent : MediaEndpoints.netChecks) {
                    report = sent.startsWith("{") ? new JSONObject(sent) : report;
                }
            }
        }
        assertEquals("127.0.0.1", report.getString("userIp"));
        assertEquals(speed(rows, 8), report.getString("downServerSpeed") + "kb/s");
        assertEquals(speed(rows, 9), report.getString("picServerSpeed") + "kb/s");
    }

    private static String status(ListView rows, int position) {
        TextView status = rows.getAdapter().getView(position, null, rows).findViewById(R.id.tv_status);
        return status.getText().toString();
    }

    private static String speed(ListView rows, int position) {
        TextView speed = rows.getAdapter().getView(position, null, rows).findViewById(R.id.tv_speed);
        return speed.getText().toString();
    }
}
