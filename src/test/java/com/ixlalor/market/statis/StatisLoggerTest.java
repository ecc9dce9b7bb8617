package com.ixlalor.market.statis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.format.DateUtils;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.activity.MenuTab;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.util.AppPreferences;
import com.oppo.statistics.model.BaseEvent;
import com.oppo.statistics.model.PageVisit;
import com.oppo.statistics.storage.SettingsStore;
import com.oppo.statistics.storage.StatisticsDao;
import com.oppo.statistics.stubserver.StatisticsServerStub;
import com.oppo.statistics.util.TimeUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.stream.Collectors;

/** A tapped product's view_detail event is uploaded to the statistics server's /stat/event and cleared. */
@RunWith(RobolectricTestRunner.class)
public class StatisLoggerTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @BeforeClass
    public static void startStatisticsServer() throws IOException {
        StatisticsServerStub.start(URI.create(System.getProperty("statistics.server")).getPort());
    }

    @AfterClass
    public static void stopStatisticsServer() {
        StatisticsServerStub.stop();
    }

    @Test
    public void aTappedProductsViewIsUploadedAndCleared() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onWifi();
        AppPreferences.setBackgroundAccessAllowed(app, true);
        // The statistics server's config may set the batch period (5 minutes by default) to 0:
        // each new event then sends the stored batch at once.
        SettingsStore.setDataUploadPeriod(app, 0);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.tabHost.setCurrentTabByTag(String.valueOf(MenuTab.RANK.getId()));
        ScreenText.waitFor(menu, "Tiny Torch");
        ScreenText.tap(menu.findViewById(android.R.id.content), "Tiny Torch");
        Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(menu).getNextStartedActivity()).setup();

        String uploaded = "", stored = "view_detail";
        for (int i = 0; i < 400 && (!uploaded.contains("view_detail") || stored.contains("view_detail")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            uploaded = StatisticsServerStub.uploads("/stat/event").toString();
            List<BaseEvent> events = StatisticsDao.getBaseEvents(app);
            stored = events == null ? "" : events.stream().map(e -> e.getBody().toString()).collect(Collectors.joining());
        }
        assertTrue(uploaded, uploaded.matches(".*\"view_detail\"[^}]*\"opt_obj\":\"102\".*"));
        assertTrue("not cleared: " + stored, !stored.contains("view_detail"));
    }

    @Test
    public void aNewSessionReportsThePreviousSessionsPagesWithItsStartTime() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onWifi();
        AppPreferences.setBackgroundAccessAllowed(app, true);
        SettingsStore.setDataUploadPeriod(app, 0);
        // yesterday's session: opened, a minute on the main menu, left
        long opened = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
        SettingsStore.setPageVisitStartTime(app, opened);
        SettingsStore.setActivityStartTime(app, opened);
        SettingsStore.setActivityEndTime(app, opened + 60000);
        SettingsStore.setPageVisitRoutes(app, "[[\"MainMenuActivity\",60]]");
        SettingsStore.setPageVisitDuration(app, 60);
        Robolectric.buildActivity(MainMenuActivity.class).setup();

        String sent = "";
        for (int i = 0; i < 400 && !sent.contains("activities"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            List<PageVisit> stored = StatisticsDao.getPageVisits(app);
            sent = StatisticsServerStub.uploads("/statistics/ClientPageVisit")
                    + (stored == null ? "" : stored.stream().map(v -> v.getBody().toString()).collect(Collectors.joining()));
        }
        assertTrue(sent, sent.contains("\"time\":\"" + TimeUtil.formatTime(opened) + "\""));
    }
}
