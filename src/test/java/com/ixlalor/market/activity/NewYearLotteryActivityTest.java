package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ixlalor.market.TestDevice;
import com.ixlalor.market.stubserver.MarketServerStub;
import com.ixlalor.market.util.ServerUrl;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.URI;

/** Job 59: the New Year lottery shows its apps and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class NewYearLotteryActivityTest {

    @BeforeClass
    public static void startMarketServer() throws IOException {
        MarketServerStub.start(URI.create(ServerUrl.host).getPort());
    }

    @AfterClass
    public static void stopMarketServer() {
        MarketServerStub.stop();
    }

    @Test
    public void showsTheLotteryAppsAndPage() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-new-year");
        NewYearLotteryActivity lottery = Robolectric.buildActivity(NewYearLotteryActivity.class).setup().get();
        for (int i = 0; i < 200 && shadowOf(lottery.webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(ServerUrl.host + "/files/newyear/lottery.html", shadowOf(lottery.webView).getLastLoadedUrl());
        assertEquals(3, lottery.gridView.getAdapter().getCount());
    }
}
