package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.stubserver.MarketServerStub;
import com.ixlalor.market.util.ServerUrl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

/** Job 61: ringtones listed from the market server, a downloaded one set as the phone's ringtone. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneCategoryActivityTest {

    @BeforeClass
    public static void startMarketServer() throws IOException {
        MarketServerStub.start(URI.create(ServerUrl.host).getPort());
    }

    @AfterClass
    public static void stopMarketServer() {
        MarketServerStub.stop();
    }

    @Test
    public void listsRingtonesAndSetsOne() throws InterruptedException {
        TestDevice.onWifi();
        // A device without SDK-sandbox activities: LocalActivityManager's launch then skips that check.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        RingtoneCategoryActivity activity = Robolectric.buildActivity(RingtoneCategoryActivity.class,
                new Intent("android.intent.action.OPPO_LIST_RINGTONE")).setup().get();

        ScreenText.waitFor(activity, "Rain Drops");
        RingtoneListActivity list = activity.listActivity;
        ListView rows = (ListView) list.findViewById(R.id.lv_product);
        rows.getChildAt(0).findViewById(R.id.btn_download).performClick();
        Intent download;
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!download.hasExtra("extra.key.file.url"));
        assertTrue(download.getStringExtra("extra.key.file.url").endsWith("/media/ringtone/602.wav"));
        assertEquals("Rain Drops", download.getStringExtra("extra.key.name"));

        ShadowContentResolver.registerProviderInternal("media", new MediaStoreOfThePhone());
        // The downloaded tone, on a phone that asks where to set it: the first choice is the call ringtone.
        list.pendingDownloadTask = new DownloadInfo();
        list.pendingDownloadTask.path = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        list.pendingDownloadTask.fileName = "602.wav";
        list.pendingDownloadTask.name = "Rain Drops";
        // Android's showDialog creates it through onCreateDialog(id, args), which Robolectric's skips.
        Dialog choose = list.onCreateDialog(8, null);
        ReflectionHelpers.<Map<Integer, Dialog>>getField(shadowOf(list), "dialogForId").put(8, choose);
        choose.show();
        ShadowLooper.idleMainLooper();
        ListView choices = choose.findViewById(R.id.listview);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        for (int i = 0; i < 100 && Settings.System.getString(list.getContentResolver(), "ringtone") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(Settings.System.getString(list.getContentResolver(), "ringtone").startsWith("content://media/"));
    }

    /** The phone's media store: it takes audio rows (numbering them) and knows nothing else. */
    static class MediaStoreOfThePhone extends ContentProvider {
        int rows;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        public String getType(Uri uri) { return "audio/mpeg"; }
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++rows);
        }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }
}
