package com.ixlalor.market.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.TestDevice;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From outside (push, ads): a rank named in the main menu's intent opens on its own tab. */
@RunWith(RobolectricTestRunner.class)
public class RankTabFromOutsideTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void outsideIntentNamingARankOpensItsTab() throws InterruptedException {
        TestDevice.onWifi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class)
                .putExtra("out_mainmenu_tab", "rank").putExtra("out_sub_tab", "games");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
        ScreenText.waitFor(menu, "Top games");
        ViewPager ranks = rankPager(menu.findViewById(android.R.id.content));
        for (int i = 0; i < 400 && ranks.getCurrentItem() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ranks.getCurrentItem());
    }

    /** The pager holding one page per rank. */
    private static ViewPager rankPager(View view) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null
                && ((ViewPager) view).getAdapter().getCount() == 3) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = rankPager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
