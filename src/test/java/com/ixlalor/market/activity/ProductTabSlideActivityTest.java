package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 8: a category's product list, from a tap in the Apps tab and from the outside action. */
@RunWith(RobolectricTestRunner.class)
public class ProductTabSlideActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void tapOnACategoryListsItsProducts() throws InterruptedException {
        TestDevice.onWifi();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.tabHost.setCurrentTabByTag(String.valueOf(MenuTab.SOFTWARE.getId()));
        ScreenText.waitFor(menu, "Tools");
        ScreenText.tap(menu.findViewById(android.R.id.content), "Tools");

        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductTabSlideActivity.class.getName(), started.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ProductTabSlideActivity.class, started).setup().get();
        List<String> texts = ScreenText.waitFor(list, "Pocket Notes");
        assertTrue(texts.toString(), texts.contains("Tiny Torch"));
        assertFalse(texts.toString(), texts.contains("Paper Shelf Reader"));
    }

    @Test
    public void subCategoryActionListsTheNamedCategory() throws InterruptedException {
        TestDevice.onWifi();
        Intent intent = new Intent("android.intent.action.OPPO_LIST_SUB_CATEGORY")
                .putExtra("extra.key.category.id", 21).putExtra("extra.key.category.name", "Puzzle");
        // Another app's intent names only the action: the manifest leads it here.
        assertEquals(ProductTabSlideActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity list = Robolectric.buildActivity(ProductTabSlideActivity.class, intent).setup().get();
        List<String> texts = ScreenText.waitFor(list, "Block Garden");
        assertTrue(texts.toString(), texts.contains("Word Lantern"));
        assertFalse(texts.toString(), texts.contains("Night Rally"));
    }
}
