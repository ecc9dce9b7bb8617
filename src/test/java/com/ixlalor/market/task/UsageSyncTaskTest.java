package com.ixlalor.market.task;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.ixlalor.market.activity.SettingActivityNew;
import com.ixlalor.market.model.AppUsageRecord;
import com.ixlalor.market.util.MarketCacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** Coming back to a market screen records the apps in use today. */
@RunWith(RobolectricTestRunner.class)
public class UsageSyncTaskTest {

    @Test
    public void anAppInUseIsRecordedAsOpenedToday() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName("com.example.notes").setFirstTimeStamp(now - 3600000L)
                        .setLastTimeStamp(now - 60000L).setLastTimeUsed(now - 600000L).build());

        ActivityController<SettingActivityNew> screen = Robolectric.buildActivity(SettingActivityNew.class).setup();
        screen.pause().resume();
        AppUsageRecord record = null;
        for (int i = 0; i < 200 && record == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            record = MarketCacheStore.getUsageRecord(app, "com.example.notes");
        }
        assertNotNull("no usage recorded", record);
    }
}
