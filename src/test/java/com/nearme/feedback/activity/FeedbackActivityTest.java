package com.nearme.feedback.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.NetCheckActivity;
import com.ixlalor.market.stubserver.FeedbackEndpoints;
import com.nearme.feedback.FeedbackHelper;
import com.oppo.statistics.session.HeaderProvider;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** A reply to the device's feedback is announced, and the feedback site opens. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void aReplyIsNotifiedAndTheFeedbackSiteOpens() throws InterruptedException {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        FeedbackEndpoints.reply(HeaderProvider.getHeader(app), "Fixed in the next version, thanks.");

        FeedbackHelper.enableNotify(app);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        for (int i = 0; i < 400 && notifications.size() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, notifications.size());
        assertEquals(1, FeedbackHelper.getNewReplyCount(app));

        // The network check's feedback button, once every probe passed.
        NetCheckActivity netCheck = Robolectric.buildActivity(NetCheckActivity.class).setup().get();
        FeedbackHelper.openFeedback(netCheck);
        assertEquals(0, notifications.size());
        FeedbackActivity site = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(netCheck).getNextStartedActivity()).setup().get();
        assertEquals(System.getProperty("feedback.server") + "index.html", shadowOf(site.webView).getLastLoadedUrl());
    }
}
