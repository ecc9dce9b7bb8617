package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ViewFlipper;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The install-required page lists the server's essentials and downloads the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class InstallRequiredTopicActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void essentialsListAndDownloadAll() throws InterruptedException {
        TestDevice.onWifi();
        // The guide's page asks for background network access in words, and its button leads on.
        UpgradeShowActivity guide = Robolectric.buildActivity(UpgradeShowActivity.class).setup().get();
        // Robolectric's flipper hides the page the guide inserts at index 0, where Android shows it.
        ((ViewFlipper) guide.findViewById(R.id.show_upgrade)).setDisplayedChild(0);
        ScreenText.waitFor(guide, guide.getString(R.string.net_access_background));
        assertTrue(ScreenText.tap(guide.findViewById(android.R.id.content), guide.getString(R.string.net_access_enter)));
        assertTrue(guide.isFinishing());
        Activity page = Robolectric.buildActivity(InstallRequiredTopicActivity.class).setup().get();
        List<String> texts = ScreenText.waitFor(page, "Tiny Torch");
        assertTrue(texts.toString(), texts.contains("Block Garden"));

        ScreenText.tapOnScreen(page.findViewById(R.id.btn_all_download));
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        // Every group's products are downloaded, each under its own name and package.
        Map<Long, Intent> downloads = new HashMap<>();
        for (Intent sent; (sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if ("com.ixlalor.market.DOWNLOAD_SERVICE".equals(sent.getAction()) && sent.hasExtra("extra.key.file.url")) {
                downloads.put(sent.getLongExtra("extra.key.pid", 0), sent);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(101L, 102L, 103L, 201L)), downloads.keySet());
        assertEquals("Tiny Torch", downloads.get(102L).getStringExtra("extra.key.name"));
        assertEquals("org.example.tinytorch", downloads.get(102L).getStringExtra("extra.key.packagename"));
        assertEquals("Block Garden", downloads.get(201L).getStringExtra("extra.key.name"));
        assertEquals("org.example.blockgarden", downloads.get(201L).getStringExtra("extra.key.packagename"));
    }
}
