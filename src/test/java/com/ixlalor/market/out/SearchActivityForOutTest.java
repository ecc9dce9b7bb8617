package com.ixlalor.market.out;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.activity.WebBridgeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Another app opens the search for an app name through the market_search_result link, and
 * with out_start_download its package downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityForOutTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    private static Intent open(String params) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(WebBridgeActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("oppomarket://market_search_result?params=" + Uri.encode(params)))).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theAppNameIsSearchedAndItsPackageDownloaded() throws InterruptedException {
        TestDevice.onWifi();
        TestDevice.hostsEmbeddedActivities();
        Intent search = open("out_app_name=Night Rally&out_package_name=org.example.nightrally&out_start_download=true");
        assertEquals(SearchActivityForOut.class.getName(), search.getComponent().getClassName());

        SearchActivityForOut activity = Robolectric.buildActivity(SearchActivityForOut.class, search).setup().get();
        ScreenText.waitFor(activity, "Night Rally");
        Intent download = null;
        for (int i = 0; i < 600 && download == null; i++) {
            for (Intent next; (next = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
                download = next.getLongExtra("extra.key.pid", 0) == 202 ? next : download;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, download.getIntExtra("extra.key.start", 0));
    }

    @Test
    public void withoutAnAppNameTheMainMenuOpens() {
        Intent next = open("out_package_name=org.example.nightrally");
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
    }
}
