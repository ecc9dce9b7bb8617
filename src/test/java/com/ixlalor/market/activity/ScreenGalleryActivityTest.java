package com.ixlalor.market.activity;

import com.ixlalor.market.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tapped screenshot of the detail page opens the screenshot viewer. */
@RunWith(RobolectricTestRunner.class)
public class ScreenGalleryActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void theViewerPagesThroughTheProductsScreenshots() throws InterruptedException {
        ProductDetailActivity detail = CommentActivityTest.detailOf(101, "Pocket Notes");
        ViewGroup strip = (ViewGroup) detail.findViewById(R.id.screen_gallery);
        assertEquals(3, strip.getChildCount());
        ScreenText.tapOnScreen(strip.getChildAt(1).findViewWithTag(1));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("extra.key.enter.screengalleryIndex", -1));

        ScreenGalleryActivity gallery = Robolectric.buildActivity(ScreenGalleryActivity.class, intent).setup().get();
        ViewGroup pages = (ViewGroup) gallery.findViewById(R.id.screen_container);
        assertEquals(3, pages.getChildCount());
    }
}
