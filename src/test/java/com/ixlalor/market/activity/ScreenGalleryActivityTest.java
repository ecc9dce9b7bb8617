package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import com.ixlalor.market.R;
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

/** Job 27: a tapped screenshot of the detail page opens the screenshot viewer. */
@RunWith(RobolectricTestRunner.class)
public class ScreenGalleryActivityTest {

    @BeforeClass
    public static void startMarketServer() throws IOException {
        MarketServerStub.start(URI.create(ServerUrl.host).getPort());
    }

    @AfterClass
    public static void stopMarketServer() {
        MarketServerStub.stop();
    }

    @Test
    public void theViewerPagesThroughTheProductsScreenshots() throws InterruptedException {
        ProductDetailActivity detail = CommentActivityTest.detailOf(101, "Pocket Notes");
        ViewGroup strip = (ViewGroup) detail.findViewById(R.id.screen_gallery);
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(1).findViewWithTag(1).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("extra.key.enter.screengalleryIndex", -1));

        ScreenGalleryActivity gallery = Robolectric.buildActivity(ScreenGalleryActivity.class, intent).setup().get();
        ViewGroup pages = (ViewGroup) gallery.findViewById(R.id.screen_container);
        assertEquals(3, pages.getChildCount());
    }
}
