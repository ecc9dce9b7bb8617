package com.ixlalor.market.activity;

import com.ixlalor.market.ScreenText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.R;
import com.ixlalor.market.util.AppPreferences;

import com.ixlalor.market.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Launching the app from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestDevice.onWifi();
    }

    @Test
    public void firstLaunchAsksForNetworkAccessThenOpensTheMainMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Nothing moves on to the main menu while the dialog waits for the user.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(findMainMenuIntent(activity));

        ((CheckBox) dialog.findViewById(R.id.cb)).setChecked(true);
        ScreenText.tapOnScreen(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();

        assertMainMenuStarted(activity);
        assertTrue(AppPreferences.isBackgroundAccessAllowed(activity));
        assertFalse(AppPreferences.isPermissionBgAccessShown(activity));
    }

    @Test
    public void anUncheckedBoxAsksAgainAndACheckedOneGoesStraightOn() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb)).setChecked(false);
        ScreenText.tapOnScreen(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        assertMainMenuStarted(first);
        assertFalse(AppPreferences.isBackgroundAccessAllowed(first));
        ShadowDialog.reset();

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((CheckBox) dialog.findViewById(R.id.cb)).setChecked(true);
        ScreenText.tapOnScreen(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        ShadowDialog.reset();

        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // The launch screen's handler runs on the background looper; it hands back to the UI.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        shadowOf(BaseActivity.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        assertMainMenuStarted(third);
    }

    @Test
    public void theExitButtonLeavesWithoutOpeningTheMainMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        ScreenText.tapOnScreen(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertNull(findMainMenuIntent(activity));
    }

    private static Intent findMainMenuIntent(MainActivity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && MainMenuActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static void assertMainMenuStarted(MainActivity activity) {
        assertNotNull(findMainMenuIntent(activity));
        assertTrue(activity.isFinishing());
    }
}
