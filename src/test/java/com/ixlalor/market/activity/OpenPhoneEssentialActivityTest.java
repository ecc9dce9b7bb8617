package com.ixlalor.market.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The new-phone essentials page shows the server's products under their topics; an installed one opens. */
@RunWith(RobolectricTestRunner.class)
public class OpenPhoneEssentialActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void essentialsShowEachTopicsProducts() throws InterruptedException {
        TestDevice.onWifi();
        TestDevice.installedElsewhere("org.example.pocketnotes");
        Activity page = Robolectric.buildActivity(OpenPhoneEssentialActivity.class).setup().get();
        List<String> texts = ScreenText.waitFor(page, "Pocket Notes");
        assertTrue(texts.toString(), texts.contains("Paper Shelf Reader"));
        assertTrue(texts.toString(), texts.contains("Night Rally"));

        // Opening the installed Pocket Notes tells of no install.
        ScreenText.tapOnScreen(page.findViewById(R.id.app_topic_2_1).findViewById(R.id.download_wrapper));
        assertFalse(ShadowToast.showedToast(page.getString(R.string.app_installing)));
    }
}
