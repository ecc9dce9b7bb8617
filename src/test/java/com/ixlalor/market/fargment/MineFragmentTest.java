package com.ixlalor.market.fargment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;

import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.activity.ManagerUpgradeActivity;
import com.ixlalor.market.activity.MenuTab;
import com.ixlalor.market.provider.MarketProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Me tab counts the pending upgrades and opens the upgrade manager. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void meTabCountsUpgradesAndOpensTheUpgradeManager() throws InterruptedException {
        TestDevice.onWifi();
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        for (String[] app : new String[][] {{"101", "Pocket Notes", "org.example.pocketnotes", "2.1.0"},
                {"103", "Paper Shelf Reader", "org.example.papershelf", "3.4.1"}}) {
            ContentValues row = new ContentValues();
            row.put("pid", Long.parseLong(app[0]));
            row.put("name", app[1]);
            row.put("package_name", app[2]);
            row.put("remote_version_name", app[3]);
            activity.getContentResolver().insert(MarketProvider.DOWNLOAD_URI, row);
        }

        activity.tabHost.setCurrentTabByTag(String.valueOf(MenuTab.ME.getId()));
        List<String> texts = ScreenText.waitFor(activity, "2");
        assertFalse(texts.toString(), texts.contains(activity.getString(R.string.mine_no_upgrade)));

        ScreenText.tapOnScreen(activity.findViewById(R.id.rl_upgrade));
        assertEquals(ManagerUpgradeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
