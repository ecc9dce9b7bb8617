package com.ixlalor.market.recommend;

import static org.junit.Assert.assertTrue;

import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.stubserver.MarketServerStub;
import com.ixlalor.market.util.ServerUrl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URI;
import java.util.List;

/** Job 4: the home tab loads the recommended products from the market server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    @BeforeClass
    public static void startMarketServer() throws IOException {
        // The stand-in listens where the app's market.server setting points.
        MarketServerStub.start(URI.create(ServerUrl.host).getPort());
    }

    @AfterClass
    public static void stopMarketServer() {
        MarketServerStub.stop();
    }

    @Test
    public void homeTabShowsTheServersRecommendedProducts() throws InterruptedException {
        TestDevice.onWifi();

        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        List<String> texts = ScreenText.waitFor(activity, "Pocket Notes");
        assertTrue(texts.toString(), texts.contains("Block Garden"));
    }
}
