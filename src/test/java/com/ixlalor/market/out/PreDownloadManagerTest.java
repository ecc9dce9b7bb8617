package com.ixlalor.market.out;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.service.DownloadServiceTest;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ServerUrl;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** A pre-download asked for by pid fetches the product and downloads it silently on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class PreDownloadManagerTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void preDownloadByPidStoresTheServedApkAndItsRow() throws Exception {
        TestDevice.onWifi();
        TestDevice.appStarted();
        PreDownloadManager.startPreDownload(new Intent().putExtra("out_pid", 101L));
        DownloadInfo info = DownloadServiceTest.run(Robolectric.setupService(DownloadService.class), 101L,
                "com.ixlalor.market.broadcast.download.success");

        byte[] served;
        try (InputStream in = new URL(ServerUrl.host + "/apk/101.apk").openStream()) {
            served = in.readAllBytes();
        }
        File file = new File(MarketUtils.getDirectoryForType(RuntimeEnvironment.getApplication(), 0), "101.apk");
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        assertEquals("org.example.pocketnotes", info.packageName);
        // Held back from the install queue: kept as downloaded, and announced.
        assertEquals(3, info.status);
        assertTrue(DownloadServiceTest.broadcast("com.ixlalor.market.notify_pre_download"));
    }
}
