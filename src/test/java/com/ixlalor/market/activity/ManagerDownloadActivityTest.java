package com.ixlalor.market.activity;

import static org.junit.Assert.assertFalse;

import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.service.DownloadServiceTest;
import com.ixlalor.market.stubserver.MarketServerStub;
import com.ixlalor.market.util.ServerUrl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.URI;
import java.util.List;

/** Job 37: the download manager lists the app's downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ManagerDownloadActivityTest {

    @BeforeClass
    public static void startMarketServer() throws IOException {
        MarketServerStub.start(URI.create(ServerUrl.host).getPort());
    }

    @AfterClass
    public static void stopMarketServer() {
        MarketServerStub.stop();
    }

    @Test
    public void aFailedDownloadIsListedAmongTheDownloading() throws Exception {
        DownloadServiceTest.download(999L, "Pocket Notes", "org.example.pocketnotes", ServerUrl.host + "/apk/999.apk",
                "com.ixlalor.market.broadcast.download.failed");
        ManagerDownloadActivity activity = Robolectric.buildActivity(ManagerDownloadActivity.class).setup().get();
        List<String> texts = ScreenText.waitFor(activity, "Pocket Notes");
        assertFalse(texts.toString(), texts.contains(activity.getString(R.string.empty_no_downloaded)));
    }
}
