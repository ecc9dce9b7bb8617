package com.ixlalor.market.category;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.activity.MenuTab;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Apps and Games tabs list their categories from the market server. */
@RunWith(RobolectricTestRunner.class)
public class BaseCategoryFragmentTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void appsTabListsAppCategoriesAndGamesTabGameCategories() throws InterruptedException {
        TestDevice.onWifi();
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

        activity.tabHost.setCurrentTabByTag(String.valueOf(MenuTab.SOFTWARE.getId()));
        List<String> texts = ScreenText.waitFor(activity, "Tools");
        assertTrue(texts.toString(), texts.contains("Reading"));
        assertFalse(texts.toString(), texts.contains("Racing"));

        activity.tabHost.setCurrentTabByTag(String.valueOf(MenuTab.GAME.getId()));
        texts = ScreenText.waitFor(activity, "Racing");
        assertTrue(texts.toString(), texts.contains("Puzzle"));
    }
}
