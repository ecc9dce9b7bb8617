package com.ixlalor.market.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 19: search results for a keyword come from the market server. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void aWordOfAnAppsNameFindsThatApp() throws InterruptedException {
        TestDevice.onWifi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("extra.key.keyword", "garden");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent)
                .setup().get();

        List<String> texts = ScreenText.waitFor(activity, "Block Garden");
        assertFalse(texts.toString(), texts.contains("Pocket Notes"));
    }
}
