package com.ixlalor.market.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;

/** The server's switch for the IP cache, and the addresses the cache records. */
@RunWith(RobolectricTestRunner.class)
public class IpCacheTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void theServerSwitchesTheCacheOffWhileItRecordsTheServersAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onWifi();
        String host = new URL(ServerUrl.host).getHost();

        IpCache.fetchIpCacheOption();
        for (int i = 0; i < 400 && (IpCache.ipCacheEnabled || AppPreferences.getCacheIp(app, host).isEmpty()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(IpCache.ipCacheEnabled);
        assertTrue(AppPreferences.getCacheIp(app, host), AppPreferences.getCacheIp(app, host).contains("127.0.0.1"));
        assertNull(IpCache.getUsableUrl(new URL(ServerUrl.host + "/client/rank.pb")));
    }
}
