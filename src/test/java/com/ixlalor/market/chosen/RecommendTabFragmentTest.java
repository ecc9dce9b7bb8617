package com.ixlalor.market.chosen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.MainMenuActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The main menu opened on the games tab and its first sub-tab shows the game categories. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTabFragmentTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void outsideIntentOpensTheGamesTabOnItsSubTab() throws InterruptedException {
        TestDevice.onWifi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class)
                .putExtra("out_mainmenu_tab", "game").putExtra("out_sub_tab", "0");

        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
        List<String> texts = ScreenText.waitFor(activity, "Racing");
        assertTrue(texts.toString(), texts.contains("Puzzle"));
        assertFalse(texts.toString(), texts.contains("Tools"));
    }
}
