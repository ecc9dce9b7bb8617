package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.IProductItem;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The signed-in user's cloud download history lists what the user downloaded; download again, delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHistoryActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void listsTheDownloadedProductsAndForgetsThemOnceDeleted() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        AccountStore.saveToken(app, "token-of-history");
        downloaded(app, 101L, 102L);

        DownloadHistoryActivity listed = Robolectric.buildActivity(DownloadHistoryActivity.class).setup().get();
        ScreenText.waitFor(listed, "Pocket Notes");
        ScreenText.waitFor(listed, "Tiny Torch");
        for (IProductItem item : listed.listAdapter.getItems()) {
            listed.selectedItems.add((ProductItem) item);
        }
        new DownloadHistoryBatchConfirmListener(listed).onClick(null, 0);
        Map<Long, Intent> downloads = new HashMap<>();
        for (int i = 0; i < 200 && downloads.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent download = shadowOf(app).getNextStartedService();
            if (download != null && download.hasExtra("extra.key.pid")) {
                downloads.put(download.getLongExtra("extra.key.pid", 0), download);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(101L, 102L)), downloads.keySet());
        // Each again under its own name, package and icon.
        assertEquals("Tiny Torch", downloads.get(102L).getStringExtra("extra.key.name"));
        assertEquals("org.example.tinytorch", downloads.get(102L).getStringExtra("extra.key.packagename"));
        assertTrue(downloads.get(102L).getStringExtra("extra.key.icon.url").endsWith("/icon/102.png"));

        DownloadHistoryActivity history = Robolectric.buildActivity(DownloadHistoryActivity.class).setup().get();
        ScreenText.waitFor(history, "Pocket Notes");
        ScreenText.waitFor(history, "Tiny Torch");
        for (IProductItem item : history.listAdapter.getItems()) {
            history.selectedItems.add((ProductItem) item);
        }
        new DownloadHistoryDeleteClickListener(history).onClick(null, 0);
        for (int i = 0; i < 200 && history.listAdapter.getCount() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, history.listAdapter.getCount());

        DownloadHistoryActivity reloaded = Robolectric.buildActivity(DownloadHistoryActivity.class).setup().get();
        ScreenText.waitFor(reloaded, reloaded.getString(R.string.detail_download_history_no_data));
    }

    /** A paid product's row shows its price, a free one's none; each row shows its icon. */
    @Test
    public void rowsShowTheirPriceAndIcon() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        AccountStore.saveToken(app, "token-of-priced-history");
        downloaded(app, 102L, 203L);
        DownloadHistoryActivity history = Robolectric.buildActivity(DownloadHistoryActivity.class).setup().get();
        ScreenText.waitFor(history, "Tiny Torch");
        ScreenText.waitFor(history, "Word Lantern");
        for (String name : new String[] {"Tiny Torch", "Word Lantern"}) {
            View row = null;
            for (int i = 0; row == null && i < history.listView.getChildCount(); i++) {
                View child = history.listView.getChildAt(i);
                TextView shown = child.findViewById(R.id.tv_name);
                row = shown != null && name.equals(shown.getText().toString()) ? child : null;
            }
            assertEquals(name.equals("Word Lantern") ? history.getString(R.string.label_price, "2") : "",
                    ((TextView) row.findViewById(R.id.tv_hint)).getText().toString());
            ImageView icon = row.findViewById(R.id.iv_icon);
            for (int i = 0; i < 400 && icon.getDrawable() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(name, icon.getDrawable());
        }
    }

    /** A preview left playing by a pause with the screen off stops polling once the screen is gone. */
    @Test
    public void previewPollingEndsWithTheScreen() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        AccountStore.saveToken(app, "token-of-previewing-history");
        downloaded(app, 101L);
        ActivityController<DownloadHistoryActivity> screen = Robolectric.buildActivity(DownloadHistoryActivity.class).setup();
        DownloadHistoryActivity history = screen.get();
        ScreenText.waitFor(history, "Pocket Notes");
        ProductItem item = (ProductItem) history.listAdapter.getItems().get(0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.downloadUrl), new ShadowMediaPlayer.MediaInfo(60000, 0));
        history.playPreview(item);
        ShadowLooper.idleMainLooper();
        assertNotNull(history.pollTimer);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        screen.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> history.pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    /** The download info asked for as the product detail's download does for a signed-in user. */
    private static void downloaded(Application app, long... pids) throws InterruptedException {
        CountDownLatch answered = new CountDownLatch(pids.length);
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void clientDidGetResultObject(Object obj, int requestCode) {
                answered.countDown();
            }
        };
        for (long pid : pids) {
            RequestSender.sendContextIdPayload(callback, app, pid, UserCenterHelper.fetchUserId(app),
                    NetworkUtils.getAppChannel(app), 1018, "", 0, 0, "", 0);
        }
        for (int i = 0; i < 200 && answered.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            answered.await(50, TimeUnit.MILLISECONDS);
        }
    }
}
