package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the main menu opens with its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Test
    public void opensWithFiveTabsOnTheHomeTab() {
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

        TabWidget tabs = activity.tabHost.getTabWidget();
        assertEquals(MenuTab.values().length, tabs.getTabCount());
        assertEquals(5, tabs.getTabCount());
        assertEquals(MenuTab.SELECTION.getId(), activity.tabHost.getCurrentTab());
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(MenuTab.SELECTION.getId())));
    }

    @Test
    public void tabExtraFromOutsideSelectsThatTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class)
                .putExtra("out_mainmenu_tab", "rank");
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();

        assertEquals(MenuTab.RANK.getId(), activity.tabHost.getCurrentTab());
    }
}
