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
import android.os.HandlerThread;

import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.activity.TopicDetailActivity;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketCacheStore;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.McsUtils;
import com.oppo.statistics.model.AppLog;
import com.oppo.statistics.storage.StatisticsDao;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A push message the SDK hands on becomes a notification that opens the screen its type names. */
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

    /** Pushes shown side by side: each tap opens its own screen and each dismissal acks its own message. */
    @Test
    public void eachPushOpensAndAcksItsOwnMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        showPushes(app, "g711", "{\"id\":711,\"title\":\"Spring picks\",\"content\":\"Spring picks today\",\"showType\":1,\"pushType\":3,\"resourceId\":5}",
                "g712", "{\"id\":712,\"title\":\"Pocket Notes\",\"content\":\"Pocket Notes today\",\"showType\":1,\"pushType\":1,\"resourceId\":101}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification topic = shadowOf(nm).getNotification(711);
        Notification product = shadowOf(nm).getNotification(712);

        Robolectric.buildActivity(PushBridgeActivity.class, shadowOf(topic.contentIntent).getSavedIntent()).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("extra.key.category.id", -1));
        Robolectric.buildActivity(PushBridgeActivity.class, shadowOf(product.contentIntent).getSavedIntent()).setup();
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101L, ((ProductItem) opened.getParcelableExtra("extra.key.product.item")).productId);
        assertEquals("g711", shadowOf(topic.deleteIntent).getSavedIntent().getStringExtra("extra.key.global.id"));
        assertEquals("g712", shadowOf(product.deleteIntent).getSavedIntent().getStringExtra("extra.key.global.id"));
    }

    /** Pushes arriving together: each refresh shows what is pending, and each message is shown once. */
    @Test
    public void pushesArrivingTogetherAreEachShownOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setBackgroundAccessAllowed(app, true);
        showPushes(app, "g721", "{\"id\":721,\"title\":\"One\",\"content\":\"One today\",\"showType\":1,\"pushType\":11}",
                "g722", "{\"id\":722,\"title\":\"Two\",\"content\":\"Two today\",\"showType\":1,\"pushType\":11}",
                "g723", "{\"id\":723,\"title\":\"Three\",\"content\":\"Three today\",\"showType\":1,\"pushType\":11}");
        // the shows' statistics events, stored once the statistics queue has taken them
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("RecordThread".equals(t.getName())) {
                shadowOf(((HandlerThread) t).getLooper()).idle();
            }
        }
        List<String> shown = new ArrayList<>();
        for (AppLog log : StatisticsDao.getAppLogs(app)) {
            if ("19043".equals(log.getBody().optString("eventID")) && "2".equals(log.getBody().optString("type"))) {
                shown.add(log.getBody().optString("id"));
            }
        }
        shown.sort(null);
        assertEquals("[g721, g722, g723]", shown.toString());
    }

    /**
     * The pushes as the SDK hands them on, then the host's part: one PushService taking each start
     * the app asked for; returns once the service's threads have shown them.
     */
    private static void showPushes(Application app, String... globalIdsAndMessages) throws Exception {
        for (int i = 0; i < globalIdsAndMessages.length; i += 2) {
            MessageEntity entity = new MessageEntity();
            entity.setGlobalId(globalIdsAndMessages[i]);
            entity.setPkgName(app.getPackageName());
            entity.setPastTime(System.currentTimeMillis());
            entity.setExpire(3600000L);
            entity.setContent(McsUtils.encode(new JSONObject().put("msgType", 1)
                    .put("msgContent", globalIdsAndMessages[i + 1]).toString()));
            app.sendBroadcast(new Intent(app.getPackageName() + ".action.MCS_MSG_RECEIVER")
                    .setPackage(app.getPackageName()).putExtra("messageEntity", entity));
        }
        ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
        for (Intent start : startedPushServices(app, globalIdsAndMessages.length / 2)) {
            service.withIntent(start).startCommand(0, 1);
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof PushCommandThread) {
                t.join(20000);
            }
        }
    }

    /** The host's part: the start of PushService the app asked for. */
    private static Intent startedPushService(Application app) throws InterruptedException {
        return startedPushServices(app, 1).get(0);
    }

    private static List<Intent> startedPushServices(Application app, int count) throws InterruptedException {
        List<Intent> starts = new ArrayList<>();
        for (int i = 0; i < 400 && starts.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            starts.clear();
            for (Intent s : shadowOf(app).getAllStartedServices()) {
                if (PushService.class.getName().equals(s.getComponent().getClassName())) {
                    starts.add(s);
                }
            }
            Thread.sleep(50);
        }
        assertEquals("PushService starts", count, starts.size());
        return starts;
    }
}
