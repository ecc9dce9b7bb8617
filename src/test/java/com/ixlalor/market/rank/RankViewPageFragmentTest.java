package com.ixlalor.market.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.activity.MenuTab;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.TestDevice;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Ranks tab lists the server's rank, most downloaded first, without installed apps; a row opens its product. */
@RunWith(RobolectricTestRunner.class)
public class RankViewPageFragmentTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void rankTabListsProductsByDownloadsAndOpensOne() throws InterruptedException {
        TestDevice.onWifi();
        // Night Rally was installed from elsewhere: the system tells the market of it.
        TestDevice.installedElsewhere("org.example.nightrally");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.tabHost.setCurrentTabByTag(String.valueOf(MenuTab.RANK.getId()));
        List<String> texts = ScreenText.waitFor(menu, "Top downloads");
        texts = ScreenText.waitFor(menu, "Tiny Torch");
        assertTrue(texts.toString(), texts.indexOf("Tiny Torch") < texts.indexOf("Block Garden"));
        assertFalse(texts.toString(), texts.contains("Night Rally"));

        ScreenText.tap(menu.findViewById(android.R.id.content), "Tiny Torch");
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
    }
}
