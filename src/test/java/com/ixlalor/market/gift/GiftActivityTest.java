package com.ixlalor.market.gift;

import com.ixlalor.market.ScreenText;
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
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.URI;

/** Job 60: the download-for-gift page lists the apps that give beans, with their gifts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class GiftActivityTest {

    @BeforeClass
    public static void startMarketServer() throws IOException {
        MarketServerStub.start(URI.create(ServerUrl.host).getPort());
    }

    @AfterClass
    public static void stopMarketServer() {
        MarketServerStub.stop();
    }

    @Test
    public void listsTheGiftApps() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-gift");
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class).setup().get();
        ScreenText.waitFor(gifts, "Word Lantern");
        ScreenText.waitFor(gifts, "30 beans for opening Word Lantern");
    }
}
