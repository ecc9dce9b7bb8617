package com.ixlalor.market.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.provider.MarketProvider;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.UserCenterHelper;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The download-for-gift page lists the apps that give beans; an opened app gives its gift. */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void listsTheGiftApps() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-gift");
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).setup().get();
        ScreenText.waitFor(gifts, "Word Lantern");
        ScreenText.waitFor(gifts, "30 beans for opening Word Lantern");
    }

    /** An app whose gift the user already received stays received while its download's gift record is kept. */
    @Test
    public void aReceivedGiftStaysReceived() throws InterruptedException {
        TestDevice.onWifi();
        Application context = RuntimeEnvironment.getApplication();
        AccountStore.saveToken(context, "token-gift-received");
        ContentValues received = new ContentValues();
        received.put("pid", 203L);
        received.put("package_name", "org.example.wordlantern");
        received.put("uid", UserCenterHelper.fetchUserId(context));
        context.getContentResolver().insert(MarketProvider.giftAccountUri, received);
        GiftDao.insertGiftIfAbsent(context, 203, "org.example.wordlantern");
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).setup().get();
        ScreenText.waitFor(gifts, gifts.getString(R.string.gift_received) + "（1）");
    }

    /** An app installed from elsewhere, whose gift was never begun, leaves the list; the other's row shows its beans and icon. */
    @Test
    public void anAppInstalledElsewhereLeavesTheList() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-gift-installed");
        TestDevice.installedElsewhere("org.example.tinytorch");
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).setup().get();
        List<String> texts = ScreenText.waitFor(gifts, "Word Lantern");
        assertFalse(texts.toString(), texts.contains("Tiny Torch"));
        ScreenText.waitFor(gifts, "+30");
        ImageView icon = ScreenText.around(gifts.giftFragment.listView.getView().findViewWithTag("0:0"), R.id.iv_icon).findViewById(R.id.iv_icon);
        for (int i = 0; i < 400 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(icon.getDrawable());
    }

    /** A gift app downloaded from its row and opened gives its beans on a later tap. */
    @Test
    public void anOpenedGiftAppGivesItsBeans() throws InterruptedException {
        TestDevice.onWifi();
        Application context = RuntimeEnvironment.getApplication();
        AccountStore.saveToken(context, "token-gift-claim");
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).setup().get();
        ScreenText.waitFor(gifts, "Word Lantern");
        GiftProductItem app = gifts.giftFragment.adapter.getItem2(0, 0);
        DownloadService service = Robolectric.setupService(DownloadService.class);
        String received = gifts.getString(R.string.toast_gift_received_success, app.point);
        // Tapping the row downloads the app; once installed a tap opens it, the next claims its gift
        for (int i = 0; i < 600 && !received.equals(ShadowToast.getTextOfLatestToast()); i++) {
            DownloadInfo download = DownloadActions.getDownloadInfoByItem(app, null);
            if (i % 40 == 0 && (download == null || download.status == 5)) {
                ScreenText.tapOnScreen(gifts.giftFragment.listView.getView().findViewWithTag("0:0"));
                // The claim's answer still reaches the app when memory is collected meanwhile.
                System.gc();
            }
            Intent intent = shadowOf(context).getNextStartedService();
            if (intent != null && (intent.getComponent() != null || "com.ixlalor.market.DOWNLOAD_SERVICE".equals(intent.getAction()))) {
                service.onStartCommand(intent, 0, i);
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(received, ShadowToast.getTextOfLatestToast());
    }
}
