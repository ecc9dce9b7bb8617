package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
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

/**
 * The bean lottery opens the market's lottery page for the user; the bean detail shows the
 * balance; the bean credit screen opens the user's credits page.
 */
@RunWith(RobolectricTestRunner.class)
public class BeanLotteryTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void lotteryPageAndBeanDetail() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-lottery");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCenterActivity.class)
                .putExtra("extra.key.activity.center.type", 2);
        ActivityCenterActivity center = Robolectric.buildActivity(ActivityCenterActivity.class, intent).setup().get();
        WebView page = center.findViewById(R.id.wv_web);
        for (int i = 0; i < 200 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(ServerUrl.host + "/nbean/lottery?uId=0&uToken=token-lottery&imei=0", shadowOf(page).getLastLoadedUrl());

        NBeanDetailActivity detail = Robolectric.buildActivity(NBeanDetailActivity.class).setup().get();
        ScreenText.waitFor(detail, detail.getString(R.string.exchange_nbean, "300"));
    }

    @Test
    public void theBeanCreditPageOpensForTheUser() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-credit");
        MarketBeanCreditActivity credit = Robolectric.buildActivity(MarketBeanCreditActivity.class).setup().get();
        for (int i = 0; i < 400 && shadowOf(credit.webView).getLastLoadedUrl() == null && !credit.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(ServerUrl.host + "/nbean/credit?uid=token-credit", shadowOf(credit.webView).getLastLoadedUrl());
    }
}
