package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.oppo.usercenter.sdk.UserCenterApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** Each settings switch saves its preference and acts on it. */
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
        // The screen saves on the app's background looper.
        shadowOf(BaseActivity.getLooper()).idle();
        ShadowLooper.idleMainLooper();

        assertEquals(!deleteBefore, AppPreferences.isAutoDeletePkg(activity));
        assertEquals(!backgroundBefore, AppPreferences.isBackgroundAccessAllowed(activity));
        assertEquals(!autoUpdateBefore, AppPreferences.isWifiAutoUpdateEnabled(activity));
        Intent change = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(sent -> "com.ixlalor.market.broadcast.automatic_setting_change".equals(sent.getAction()))
                .findFirst().get();
        assertEquals(autoUpdateBefore ? 2 : 1, change.getIntExtra("auto_upgrade", 0));
    }

    /** The rows say in words what each setting does. */
    @Test
    public void rowsSayWhatTheyDo() throws Exception {
        SettingActivityNew activity = Robolectric.buildActivity(SettingActivityNew.class).setup().get();
        assertEquals(Collections.emptyList(), ScreenText.resourceNames(
                ScreenText.waitFor(activity, activity.getString(R.string.setting_label_auto_delete_pkg))));
        // The update row names the app's version as the manifest gives it.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        for (int n = 0; n < 100 && activity.upgradeItem.subTitle.isEmpty(); n++) {
            shadowOf(BaseActivity.getLooper()).idle();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(R.string.about_info_version_content, version), activity.upgradeItem.subTitle);
    }

    /** Clearing the cache empties the market's temp folder. */
    @Test
    public void clearCacheDeletesTheCachedFiles() throws Exception {
        File temp = new File(MarketUtils.getTempDirPath(RuntimeEnvironment.getApplication()));
        temp.mkdirs();
        Files.write(new File(temp, "page.cache").toPath(), new byte[2048]);
        SettingActivityNew activity = Robolectric.buildActivity(SettingActivityNew.class).setup().get();

        ListView list = activity.findViewById(R.id.listview_setting);
        int i = row(activity, R.string.setting_cache_clear_manul);
        list.performItemClick(list.getChildAt(i), i, i);
        for (int n = 0; n < 100 && temp.list().length > 0; n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, temp.list().length);
    }

    /**
     * With the account app below version 300 holding a signed-in account: the account row
     * shows and its tap asks that app to switch accounts.
     */
    @Test
    public void accountRowSwitchesTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo center = new PackageInfo();
        center.packageName = "com.oppo.usercenter";
        center.versionCode = 250;
        shadowOf(app.getPackageManager()).installPackage(center);
        shadowOf(AccountManager.get(app)).addAccount(new Account("reader@example.com", "com.oppo"));
        ReflectionHelpers.setStaticField(UserCenterApi.class, "sdkVersion", -1);
        SettingActivityNew activity = Robolectric.buildActivity(SettingActivityNew.class).setup().get();

        ListView list = activity.findViewById(R.id.listview_setting);
        int i = row(activity, R.string.setting_swtich_account);
        list.performItemClick(list.getChildAt(i), i, i);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("oppo.intent.action.usercenter", started.getAction());
        assertTrue(started.getBooleanExtra("user.intent.switch", false));
    }

    /** Taps the switch of the row with the given title. */
    private static void flip(SettingActivityNew activity, int title) {
        ListView list = activity.findViewById(R.id.listview_setting);
        ScreenText.tapOnScreen(list.getChildAt(row(activity, title)).findViewById(R.id.marketswitch));
    }

    /** Position of the row with the given title. */
    private static int row(SettingActivityNew activity, int title) {
        ListView list = activity.findViewById(R.id.listview_setting);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item != null && ((SettingActivityNew.SettingItem) item).title.equals(activity.getString(title))) {
                return i;
            }
        }
        throw new AssertionError("no row " + activity.getString(title));
    }
}
