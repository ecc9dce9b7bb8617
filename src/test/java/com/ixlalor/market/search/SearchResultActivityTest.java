package com.ixlalor.market.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.activity.ScreenSearchResultGalleryActivity;
import com.ixlalor.market.model.ProductItem;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Job 19: search results for a keyword come from the market server; a row opens its product's
 * detail, and downloading it shows products related to it.
 */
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

        assertTrue(ScreenText.tap(activity.findViewById(android.R.id.content), "Block Garden"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201L, ((ProductItem) detail.getParcelableExtra("extra.key.product.item")).productId);

        activity.findViewById(R.id.layout_download).performClick();
        texts = ScreenText.waitFor(activity, "Night Rally");
        assertTrue(texts.toString(), texts.contains("Word Lantern"));
    }

    @Test
    public void aSearchByKindShowsPicturesThatOpenInTheGallery() throws InterruptedException {
        TestDevice.onWifi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("extra.key.keyword", "Puzzle");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent)
                .setup().get();
        ScreenText.waitFor(activity, "Block Garden");

        activity.findViewById(R.id.search_view_pic1).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenSearchResultGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ProductItem shown = gallery.getParcelableExtra("extra.key.enter.screengallery");
        ScreenSearchResultGalleryActivity pictures = Robolectric.buildActivity(ScreenSearchResultGalleryActivity.class,
                gallery).setup().get();
        int pages = ((ViewGroup) pictures.findViewById(R.id.screen_container)).getChildCount();
        // The gallery pages the first two of the product's three pictures, as its row shows them.
        assertEquals(3, shown.searchResultExt.images.size());
        assertEquals(2, pages);
    }
}
