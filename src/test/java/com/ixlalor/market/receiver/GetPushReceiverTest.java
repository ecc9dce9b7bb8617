package com.ixlalor.market.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.push.PushBridgeActivity;
import com.ixlalor.market.push.PushService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The daily request brings the day's recommendation as a notification that opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class GetPushReceiverTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void theDailyRecommendationIsShownAndOpensItsApp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onWifi();
        app.sendBroadcast(new Intent(GetPushReceiver.ACTION_REQUEST_DAILY));

        Intent start = null;
        for (int i = 0; i < 200 && start == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (Intent s : shadowOf(app).getAllStartedServices()) {
                if (PushService.class.getName().equals(s.getComponent().getClassName())) {
                    start = s;
                }
            }
        }
        assertNotNull("PushService not started", start);
        Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = null;
        for (int i = 0; i < 200 && n == null; i++) {
            Thread.sleep(50);
            n = shadowOf(nm).getNotification(101);
        }
        assertNotNull("no notification", n);
        assertEquals("Pocket Notes", shadowOf(n).getContentTitle().toString());

        Robolectric.buildActivity(PushBridgeActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101L, ((ProductItem) opened.getParcelableExtra("extra.key.product.item")).productId);
    }
}
