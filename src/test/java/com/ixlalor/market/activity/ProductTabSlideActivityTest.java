package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.ServerUrl;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** A category's product list, from a tap in the Apps tab and from the outside action; its rows download. */
@RunWith(RobolectricTestRunner.class)
public class ProductTabSlideActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void tapOnACategoryListsItsProducts() throws InterruptedException {
        TestDevice.onWifi();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.tabHost.setCurrentTabByTag(String.valueOf(MenuTab.SOFTWARE.getId()));
        ScreenText.waitFor(menu, "Tools");
        ScreenText.tap(menu.findViewById(android.R.id.content), "Tools");

        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductTabSlideActivity.class.getName(), started.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ProductTabSlideActivity.class, started).setup().get();
        List<String> texts = ScreenText.waitFor(list, "Pocket Notes");
        assertTrue(texts.toString(), texts.contains("Tiny Torch"));
        assertFalse(texts.toString(), texts.contains("Paper Shelf Reader"));

        // Each row's Download button downloads its product, under its own name and package.
        for (View button : downloadButtons(list.findViewById(android.R.id.content), new ArrayList<>())) {
            ScreenText.tapOnScreen(button);
        }
        Map<Long, Intent> downloads = new HashMap<>();
        for (int i = 0; i < 200 && downloads.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (sent != null && sent.hasExtra("extra.key.file.url")) {
                downloads.put(sent.getLongExtra("extra.key.pid", 0), sent);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(101L, 102L)), downloads.keySet());
        assertEquals("Tiny Torch", downloads.get(102L).getStringExtra("extra.key.name"));
        assertEquals("org.example.tinytorch", downloads.get(102L).getStringExtra("extra.key.packagename"));
        assertEquals(ServerUrl.host + "/apk/102.apk", downloads.get(102L).getStringExtra("extra.key.file.url"));
    }

    /** On a phone whose storage is all but full, each row's Download asks for space instead of downloading. */
    @Test
    public void aFullPhoneAsksForSpaceInsteadOfDownloading() throws InterruptedException {
        TestDevice.onWifi();
        // The phone's own ROM, where the market checks the space before a download.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("oppo.sw.solution.rom", true);
        // 4 KB free, 3 KB of them kept for a download under way: no product of 1 KB or more fits.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 1, 1);
        DownloadInfo underWay = new DownloadInfo();
        underWay.pid = 203;
        underWay.packageName = "org.example.wordlantern";
        underWay.path = Environment.getExternalStorageDirectory().getPath();
        underWay.fileName = "203.apk";
        underWay.status = 0;
        underWay.size = 3 * 1024;
        TestDevice.appStarted();
        MarketCacheStore.saveDownload(RuntimeEnvironment.getApplication(), underWay);
        Activity list = Robolectric.buildActivity(ProductTabSlideActivity.class,
                new Intent("android.intent.action.OPPO_LIST_SUB_CATEGORY")
                        .putExtra("extra.key.category.id", 11).putExtra("extra.key.category.name", "Tools")).setup().get();
        ScreenText.waitFor(list, "Tiny Torch");
        List<View> buttons = downloadButtons(list.findViewById(android.R.id.content), new ArrayList<>());
        assertEquals(2, buttons.size());
        for (View button : buttons) {
            ScreenText.tapOnScreen(button);
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(list.getString(R.string.download_fail_no_space), message.getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (Intent sent; (sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertFalse(sent.hasExtra("extra.key.file.url"));
        }
    }

    /** The Download buttons of the list rows the screen shows. */
    static List<View> downloadButtons(View view, List<View> found) {
        if (view.getId() == R.id.layout_download) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                downloadButtons(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void subCategoryActionListsTheNamedCategory() throws InterruptedException {
        TestDevice.onWifi();
        Intent intent = new Intent("android.intent.action.OPPO_LIST_SUB_CATEGORY")
                .putExtra("extra.key.category.id", 21).putExtra("extra.key.category.name", "Puzzle");
        // Another app's intent names only the action: the manifest leads it here.
        assertEquals(ProductTabSlideActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity list = Robolectric.buildActivity(ProductTabSlideActivity.class, intent).setup().get();
        List<String> texts = ScreenText.waitFor(list, "Block Garden");
        assertTrue(texts.toString(), texts.contains("Word Lantern"));
        assertFalse(texts.toString(), texts.contains("Night Rally"));
    }
}
