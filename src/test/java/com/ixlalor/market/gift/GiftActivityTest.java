package com.ixlalor.market.gift;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 60: the download-for-gift page lists the apps that give beans, with their gifts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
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
}
