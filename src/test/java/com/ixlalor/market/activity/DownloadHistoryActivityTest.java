package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job 38: the signed-in user's cloud download history lists what the user downloaded; download again, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class DownloadHistoryActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void listsTheDownloadedProductAndForgetsItOnceDeleted() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        AccountStore.saveToken(app, "token-of-history");
        // The download info asked for as the product detail's download does for a signed-in user.
        CountDownLatch answered = new CountDownLatch(1);
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void clientDidGetResultObject(Object obj, int requestCode) {
                answered.countDown();
            }
        };
        RequestSender.sendContextIdPayload(callback, app, 101L, UserCenterHelper.fetchUserId(app),
                NetworkUtils.getAppChannel(app), 1018, "", 0, 0, "", 0);
        for (int i = 0; i < 200 && answered.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            answered.await(50, TimeUnit.MILLISECONDS);
        }

        DownloadHistoryActivity listed = Robolectric.buildActivity(DownloadHistoryActivity.class).setup().get();
        ScreenText.waitFor(listed, "Pocket Notes");
        listed.selectedItems.add((ProductItem) listed.listAdapter.getItems().get(0));
        new DownloadHistoryCancelClickListener(listed).onClick(null, 0);
        Intent download = null;
        for (int i = 0; i < 200 && (download == null || !download.hasExtra("extra.key.pid")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            download = shadowOf(app).getNextStartedService();
        }
        assertEquals(101L, download.getLongExtra("extra.key.pid", 0));

        DownloadHistoryActivity history = Robolectric.buildActivity(DownloadHistoryActivity.class).setup().get();
        ScreenText.waitFor(history, "Pocket Notes");
        history.selectedItems.add((ProductItem) history.listAdapter.getItems().get(0));
        new DownloadHistoryDeleteClickListener(history).onClick(null, 0);
        for (int i = 0; i < 200 && history.listAdapter.getCount() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, history.listAdapter.getCount());

        DownloadHistoryActivity reloaded = Robolectric.buildActivity(DownloadHistoryActivity.class).setup().get();
        ScreenText.waitFor(reloaded, reloaded.getString(R.string.detail_download_history_no_data));
    }
}
