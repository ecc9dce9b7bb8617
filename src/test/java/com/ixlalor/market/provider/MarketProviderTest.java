package com.ixlalor.market.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The market's tables, served to other apps through content URIs. */
@RunWith(RobolectricTestRunner.class)
public class MarketProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues download(long pid, String remoteVersion, Integer ignore) {
        ContentValues row = new ContentValues();
        row.put("pid", pid);
        row.put("package_name", "org.example.app" + pid);
        row.put("remote_version_name", remoteVersion);
        row.put("ignore_flag", ignore);
        return row;
    }

    @Test
    public void theLauncherCountsUpgradableAppsThatAreNotIgnored() {
        resolver.insert(MarketProvider.downloadUri, download(1, "2.0", 0));
        resolver.insert(MarketProvider.downloadUri, download(2, "3.1", null));
        resolver.insert(MarketProvider.downloadUri, download(3, "1.5", 1));
        resolver.insert(MarketProvider.downloadUri, download(4, null, 0));

        try (Cursor upgrades = resolver.query(Uri.parse("content://com.ixlalor.market/upgrade"), null, null, null, null)) {
            assertEquals(2, upgrades.getCount());
        }
    }

    @Test
    public void everyTableTheCodeNamesIsServedThroughItsUri() throws Exception {
        for (Field f : MarketProvider.class.getFields()) {
            if (f.getType() == Uri.class && f.getAnnotation(Deprecated.class) == null) {
                Uri uri = (Uri) f.get(null);
                try (Cursor c = resolver.query(uri, null, null, null, null)) {
                    assertNotNull(uri.toString(), c);
                }
            }
        }
        ContentValues word = new ContentValues();
        word.put("search_word", "garden");
        Uri row = resolver.insert(MarketProvider.searchRecordUri, word);
        word.put("search_word", "rally");
        assertEquals(1, resolver.update(row, word, null, null));
        try (Cursor c = resolver.query(MarketProvider.searchRecordUri, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("rally", c.getString(c.getColumnIndex("search_word")));
        }
        assertEquals(1, resolver.delete(row, null, null));
    }
}
