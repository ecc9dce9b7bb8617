package com.ixlalor.market.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.ixlalor.market.ScreenText;
import com.ixlalor.market.activity.MoveApplicationsActivity;
import com.ixlalor.market.receiver.UpgradeReceiverTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The Move apps screen lists the apps that can move; a move request puts one on external storage. */
@RunWith(RobolectricTestRunner.class)
public class MoveApplicationServiceTest {

    @Test
    public void movingToExternalStorageMovesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device installs on external storage by default, so apps that name no location may move.
        Settings.Global.putInt(app.getContentResolver(), "default_install_location", 2);
        UpgradeReceiverTest.installed("org.example.tinytorch", 4);
        UpgradeReceiverTest.installed("org.example.pocketnotes", 20);
        // The Move apps screen lists both.
        MoveApplicationsActivity screen = Robolectric.buildActivity(MoveApplicationsActivity.class).setup().get();
        ScreenText.waitFor(screen, "org.example.tinytorch");
        ScreenText.waitFor(screen, "org.example.pocketnotes");

        Intent intent = new Intent(app, MoveApplicationService.class).putExtra("extra.key.packagename", "org.example.tinytorch")
                .putExtra("extra.key.move_type", 2);
        Robolectric.buildService(MoveApplicationService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        assertNull(MoveApplicationService.currentMove);
        int flags = app.getPackageManager().getPackageInfo("org.example.tinytorch", 0).applicationInfo.flags;
        assertTrue((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0);
    }
}
