package com.ixlalor.market.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** A week after the phone's first start without opening the market, its alarm brings a reminder that launches it. */
@RunWith(RobolectricTestRunner.class)
public class CheckDateServiceTest {

    @Test
    public void theSevenDayAlarmRemindsAndTheReminderLaunchesTheMarket() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setStartPhoneTime(app, System.currentTimeMillis() - 8 * 86400000L);
        AppPreferences.setStartMarketTime(app, 0L);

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

    @Test
    public void beforeTheWeekIsOutTheAlarmIsSetForTheRest() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L;
        AppPreferences.setStartPhoneTime(app, twoDaysAgo);
        AppPreferences.setStartMarketTime(app, 0L);

        Robolectric.buildService(CheckDateService.class, new Intent(app, CheckDateService.class)).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (int i = 0; i < 400 && alarm == null; i++) {
            Thread.sleep(50);
            alarm = alarms.peekNextScheduledAlarm();
        }
        assertNotNull("no alarm", alarm);
        assertEquals("com.ixlalor.market.ALARM.7day", shadowOf(alarm.operation).getSavedIntent().getAction());
        assertEquals(twoDaysAgo + 7 * 86400000L, alarm.getTriggerAtMs(), 5000L);
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10002));
    }
}
