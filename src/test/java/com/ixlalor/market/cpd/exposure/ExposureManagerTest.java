package com.ixlalor.market.cpd.exposure;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.BackgroundHandlerThread;
import com.ixlalor.market.search.SearchResultActivity;
import com.ixlalor.market.stubserver.PushStatsEndpoints;
import com.ixlalor.market.util.AppPreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A paid placement shown in a list is reported back to the market with the next exposure callback. */
@RunWith(RobolectricTestRunner.class)
public class ExposureManagerTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void aShownPaidPlacementIsReported() throws InterruptedException {
        TestDevice.onWifi();
        AppPreferences.setBackgroundAccessAllowed(RuntimeEnvironment.getApplication(), true);
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                        .putExtra("extra.key.keyword", "garden")).setup().get();
        ScreenText.waitFor(activity, "Block Garden");

        // the callback runs every five minutes
        for (int i = 0; i < 400 && PushStatsEndpoints.exposures(7) == 0; i++) {
            shadowOf(BackgroundHandlerThread.getBackgroundLooper()).idleFor(Duration.ofMinutes(1));
            Thread.sleep(50);
        }
        assertTrue(PushStatsEndpoints.exposures(7) > 0);
    }
}
