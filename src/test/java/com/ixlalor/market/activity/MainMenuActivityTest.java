package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import color.support.v4.app.Fragment;

import com.ixlalor.market.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The main menu opens with its five tabs, each showing its page. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Before
    public void setUp() {
        TestDevice.onWifi();
    }

    @Test
    public void opensOnTheHomeTabAndEachTabShowsItsPage() {
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertEquals(MenuTab.SELECTION.getId(), activity.tabHost.getCurrentTab());

        for (MenuTab tab : MenuTab.values()) {
            String tag = String.valueOf(tab.getId());
            assertNotNull(tag, shadowOf(activity.tabHost).getSpecByTag(tag));
            activity.tabHost.setCurrentTabByTag(tag);
            ShadowLooper.idleMainLooper();
            Fragment page = activity.getSupportFragmentManager().findFragment(tag);
            assertNotNull(tag, page);
            assertEquals(tab.getPageClass(), page.getClass());
            assertTrue(tag, page.isVisible());
        }
    }

    @Test
    public void tabExtraFromOutsideSelectsThatTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class)
                .putExtra("out_mainmenu_tab", "rank");
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();

        assertEquals(MenuTab.RANK.getId(), activity.tabHost.getCurrentTab());
    }
}
