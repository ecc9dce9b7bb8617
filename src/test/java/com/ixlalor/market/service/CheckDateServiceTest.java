package com.ixlalor.market.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.MainActivity;
import com.ixlalor.market.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 74: a week after the phone's first start without opening the market, its alarm brings a reminder that launches it. */
@RunWith(RobolectricTestRunner.class)
public class CheckDateServiceTest {

    @Test
    public void theSevenDayAlarmRemindsAndTheReminderLaunchesTheMarket() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setStartPhoneTime(app, System.currentTimeMillis() - 8 * 86400000L);

        app.sendBroadcast(new Intent("com.ixlalor.market.ALARM.7day"));
        ShadowLooper.idleMainLooper();
        Intent start = null;
        for (Intent s : shadowOf(app).getAllStartedServices()) {
            if (CheckDateService.class.getName().equals(s.getComponent().getClassName())) {
                start = s;
            }
        }
        assertNotNull("CheckDateService not started", start);
        Robolectric.buildService(CheckDateService.class, start).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = null;
        for (int i = 0; i < 200 && n == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            n = shadowOf(nm).getNotification(10002);
        }
        assertNotNull("no reminder", n);
        assertEquals(app.getString(R.string.timeout_notification_message_7day), shadowOf(n).getContentText().toString());

        app.sendBroadcast(shadowOf(n.contentIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
