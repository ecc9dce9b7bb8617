package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.download.DownloadInfo;
import com.nearme.ucplugin.util.AccountStore;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.service.DownloadServiceTest;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Ringtones listed from the market server, previewed, set as the phone's ringtone or picked for another app. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneCategoryActivityTest {

    private final MediaStoreOfThePhone media = new MediaStoreOfThePhone();

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Before
    public void setUpDevice() {
        TestDevice.onWifi();
        // A device without SDK-sandbox activities: LocalActivityManager's launch then skips that check.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        ShadowContentResolver.registerProviderInternal("media", media);
    }

    @Test
    public void listsRingtonesAndSetsOne() throws InterruptedException {
        RingtoneCategoryActivity activity = Robolectric.buildActivity(RingtoneCategoryActivity.class,
                new Intent("android.intent.action.OPPO_LIST_RINGTONE")).setup().get();
        // The title bar's back button shows, to be tapped.
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_backicon)).getDrawable());

        ScreenText.waitFor(activity, "Rain Drops");
        RingtoneListActivity list = activity.listActivity;
        ListView rows = (ListView) list.findViewById(R.id.lv_product);
        // The row shows the tone's downloads, as the catalog counts them (ringtone.602.downloads).
        assertEquals(list.getString(R.string.detail_download_count, 15400),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_download_times)).getText().toString());
        // Tapping a row previews its tone from the server.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("market.server")
                + "/media/ringtone/602.wav"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(list.mediaPlayer.isPlaying());
        assertEquals("Rain Drops", list.musicNameView.getText().toString());
        // The player's button says what a tap does: it pauses the tone, then offers to play it.
        TextView play = list.findViewById(R.id.btn_play);
        for (int i = 0; i < 100 && !list.getString(R.string.pause).contentEquals(play.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(list.getString(R.string.pause), play.getText().toString());
        ScreenText.tapOnScreen(play);
        assertFalse(list.mediaPlayer.isPlaying());
        assertEquals(list.getString(R.string.play), play.getText().toString());

        ScreenText.tapOnScreen(rows.getChildAt(0).findViewById(R.id.btn_download));
        Intent download;
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!download.hasExtra("extra.key.file.url"));
        assertTrue(download.getStringExtra("extra.key.file.url").endsWith("/media/ringtone/602.wav"));
        assertEquals("Rain Drops", download.getStringExtra("extra.key.name"));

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
        assertNull(choose.findViewById(R.id.et_phonenum));
        ListView choices = choose.findViewById(R.id.listview);
        assertEquals(list.getString(R.string.set_ringtone_call), ((TextView) choices.getChildAt(0).findViewById(R.id.text)).getText().toString());
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        for (int i = 0; i < 400 && Settings.System.getString(list.getContentResolver(), "ringtone") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(Settings.System.getString(list.getContentResolver(), "ringtone").startsWith("content://media/"));
    }

    /** The second tab lists the ringtone categories; one with no tones yet says so. */
    @Test
    public void theCategoriesTabListsTheToneCategories() throws InterruptedException {
        RingtoneCategoryActivity activity = Robolectric.buildActivity(RingtoneCategoryActivity.class,
                new Intent("android.intent.action.OPPO_LIST_RINGTONE")).setup().get();
        ScreenText.waitFor(activity, "Rain Drops");
        // The user taps the second tab.
        ScreenText.tap(activity.findViewById(android.R.id.content), activity.getString(R.string.category));
        assertTrue(ScreenText.waitFor(activity, "Classic").contains("Nature"));

        ListView categories = (ListView) activity.categoryActivity.findViewById(R.id.lv_category);
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (ScreenText.texts(categories.getChildAt(i)).contains("Festive")) {
                categories.performItemClick(categories.getChildAt(i), categories.getPositionForView(categories.getChildAt(i)), 0);
            }
        }
        Intent festive = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RingtoneListActivity empty = Robolectric.buildActivity(RingtoneListActivity.class, festive).setup().get();
        // It keeps saying so once the page cached from the first tab has faded out.
        ScreenText.waitFor(empty, empty.getString(R.string.no_data));
        ScreenText.runUi(1000);
        assertEquals(Collections.singletonList(empty.getString(R.string.no_data)),
                ScreenText.texts(empty.findViewById(R.id.va_center_area)));
    }

    /** A tone the catalog prices is sold: its button leads a signed-in user to the purchase. */
    @Test
    public void aPaidToneIsOfferedForSale() throws InterruptedException {
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-of-lena");
        RingtoneCategoryActivity activity = Robolectric.buildActivity(RingtoneCategoryActivity.class,
                new Intent("android.intent.action.OPPO_LIST_RINGTONE")).setup().get();
        ScreenText.waitFor(activity, "Old Phone");
        // The least downloaded tone comes last.
        ListView rows = (ListView) activity.listActivity.findViewById(R.id.lv_product);
        ScreenText.tapOnScreen(rows.getChildAt(2).findViewById(R.id.btn_download));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** Another app's ringtone picker downloads the tone picked and gets back its media id. */
    @Test
    public void thePickerReturnsThePickedTone() throws InterruptedException {
        // The vendor's own phone, with room on its storage.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("oppo.sw.solution.rom", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        TestDevice.appStarted();

        RingtoneCategoryOuterActivity picker = Robolectric.buildActivity(RingtoneCategoryOuterActivity.class,
                new Intent("com.ixlalor.market.retrun.only").putExtra("com.ixlalor.market.retrun.only", true))
                .setup().get();
        ScreenText.waitFor(picker, "Rain Drops");
        // Android's LocalActivityManager hands the page its parent; Robolectric's getParent needs telling.
        shadowOf(picker.listActivity).setParent(picker);
        ListView rows = (ListView) picker.listActivity.findViewById(R.id.lv_product);
        // The first tap downloads the tone, which the download service adds to the phone's media store.
        ScreenText.tapOnScreen(rows.getChildAt(0).findViewById(R.id.btn_download));
        DownloadServiceTest.run(Robolectric.setupService(DownloadService.class), 602L,
                "com.ixlalor.market.broadcast.download.success");
        ScreenText.tapOnScreen(rows.getChildAt(0).findViewById(R.id.btn_download));
        assertTrue(picker.isFinishing());
        // The tone is the store's first row.
        assertEquals(1, shadowOf(picker).getResultIntent().getLongExtra("audio_id", 0));
    }

    /** The phone's media store: it keeps audio rows and finds them by their file (where "_data=?"). */
    static class MediaStoreOfThePhone extends ContentProvider {
        final List<String> rows = new ArrayList<>();

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor found = new MatrixCursor(new String[] {"_id"});
            if ("_data=?".equals(where) && rows.contains(args[0])) {
                found.addRow(new Object[] {rows.indexOf(args[0]) + 1});
            }
            return found;
        }
        public String getType(Uri uri) { return "audio/mpeg"; }
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values.getAsString("_data"));
            return ContentUris.withAppendedId(uri, rows.size());
        }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }
}
