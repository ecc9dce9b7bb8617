package com.oppo.upgrade.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.stubserver.UpgradeEndpoints;
import com.oppo.upgrade.activity.MaintainActivity;
import com.oppo.upgrade.activity.UpgradeDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The market asks the upgrade server for a newer version of itself. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpgradeTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    /** Lets the app's threads run until it starts an activity matching the action or class. */
    static Intent waitForStart(String what) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && (what.equals(next.getAction()) || next.getComponent() != null
                    && what.equals(next.getComponent().getClassName()))) {
                return next;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("not started: " + what);
    }

    @Test
    public void theMainMenuOffersTheHeldVersionAndItsApkIsDownloadedForInstall() throws Exception {
        TestDevice.onWifi();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Robolectric.buildActivity(MainMenuActivity.class).setup();

        Intent offer = waitForStart(UpgradeDialog.class.getName());
        Robolectric.buildActivity(UpgradeDialog.class, offer).setup();
        ScreenText.tapOnScreen(ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_btn_upgrade));
        Intent install = waitForStart(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(CheckUpgrade.computeMd5(apk), com.oppo.upgrade.util.UpgradePrefs.getNewUpgradeFileMd5(
                RuntimeEnvironment.getApplication()));
        assertEquals(900, com.oppo.upgrade.util.UpgradePrefs.getNewVersionCode(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aServerInMaintenanceShowsItsNoticeInsteadOfChecking() throws Exception {
        TestDevice.onWifi();
        UpgradeEndpoints.maintainMessage = "Back at six";
        try {
            Robolectric.buildActivity(MainMenuActivity.class).setup();
            Intent notice = waitForStart(MaintainActivity.class.getName());
            MaintainActivity shown = Robolectric.buildActivity(MaintainActivity.class, notice).setup().get();
            assertTrue(ScreenText.waitFor(shown, "Back at six").size() == 1);
        } finally {
            UpgradeEndpoints.maintainMessage = "";
        }
    }
}
