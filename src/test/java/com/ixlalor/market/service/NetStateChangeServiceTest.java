package com.ixlalor.market.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixlalor.market.TestDevice;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketCacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Leaving Wi-Fi for mobile data pauses the downloads. */
@RunWith(RobolectricTestRunner.class)
public class NetStateChangeServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The system's broadcast, and the service start it leads to, run as Android would. */
    private void networkChanges() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        while (!NetStateChangeService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(NetStateChangeService.class, start).create().get().onHandleIntent(start);
    }

    @Test
    public void movingOntoMobileDataPausesTheDownloads() {
        DownloadInfo download = new DownloadInfo();
        download.pid = 201;
        download.packageName = "org.example.blockgarden";
        download.path = app.getCacheDir().getPath();
        download.status = 1;
        TestDevice.appStarted();
        MarketCacheStore.saveDownload(app, download);

        TestDevice.onWifi();
        networkChanges();
        assertEquals(2, AppPreferences.getNetStatus(app));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.CONNECTED));
        networkChanges();
        assertEquals(1, AppPreferences.getNetStatus(app));
        Intent pause = shadowOf(app).getNextStartedService();
        assertEquals("com.ixlalor.market.DOWNLOAD_SERVICE", pause.getAction());
        assertEquals(5, pause.getIntExtra("extra.key.start", 0));
        assertTrue(pause.getBooleanExtra("extra.key.start_flag", false));
    }
}
