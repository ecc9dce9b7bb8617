package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.util.ServerUrl;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 59: the New Year lottery shows its apps and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class NewYearLotteryActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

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
