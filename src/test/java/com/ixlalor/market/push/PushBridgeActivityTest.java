package com.ixlalor.market.push;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ixlalor.market.TestDevice;
import com.ixlalor.market.util.AppPreferences;
import com.oppo.statistics.storage.StatisticsDao;
import com.oppo.statistics.stubserver.StatisticsServerStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.util.List;

/** The tap on a push is stored as a statistics event, uploaded to the statistics server and cleared. */
@RunWith(RobolectricTestRunner.class)
public class PushBridgeActivityTest {

    @BeforeClass
    public static void startStatisticsServer() throws IOException {
        StatisticsServerStub.start(URI.create(System.getProperty("statistics.server")).getPort());
    }

    @AfterClass
    public static void stopStatisticsServer() {
        StatisticsServerStub.stop();
    }

    @Test
    public void aPushClickEventIsUploadedAndCleared() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onWifi();
        AppPreferences.setBackgroundAccessAllowed(app, true);

        Robolectric.buildActivity(PushBridgeActivity.class, new Intent(app, PushBridgeActivity.class)
                .putExtra("extra.key.global.id", "g76").putExtra("extra.key.type", 11)).setup();

        List<String> uploads = null;
        for (int i = 0; i < 400 && (uploads = StatisticsServerStub.uploads("/StatisticsSvr/service/AppLog")).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(uploads.toString(), uploads.toString().contains("19043") && uploads.toString().contains("g76"));
        List<?> stored = StatisticsDao.getAppLogs(app);
        for (int i = 0; i < 400 && stored != null && !stored.isEmpty(); i++) {
            Thread.sleep(50);
            stored = StatisticsDao.getAppLogs(app);
        }
        assertTrue("not cleared: " + stored, stored == null || stored.isEmpty());
    }
}
