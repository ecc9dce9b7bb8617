package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.service.DownloadServiceTest;
import com.ixlalor.market.util.MarketUtils;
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

/** The New Year lottery shows its apps, opens its page and draws a prize; an app's button downloads it. */
@RunWith(RobolectricTestRunner.class)
public class NewYearLotteryActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void showsTheLotteryAppsAndPageAndDrawsAPrize() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-new-year");
        TestDevice.installedElsewhere("org.example.wordlantern");
        NewYearLotteryActivity lottery = Robolectric.buildActivity(NewYearLotteryActivity.class).setup().get();
        for (int i = 0; i < 200 && shadowOf(lottery.webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(ServerUrl.host + "/files/newyear/lottery.html", shadowOf(lottery.webView).getLastLoadedUrl());
        assertEquals(3, lottery.gridView.getAdapter().getCount());
        // A free app's button downloads it to draw; an installed one's opens it.
        assertEquals(lottery.getString(R.string.download_lottery), buttonText(lottery, "Tiny Torch"));
        assertEquals(lottery.getString(R.string.download_open), buttonText(lottery, "Word Lantern"));
        // Each cell shows its app's icon and size, as the list gives them.
        for (String name : new String[] {"Tiny Torch", "Word Lantern"}) {
            for (int i = 0; i < 400 && ((ImageView) cell(lottery, name).findViewById(R.id.iv_icon)).getDrawable() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(name, ((ImageView) cell(lottery, name).findViewById(R.id.iv_icon)).getDrawable());
            ProductItem app = (ProductItem) cell(lottery, name).findViewById(R.id.pb_download).getTag();
            assertTrue(app.fileSize > 0);
            assertEquals(MarketUtils.formatFileSize(app.fileSize * 1024L),
                    ((TextView) cell(lottery, name).findViewById(R.id.tv_size_rec)).getText().toString());
        }

        // The page's download link of a lottery app starts the draw; the first draw wins a thing
        shadowOf(lottery.webView).getDownloadListener().onDownloadStart("201", "", "", "", 0);
        for (int i = 0; i < 200 && (lottery.prizeInfo == null || lottery.drawing); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        TextView prize = ShadowDialog.getLatestDialog().findViewById(R.id.tv_name);
        assertEquals("Lantern lamp", prize.getText().toString());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.listview));
        assertEquals(View.VISIBLE, lottery.prizeIcon.getVisibility());
        // and "my prizes" lists it
        ScreenText.waitFor(Robolectric.buildActivity(NewYearLotteryMineActivity.class).setup().get(), "Lantern lamp");

        // The free app's button downloads it.
        ScreenText.tapOnScreen(cell(lottery, "Tiny Torch").findViewById(R.id.pb_download));
        Intent download = null;
        for (int i = 0; i < 200 && (download == null || download.getLongExtra("extra.key.pid", 0) != 102); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("Tiny Torch", download == null ? null : download.getStringExtra("extra.key.name"));

        // The button follows the download: once the app is in, it opens it.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        service.onStartCommand(download, 0, 0);
        DownloadServiceTest.run(service, 102L, "com.ixlalor.market.broadcast.download.success");
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(lottery.getString(R.string.download_open), buttonText(lottery, "Tiny Torch"));
    }

    /** The grid cell showing the app's name. */
    private static View cell(NewYearLotteryActivity lottery, String name) {
        for (int i = 0; i < lottery.gridView.getChildCount(); i++) {
            View cell = lottery.gridView.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.tv_name_rec)).getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError(name + " not in the grid");
    }

    private static String buttonText(NewYearLotteryActivity lottery, String name) {
        return ((TextView) cell(lottery, name).findViewById(R.id.btn_download_rec)).getText().toString();
    }
}
