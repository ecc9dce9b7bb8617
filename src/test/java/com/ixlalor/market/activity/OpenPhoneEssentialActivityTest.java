package com.ixlalor.market.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 16: the new-phone essentials page shows the server's products under their topics. */
@RunWith(RobolectricTestRunner.class)
public class OpenPhoneEssentialActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void essentialsShowEachTopicsProducts() throws InterruptedException {
        TestDevice.onWifi();
        Activity page = Robolectric.buildActivity(OpenPhoneEssentialActivity.class).setup().get();
        List<String> texts = ScreenText.waitFor(page, "Pocket Notes");
        assertTrue(texts.toString(), texts.contains("Paper Shelf Reader"));
        assertTrue(texts.toString(), texts.contains("Night Rally"));
    }
}
