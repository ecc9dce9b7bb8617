package com.ixlalor.market.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.receiver.UpgradeReceiverTest;

import color.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** An app uninstalled from the list leaves the device. */
@RunWith(RobolectricTestRunner.class)
public class UninstallApplicationsActivityTest {

    @Test
    public void confirmedUninstallDeletesThePackage() throws Exception {
        PackageManager pm = uninstallTheListedApp().getPackageManager();
        assertTrue(shadowOf(pm).getDeletedPackages().contains("org.example.tinytorch"));
    }

    @Test
    public void reinstalledAppShowsUninstallAgain() throws Exception {
        UninstallApplicationsActivity activity = uninstallTheListedApp();
        PackageManager pm = activity.getPackageManager();
        ScreenText.waitFor(activity, activity.getString(R.string.uninstall_application_view_list_empty));
        // The user installs the app again (Robolectric lists a deleted package again only once it
        // leaves its deleted set), and the market's package receiver reports it.
        shadowOf(pm).getDeletedPackages().remove("org.example.tinytorch");
        UpgradeReceiverTest.installed("org.example.tinytorch", 4);
        activity.sendBroadcast(new Intent("package_added").putExtra("packageName", "org.example.tinytorch"));

        List<String> texts = ScreenText.waitFor(activity, "org.example.tinytorch");
        assertFalse(texts.toString(), texts.contains(activity.getString(R.string.uninstalling)));
    }

    /** The user uninstalls the one listed app, confirms, and the device finishes the removal. */
    private static UninstallApplicationsActivity uninstallTheListedApp() throws Exception {
        UpgradeReceiverTest.installed("org.example.tinytorch", 4);
        UninstallApplicationsActivity activity = Robolectric.buildActivity(UninstallApplicationsActivity.class)
                .setup().get();
        ScreenText.waitFor(activity, "org.example.tinytorch");

        ScreenText.tapOnScreen(activity.findViewById(R.id.ll_uninstallp));
        ScreenText.tapOnScreen(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        PackageManager pm = activity.getPackageManager();
        // The device finishes the removal it was asked for (after the screen's one-second pause).
        for (int i = 0; i < 400 && shadowOf(pm).getDeletedPackages().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            shadowOf(pm).doPendingUninstallCallbacks();
        }
        return activity;
    }
}
