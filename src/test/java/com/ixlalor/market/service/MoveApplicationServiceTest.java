package com.ixlalor.market.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.ixlalor.market.receiver.UpgradeReceiverTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** Job 44: a move request puts the app on external storage and ends the move. */
@RunWith(RobolectricTestRunner.class)
public class MoveApplicationServiceTest {

    @Test
    public void movingToExternalStorageMovesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpgradeReceiverTest.installed("org.example.tinytorch", 4);

        Intent intent = new Intent(app, MoveApplicationService.class).putExtra("extra.key.packagename", "org.example.tinytorch")
                .putExtra("extra.key.move_type", 2);
        Robolectric.buildService(MoveApplicationService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        assertNull(MoveApplicationService.currentMove);
        int flags = app.getPackageManager().getPackageInfo("org.example.tinytorch", 0).applicationInfo.flags;
        assertTrue((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0);
    }
}
