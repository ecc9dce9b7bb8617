package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.stubserver.MarketServerStub;
import com.ixlalor.market.util.ServerUrl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;

/** Jobs 29 and 31: a product added to the favourites on its detail page shows in my favourites. */
@RunWith(RobolectricTestRunner.class)
public class CollectionProductListActivityTest {

    @BeforeClass
    public static void startMarketServer() throws IOException {
        MarketServerStub.start(URI.create(ServerUrl.host).getPort());
    }

    @AfterClass
    public static void stopMarketServer() {
        MarketServerStub.stop();
    }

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
