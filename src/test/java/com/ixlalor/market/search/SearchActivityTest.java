package com.ixlalor.market.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.service.DownloadService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The search home shows hot words, suggests while typing and keeps searched words. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void hotWordsSuggestionsAndHistory() throws InterruptedException {
        TestDevice.onWifi();
        TestDevice.hostsEmbeddedActivities();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ScreenText.waitFor(activity, "Tiny Torch");

        activity.searchEdit.setText("nig");
        ScreenText.waitFor(activity, "Night Rally");

        ScreenText.tapOnScreen(activity.searchView.searchContainer);
        ScreenText.waitFor(activity, "Night Rally");
        // The results show in the search screen's window, under its title, with no bar of their own.
        View results = activity.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
        assertFalse(ScreenText.texts(results).toString(), ScreenText.texts(results).contains("Market"));
        Cursor c = null;
        for (int i = 0; i < 400 && (c == null || c.getCount() == 0); i++) {
            Thread.sleep(50);
            c = activity.getContentResolver().query(Uri.parse("content://com.ixlalor.market/search_record"),
                    null, null, null, null);
        }
        assertTrue(c.moveToFirst());
        assertEquals("nig", c.getString(c.getColumnIndex("search_word")));

        activity.searchEdit.setText("lantern");
        ScreenText.waitFor(activity, "Word Lantern");
        ScreenText.tapOnScreen(activity.searchView.searchContainer);
        assertFalse(ScreenText.waitFor(activity, "Word Lantern").contains("Night Rally"));
    }

    /**
     * The apps the search home recommends show their names and icons, and download, each under its
     * own name, package and file.
     */
    @Test
    public void recommendedAppsDownload() throws InterruptedException {
        TestDevice.onWifi();
        TestDevice.hostsEmbeddedActivities();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ScreenText.waitFor(activity, "Tiny Torch");
        List<View> buttons = new ArrayList<>();
        for (int i = 0; i < 400 && buttons.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            buttons = views(activity.suggestController.footerView, R.id.tv_hint, new ArrayList<>());
        }
        View row = ScreenText.around(buttons.get(0), R.id.item_name);
        assertEquals("Tiny Torch", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        SearchResultActivityTest.assertIconShown((ImageView) row.findViewById(R.id.iv_icon));

        DownloadService service = Robolectric.setupService(DownloadService.class);
        ScreenText.tapOnScreen(buttons.get(0));
        SearchResultActivityTest.assertDownloaded(service, 102L, "Tiny Torch", "org.example.tinytorch");
        ScreenText.tapOnScreen(buttons.get(1));
        SearchResultActivityTest.assertDownloaded(service, 201L, "Block Garden", "org.example.blockgarden");
    }

    /** The views of that id within the view. */
    static List<View> views(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    @Test
    public void anEmptyOrBlankFieldIsNotSearched() throws InterruptedException {
        TestDevice.onWifi();
        TestDevice.hostsEmbeddedActivities();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ScreenText.waitFor(activity, "Tiny Torch");

        assertFalse(activity.searchView.searchContainer.isEnabled());
        ScreenText.tapOnScreen(activity.searchView.searchContainer);
        activity.startSearchWithType("   ", "   ", 0);
        assertNull(activity.getLocalActivityManager().getCurrentActivity());
        ScreenText.waitFor(activity, "Tiny Torch");
    }
}
