package com.ixlalor.market.recommend;

import static org.junit.Assert.assertTrue;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.MainMenuActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 4: the home tab loads the recommended products from the market server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void homeTabShowsTheServersRecommendedProducts() throws InterruptedException {
        TestDevice.onWifi();

        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        List<String> texts = ScreenText.waitFor(activity, "Pocket Notes");
        assertTrue(texts.toString(), texts.contains("Block Garden"));
    }
}
