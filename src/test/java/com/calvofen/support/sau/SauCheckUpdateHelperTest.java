package com.calvofen.support.sau;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.model.BackgroundHandlerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The main menu asks the system update app first, and shows its update. */
@RunWith(RobolectricTestRunner.class)
public class SauCheckUpdateHelperTest {

    /** The system update app's table, holding an update of the market. */
    public static class SauApp extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {"package_name", "title", "version", "cancelable"});
            if (args[0].equals("com.ixlalor.market")) {
                rows.addRow(new Object[] {"com.ixlalor.market", "Market", "9.1", 1});
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void anUpdateTheSystemAppHoldsIsShownInsteadOfTheMarketsOwnCheck() throws Exception {
        TestDevice.onWifi();
        Robolectric.setupContentProvider(SauApp.class, "com.coloros.sau.db");
        // The main menu checks for updates on the app's background thread (1.5 s after its start);
        // that thread runs here while the test waits, so it builds the dialog alone.
        ShadowLooper background = shadowOf(BackgroundHandlerThread.getBackgroundLooper());
        background.pause();
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        background.idleFor(Duration.ofSeconds(2));

        String version = RuntimeEnvironment.getApplication().getString(R.string.color_sau_dialog_version, "9.1");
        TextView shown = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(String.valueOf(shown.getText()), shown.getText().toString().contains(version));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
