package com.ixlalor.market.activity;

import com.ixlalor.market.ScreenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ServerUrl;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** An installed app's apk is backed up to the SD card and installed again from there. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreSlideTabActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void backsUpAnAppAndRestoresIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestDevice.hostsEmbeddedActivities();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The phone has Tiny Torch installed from the market's apk.
        File installed = new File(RuntimeEnvironment.getApplication().getFilesDir(), "base.apk");
        try (InputStream in = new URL(ServerUrl.host + "/apk/102.apk").openStream()) {
            Files.copy(in, installed.toPath());
        }
        PackageInfo torch = pm.getPackageArchiveInfo(installed.getPath(), 0);
        torch.applicationInfo.sourceDir = installed.getPath();
        shadowOf(pm).installPackage(torch);

        ActivityController<BackupRestoreSlideTabActivity> screen = Robolectric.buildActivity(BackupRestoreSlideTabActivity.class).create();
        BackupRestoreSlideTabActivity tabs = screen.get();
        // Android's LocalActivityManager hands the pages their parent; Robolectric's getParent needs telling.
        for (String page : new String[] {"first", "second"}) {
            BaseActivityGroup child = (BaseActivityGroup) tabs.localActivityManager.getActivity(page);
            shadowOf(child).setParent(tabs);
            // Android's showDialog builds through onCreateDialog(id, args); Robolectric's calls onCreateDialog(id).
            ReflectionHelpers.setField(shadowOf(child), "dialogForId", new HashMap<Integer, Dialog>() {
                @Override
                public Dialog get(Object id) {
                    if (!containsKey(id)) {
                        put((Integer) id, child.onCreateDialog((Integer) id, null));
                    }
                    return super.get(id);
                }
            });
        }
        screen.start().postCreate(null).resume().visible();
        tabs.onPageSelected(0);
        BackupActivity backup = (BackupActivity) tabs.localActivityManager.getActivity("first");
        ListView apps = backup.findViewById(R.id.lv_product);
        for (int i = 0; i < 400 && apps.getChildCount() == 0; i++) {
            idle();
        }
        int row = ((BackupActivity.AppListAdapter.AppRowHolder) apps.getChildAt(0).getTag()).packageInfo.packageName.equals(torch.packageName) ? 0 : 1;
        // A finger on the row's name ticks its box; a finger on the box unticks it.
        touch(apps.getChildAt(row).findViewById(R.id.tv_name));
        assertTrue(((CheckBox) apps.getChildAt(row).findViewById(R.id.check_box_backup)).isChecked());
        touch(apps.getChildAt(row).findViewById(R.id.check_box_backup));
        assertFalse(((CheckBox) apps.getChildAt(row).findViewById(R.id.check_box_backup)).isChecked());
        touch(apps.getChildAt(row).findViewById(R.id.tv_name));
        ScreenText.tapOnScreen(backup.findViewById(R.id.b_foot_button));
        File copy = new File(MarketUtils.getBackupApkDir(backup), torch.packageName + "_" + torch.versionCode + ".apk");
        // Copied, and handed to the restore page's list once the copy is done.
        for (int i = 0; i < 400 && (copy.length() < installed.length() || tabs.getRestorePackages().isEmpty()); i++) {
            idle();
        }
        assertEquals(installed.length(), copy.length());

        // Removed from the phone, the app comes back from its backup.
        shadowOf(pm).removePackage(torch.packageName);
        // The user turns to the Restore tab.
        assertTrue(ScreenText.tap(tabs.findViewById(android.R.id.content),
                tabs.getString(R.string.tab_title_restore, "0/" + tabs.getRestorePackages().size())));
        ScreenText.runUi(1000);
        RestoreActivity restore = (RestoreActivity) tabs.localActivityManager.getActivity("second");
        ListView backups = restore.findViewById(R.id.lv_product);
        for (int i = 0; i < 400 && backups.getChildCount() == 0; i++) {
            idle();
        }
        touch(backups.getChildAt(0).findViewById(R.id.tv_name));
        assertTrue(((CheckBox) backups.getChildAt(0).findViewById(R.id.check_box_restore)).isChecked());
        ScreenText.tapOnScreen(restore.findViewById(R.id.b_foot_button_right));
        idle();
        assertEquals(copy.getPath(), pm.getPackageInfo(torch.packageName, 0).applicationInfo.sourceDir);
    }

    /** A finger on the view once the list has laid its rows out, then the list's answer. */
    private static void touch(View view) {
        ScreenText.runUi(100);
        ScreenText.touch(view);
        ScreenText.runUi(500);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }
}
