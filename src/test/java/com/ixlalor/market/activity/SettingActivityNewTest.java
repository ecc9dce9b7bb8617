package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.ixlalor.market.R;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/** Job 66: each settings switch saves its preference and acts on it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityNewTest {

    @Test
    public void switchesSaveTheirSettings() {
        SettingActivityNew activity = Robolectric.buildActivity(SettingActivityNew.class).setup().get();
        boolean deleteBefore = AppPreferences.isAutoDeletePkg(activity);
        boolean backgroundBefore = AppPreferences.isBackgroundAccessAllowed(activity);
        boolean autoUpdateBefore = AppPreferences.isWifiAutoUpdateEnabled(activity);

        flip(activity, R.string.setting_label_auto_delete_pkg);
        flip(activity, R.string.setting_icon_bg_access_network);
        flip(activity, R.string.setting_autoupgrade_label);
        ShadowLooper.idleMainLooper();

        assertEquals(!deleteBefore, AppPreferences.isAutoDeletePkg(activity));
        assertEquals(!backgroundBefore, AppPreferences.isBackgroundAccessAllowed(activity));
        assertEquals(!autoUpdateBefore, AppPreferences.isWifiAutoUpdateEnabled(activity));
        assertEquals(autoUpdateBefore ? 2 : 1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0)
                .getIntExtra("auto_upgrade", 0));
    }

    /** Job 67: clearing the cache empties the market's temp folder. */
    @Test
    public void clearCacheDeletesTheCachedFiles() throws Exception {
        File temp = new File(MarketUtils.getTempDirPath(RuntimeEnvironment.getApplication()));
        temp.mkdirs();
        Files.write(new File(temp, "page.cache").toPath(), new byte[2048]);
        SettingActivityNew activity = Robolectric.buildActivity(SettingActivityNew.class).setup().get();

        ListView list = activity.findViewById(R.id.listview_setting);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowTitle = list.getChildAt(i).findViewById(R.id.main_title);
            if (rowTitle.getText().toString().equals(activity.getString(R.string.setting_cache_clear_manul))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        for (int i = 0; i < 100 && temp.list().length > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, temp.list().length);
    }

    /** Taps the switch of the row with the given title. */
    private static void flip(SettingActivityNew activity, int title) {
        ListView list = activity.findViewById(R.id.listview_setting);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowTitle = row.findViewById(R.id.main_title);
            if (rowTitle != null && rowTitle.getText().toString().equals(activity.getString(title))) {
                row.findViewById(R.id.marketswitch).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + activity.getString(title));
    }
}
