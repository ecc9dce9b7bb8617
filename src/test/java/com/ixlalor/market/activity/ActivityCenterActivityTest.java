package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.AdItem;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The latest-activities banner lists the server's activities; its picture opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCenterActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void activitiesBannerListsActivitiesAndOpensOne() throws InterruptedException {
        TestDevice.onWifi();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        AdItem banner = new AdItem();
        banner.actionType = 8;
        AdItem.openAd(menu, banner, 0);

        Intent started = shadowOf(menu).getNextStartedActivity();
        Activity center = Robolectric.buildActivity(ActivityCenterActivity.class, started).setup().get();
        List<String> texts = ScreenText.waitFor(center, "Winter puzzle week");
        assertTrue(texts.toString(), texts.contains("Readers' month"));

        ScreenText.tapOnScreen(center.findViewById(R.id.iv_icon));
        Intent page = shadowOf(center).getNextStartedActivity();
        assertEquals(HtmlViewerActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("extra.key.url"), page.getStringExtra("extra.key.url").endsWith("/files/activity/1.html"));
    }
}
