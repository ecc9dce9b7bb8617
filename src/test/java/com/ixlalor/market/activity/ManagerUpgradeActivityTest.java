package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.receiver.UpgradeReceiverTest;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.ServerUrl;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The update list shows the upgradable apps; "update all" downloads them, ignoring moves one. */
@RunWith(RobolectricTestRunner.class)
public class ManagerUpgradeActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    /** The background check has found the newer Pocket Notes and Paper Shelf Reader; the update list shows both. */
    static ManagerUpgradeActivity upgradeList() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setBackgroundAccessAllowed(app, true);
        FeatureFlags.appActive = true;
        UpgradeReceiverTest.installed("org.example.pocketnotes", 20);
        UpgradeReceiverTest.installed("org.example.papershelf", 300);
        app.sendBroadcast(new Intent("com.ixlalor.market.broadcast.check.upgrade"));
        UpgradeReceiverTest.upgrades();
        ManagerUpgradeActivity activity = Robolectric.buildActivity(ManagerUpgradeActivity.class).setup().get();
        ScreenText.waitFor(activity, "Pocket Notes");
        ScreenText.waitFor(activity, "Paper Shelf Reader");
        return activity;
    }

    @Test
    public void updateAllDownloadsTheListedUpgrade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManagerUpgradeActivity activity = upgradeList();
        ScreenText.tapOnScreen(activity.findViewById(R.id.b_foot_button));
        Intent start = null;
        Set<Long> started = new HashSet<>();
        for (int i = 0; i < 200 && started.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && "com.ixlalor.market.DOWNLOAD_SERVICE".equals(next.getAction())) {
                started.add(next.getLongExtra("extra.key.pid", 0));
                start = next.getLongExtra("extra.key.pid", 0) == 101L ? next : start;
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(101L, 103L)), started);
        assertEquals(ServerUrl.host + "/apk/101.apk", start.getStringExtra("extra.key.file.url"));
        assertEquals("org.example.pocketnotes", start.getStringExtra("extra.key.packagename"));
    }

    @Test
    public void anIgnoredUpdateMovesToTheIgnoredList() throws Exception {
        ManagerUpgradeActivity activity = upgradeList();
        ExpandableListView list = activity.findViewById(R.id.upgrade_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View ignore = list.getChildAt(i).findViewById(R.id.btn_ignoreUpgrade_text);
            if (ignore != null && ignore.getTag() instanceof Integer) {
                // The update's notes open to offer ignoring it.
                ScreenText.tapOnScreen(list.getChildAt(i).findViewById(R.id.rl_expand));
                ScreenText.runUi(500);
                ScreenText.tapOnScreen(ignore);
                break;
            }
        }
        for (int i = 0; i < 400 && MarketCacheStore.getIgnoredUpgrades(activity).isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, MarketCacheStore.getUpgradeList(activity).size());

        ManagerIgnoreUpgradeActivity ignored = Robolectric.buildActivity(ManagerIgnoreUpgradeActivity.class).setup().get();
        ScreenText.waitFor(ignored, MarketCacheStore.getIgnoredUpgrades(activity).get(0).appName);
    }
}
