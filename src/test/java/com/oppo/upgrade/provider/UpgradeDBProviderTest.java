package com.oppo.upgrade.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.oppo.upgrade.util.UpgradePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The self-upgrade settings, kept in UpgradeDBProvider's table. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDBProviderTest {

    @Test
    public void theDailyCheckDayIsKeptOnceInTheSettingsTable() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(UpgradePrefs.isNextCheckDay(app));

        UpgradePrefs.saveNextCheckDay(app);
        UpgradePrefs.saveNextCheckDay(app);

        assertFalse(UpgradePrefs.isNextCheckDay(app));
        try (Cursor rows = app.getContentResolver().query(Uri.parse("content://com.ixlalor.market.upgrade/upgradesetting"),
                null, "key=?", new String[] {"com.ixlalor.market.is.next.check.day"}, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), rows.getString(rows.getColumnIndex("value")));
        }
    }
}
