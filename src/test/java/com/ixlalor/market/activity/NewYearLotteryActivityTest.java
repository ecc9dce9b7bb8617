package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 59: the New Year lottery shows its apps, opens its page and draws a prize. */
@RunWith(RobolectricTestRunner.class)
public class NewYearLotteryActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void showsTheLotteryAppsAndPageAndDrawsAPrize() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-new-year");
        NewYearLotteryActivity lottery = Robolectric.buildActivity(NewYearLotteryActivity.class).setup().get();
        for (int i = 0; i < 200 && shadowOf(lottery.webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(ServerUrl.host + "/files/newyear/lottery.html", shadowOf(lottery.webView).getLastLoadedUrl());
        assertEquals(3, lottery.gridView.getAdapter().getCount());

        // The page's download link of a lottery app starts the draw; the first draw wins a thing
        shadowOf(lottery.webView).getDownloadListener().onDownloadStart("201", "", "", "", 0);
        for (int i = 0; i < 200 && (lottery.prizeInfo == null || lottery.drawing); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        TextView prize = ShadowDialog.getLatestDialog().findViewById(R.id.tv_name);
        assertEquals("Lantern lamp", prize.getText().toString());
        assertEquals(View.VISIBLE, lottery.prizeIcon.getVisibility());
        // and "my prizes" lists it
        ScreenText.waitFor(Robolectric.buildActivity(NewYearLotteryMineActivity.class).setup().get(), "Lantern lamp");
    }
}
