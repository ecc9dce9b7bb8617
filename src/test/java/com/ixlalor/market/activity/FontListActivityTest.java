package com.ixlalor.market.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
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

/** Job 63: the font category opens the font list, filled from the market server. */
@RunWith(RobolectricTestRunner.class)
public class FontListActivityTest {

    @BeforeClass
    public static void startMarketServer() throws IOException {
        MarketServerStub.start(URI.create(ServerUrl.host).getPort());
    }

    @AfterClass
    public static void stopMarketServer() {
        MarketServerStub.stop();
    }

    @Test
    public void theFontCategoryListsFonts() throws InterruptedException {
        TestDevice.onWifi();
        ProductTabSlideActivity category = Robolectric.buildActivity(ProductTabSlideActivity.class,
                new Intent("android.intent.action.OPPO_LIST_SUB_CATEGORY")
                        .putExtra("extra.key.category.special", "font")
                        .putExtra("extra.key.category.name", "Fonts")).setup().get();
        Intent fonts = shadowOf(category).getNextStartedActivity();
        FontListActivity activity = Robolectric.buildActivity(FontListActivity.class, fonts).setup().get();

        List<String> texts = ScreenText.waitFor(activity, "Round Hand");
        assertTrue(texts.toString(), texts.contains("Mono Slate") && !texts.contains("Pocket Notes"));
    }
}
