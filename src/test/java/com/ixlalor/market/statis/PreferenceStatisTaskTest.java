package com.ixlalor.market.statis;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.SettingActivityNew;
import com.ixlalor.market.util.AppPreferences;
import com.oppo.statistics.model.BaseEvent;
import com.oppo.statistics.storage.StatisticsDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Changing a setting records its new value as a statistics event. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStatisTaskTest {

    @Test
    public void turningOffAutoUpdateIsReported() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onWifi();
        AppPreferences.setBackgroundAccessAllowed(app, true);
        Robolectric.buildActivity(SettingActivityNew.class).setup();

        // the user turns Wi-Fi auto-update off (mode 2); the event waits for the next upload
        AppPreferences.setWifiAutoUpdateTime(app, 2);
        Pattern reported = Pattern.compile("\"static_auto_update_time\"[^}]*\"duration\":2");
        String stored = "";
        for (int i = 0; i < 400 && !reported.matcher(stored).find(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            List<BaseEvent> events = StatisticsDao.getBaseEvents(app);
            stored = events == null ? "" : events.stream().map(e -> e.getBody().toString()).collect(Collectors.joining());
        }
        assertTrue(stored, reported.matcher(stored).find());
    }
}
