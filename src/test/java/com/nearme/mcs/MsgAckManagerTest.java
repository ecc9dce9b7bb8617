package com.nearme.mcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.service.DownloadServiceTest;
import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.db.McsDataStore;
import com.nearme.mcs.entity.AlarmEventEntity;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.service.MCSService;
import com.nearme.mcs.stubserver.PushServerStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.URI;
import java.util.List;

/** The push SDK pulls a message from the push server, hands it on at its alarm and reports its statuses. */
@RunWith(RobolectricTestRunner.class)
public class MsgAckManagerTest {

    /** The market server runs beside the push server, as in the app's start. */
    @ClassRule
    public static final MarketServer market = new MarketServer();

    @BeforeClass
    public static void startPushServer() throws IOException {
        PushServerStub.start(URI.create(System.getProperty("mcs.server")).getPort());
    }

    @AfterClass
    public static void stopPushServer() {
        PushServerStub.stop();
    }

    @Test
    public void aPulledMessageReachesTheAppAndItsStatusesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onWifi();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PushServerStub.give("g72", app.getPackageName(), "Night sale", "{}", 3600000L);

        MsgAckManager.getInstance().init(app);
        MessageEntity handedOn = null;
        for (int i = 0; i < 300 && handedOn == null; i++) {
            runHost(app);
            for (Intent b : DownloadServiceTest.broadcasts()) {
                if ((app.getPackageName() + ".action.MCS_MSG_RECEIVER").equals(b.getAction())) {
                    handedOn = b.getParcelableExtra("messageEntity");
                }
            }
        }
        assertNotNull("message not handed on", handedOn);
        assertEquals("g72", handedOn.getGlobalId());

        // the statuses stored on the way go to the server once the device (re)connects
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo",
                ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
        List<String> statuses = null;
        for (int i = 0; i < 300 && !(statuses = PushServerStub.statuses("g72")).contains("STATUS_SEND_MSG_TO_THIRD_APP"); i++) {
            if (i % 100 == 0) {
                app.sendBroadcast(connected);
            }
            runHost(app);
        }
        assertTrue(statuses.toString(), statuses.contains("STATUS_ARRIVE_MCS") && statuses.contains("STATUS_SEND_MSG_TO_THIRD_APP"));
    }

    @Test
    public void aSavedStatisticsReportAlarmIsStillToBeSet() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AlarmScheduler.getInstance().scheduleStatisticsReportAfter(app, 1000L);
        AlarmScheduler.getInstance().saveAlarms();

        boolean found = false;
        for (Object alarm : McsDataStore.queryAndSortAlarmEvents(app)) {
            found |= ((AlarmEventEntity) alarm).getOpType() == 2;
        }
        assertTrue("the report alarm was dropped as expired", found);
    }

    /** The host's part: starts the services the app asked for and fires the alarms due within 20 s. */
    private static void runHost(Application app) throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (MCSService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(MCSService.class, service).create().startCommand(0, 1);
            }
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis() + 20000L) {
                alarms.fireAlarm(alarm);
            }
        }
    }
}
