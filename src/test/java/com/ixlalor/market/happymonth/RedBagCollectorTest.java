package com.ixlalor.market.happymonth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.HtmlViewerActivity;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.ServerUrl;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Downloading an app with a red bag collects it, and the buoy counts it unopened. */
@RunWith(RobolectricTestRunner.class)
public class RedBagCollectorTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void aCollectedRedBagShowsOnTheBuoy() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-red-bag");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlViewerActivity.class)
                .putExtra("extra.key.url", ServerUrl.host + "/nbean/lottery");
        HtmlViewerActivity screen = Robolectric.buildActivity(HtmlViewerActivity.class, intent).setup().get();
        // The product as a list hands it over: its app id in expireTime, the red-bag activity.
        ProductItem game = new ProductItem();
        game.productId = 201;
        game.expireTime = 201;
        game.redBagActiveId = 1;
        RedBagCollector.collectRedBag(screen, game, screen.findViewById(android.R.id.content), ok -> { });
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null && RedBagBuoyView.redBagNum == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // The reminder that pops up shows the bag to tap through to the centre.
        assertNotNull(((ImageView) screen.getWindow().getDecorView().findViewById(R.id.ll_goto_center)).getDrawable());
        RedBagBuoyView.redBagNum = 0;
        RedBagBuoyView.requestData();
        for (int i = 0; i < 200 && RedBagBuoyView.redBagNum == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(RedBagBuoyView.isCenterOpen);
        assertEquals(1, RedBagBuoyView.redBagNum);
    }
}
