package com.ixlalor.market.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixlalor.market.activity.TopicDetailActivity;
import com.ixlalor.market.util.MarketCacheStore;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.McsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 71: a push message the SDK hands on becomes a notification that opens the screen its type names. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void aTopicPushShowsANotificationThatOpensTheTopic() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MessageEntity entity = new MessageEntity();
        entity.setGlobalId("g71");
        entity.setPkgName(app.getPackageName());
        entity.setPastTime(System.currentTimeMillis());
        entity.setExpire(3600000L);
        entity.setTitle(McsUtils.encode("Spring picks"));
        entity.setContent(McsUtils.encode("{\"msgType\":1,\"msgContent\":\"{\\\"id\\\":7,\\\"title\\\":\\\"Spring picks\\\","
                + "\\\"content\\\":\\\"Ten apps for spring\\\",\\\"showType\\\":1,\\\"pushType\\\":3,"
                + "\\\"resourceId\\\":5,\\\"resourceName\\\":\\\"Spring\\\"}\"}"));
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.MCS_MSG_RECEIVER")
                .setPackage(app.getPackageName()).putExtra("messageEntity", entity));

        Robolectric.buildService(PushService.class, startedPushService(app)).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = null;
        for (int i = 0; i < 200 && n == null; i++) {
            Thread.sleep(50);
            n = shadowOf(nm).getNotification(7);
        }
        assertNotNull("no notification", n);
        assertEquals("Spring picks", shadowOf(n).getContentTitle().toString());

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushBridgeActivity.class, tap).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("extra.key.category.id", -1));
    }

    @Test
    public void anExpiredMessageIsDroppedUnshown() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PushMessage message = new PushMessage();
        message.id = 8;
        message.title = "Yesterday's picks";
        message.showType = 1;
        message.pushType = 3;
        message.endTime = System.currentTimeMillis() - 1000L;
        PushService.startWithMessage(app, message);
        PushService service = Robolectric.buildService(PushService.class, startedPushService(app))
                .create().startCommand(0, 1).get();
        for (int i = 0; i < 200 && !service.stopped; i++) {
            Thread.sleep(50);
        }
        assertTrue(service.stopped);
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8));
        assertTrue(MarketCacheStore.getPushRecords(app).isEmpty());
    }

    /** The host's part: the start of PushService the app asked for. */
    private static Intent startedPushService(Application app) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent s : shadowOf(app).getAllStartedServices()) {
                if (PushService.class.getName().equals(s.getComponent().getClassName())) {
                    return s;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("PushService not started");
    }
}
