package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.service.DownloadService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 15: the install-required page lists the server's essentials and downloads the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class InstallRequiredTopicActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void essentialsListAndDownloadAll() throws InterruptedException {
        TestDevice.onWifi();
        Activity page = Robolectric.buildActivity(InstallRequiredTopicActivity.class).setup().get();
        List<String> texts = ScreenText.waitFor(page, "Tiny Torch");
        assertTrue(texts.toString(), texts.contains("Block Garden"));

        page.findViewById(R.id.btn_all_download).performClick();
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
    }
}
