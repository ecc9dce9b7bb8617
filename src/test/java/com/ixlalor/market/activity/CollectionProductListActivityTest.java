package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 29 and 31: a product added to the favourites on its detail page shows in my favourites. */
@RunWith(RobolectricTestRunner.class)
public class CollectionProductListActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void aFavouriteShowsInMyFavourites() throws InterruptedException {
        ProductDetailActivity detail = CommentActivityTest.detailOf(102, "Tiny Torch");
        detail.findViewById(R.id.collection_layout).performClick();
        assertEquals(detail.getString(R.string.toast_info_collection_success), ShadowToast.getTextOfLatestToast());

        CollectionProductListActivity mine = Robolectric.buildActivity(CollectionProductListActivity.class,
                new Intent(detail, CollectionProductListActivity.class)).setup().get();
        ScreenText.waitFor(mine, "Tiny Torch");
    }
}
