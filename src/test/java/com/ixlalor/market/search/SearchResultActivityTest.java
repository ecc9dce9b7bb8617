package com.ixlalor.market.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.activity.ScreenSearchResultGalleryActivity;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.service.DownloadServiceTest;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ServerUrl;

import color.support.v7.app.AlertDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Search results for a keyword come from the market server; a row opens its product's
 * detail, and downloading it shows products related to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void aWordOfAnAppsNameFindsThatApp() throws Exception {
        TestDevice.onWifi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("extra.key.keyword", "garden");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent)
                .setup().get();

        List<String> texts = ScreenText.waitFor(activity, "Block Garden");
        assertFalse(texts.toString(), texts.contains("Pocket Notes"));
        // The row shows the app's one-line description and its icon.
        assertTrue(texts.toString(), texts.contains("Slide blocks, grow flowers"));
        assertIconShown((ImageView) activity.findViewById(R.id.iv_icon));

        assertTrue(ScreenText.tap(activity.findViewById(android.R.id.content), "Block Garden"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201L, ((ProductItem) detail.getParcelableExtra("extra.key.product.item")).productId);

        // On the phone the results page sits in the search screen, its parent, which hears of the
        // page's downloads from it.
        TestDevice.hostsEmbeddedActivities();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(activity).setParent(search);
        ScreenText.tapOnScreen(activity.findViewById(R.id.layout_download));
        texts = ScreenText.waitFor(activity, "Night Rally");
        assertTrue(texts.toString(), texts.contains("Word Lantern"));
        // A related product's row shows its icon and the size of its file.
        View row = ScreenText.around(buttonOf(activity.findViewById(android.R.id.content), R.id.btn_download_rec, 202L), R.id.tv_size_rec);
        long served;
        try (InputStream in = new URL(ServerUrl.host + "/apk/202.apk").openStream()) {
            served = in.readAllBytes().length;
        }
        assertEquals(MarketUtils.formatFileSize(1024L * ((served + 1023) / 1024)),
                ((TextView) row.findViewById(R.id.tv_size_rec)).getText().toString());
        assertIconShown((ImageView) row.findViewById(R.id.iv_icon));
        // The download is recorded under the product's own name, package and file; so is a related
        // product's, downloaded from its row.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        assertDownloaded(service, 201L, "Block Garden", "org.example.blockgarden");
        ScreenText.tapOnScreen(buttonOf(activity.findViewById(android.R.id.content), R.id.btn_download_rec, 202L));
        assertDownloaded(service, 202L, "Night Rally", "org.example.nightrally");
        // The search title's Downloads opens the download manager.
        ScreenText.tapOnScreen(search.findViewById(R.id.rl_download));
        assertEquals(ManagerDownloadActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The view of that id which holds the product (or its id) of that id. */
    public static View buttonOf(View view, int id, long pid) {
        Object tag = view.getTag();
        if (view.getId() == id && Long.valueOf(pid).equals(tag instanceof ProductItem ? ((ProductItem) tag).productId : tag)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = buttonOf(((ViewGroup) view).getChildAt(i), id, pid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the image view shows the picture loaded for it. */
    public static void assertIconShown(ImageView icon) throws InterruptedException {
        for (int i = 0; i < 400 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(icon.getDrawable());
    }

    /** Hands the download service the download started and checks the product's record. */
    public static void assertDownloaded(DownloadService service, long pid, String name, String packageName)
            throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        DownloadInfo info = DownloadServiceTest.run(service, pid, "com.ixlalor.market.broadcast.download.success");
        assertEquals(name, info.name);
        assertEquals(packageName, info.packageName);
        assertEquals(ServerUrl.host + "/apk/" + pid + ".apk", info.url);
    }

    @Test
    public void aSearchByKindShowsPicturesThatOpenInTheGallery() throws InterruptedException {
        TestDevice.onWifi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("extra.key.keyword", "Puzzle");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent)
                .setup().get();
        ScreenText.waitFor(activity, "Block Garden");
        assertIconShown((ImageView) activity.findViewById(R.id.iv_icon));
        assertNull(((View) activity.findViewById(R.id.search_view_pic1).getParent()).findViewById(R.id.tv_name));

        ScreenText.tapOnScreen(activity.findViewById(R.id.search_view_pic1));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenSearchResultGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ProductItem shown = gallery.getParcelableExtra("extra.key.enter.screengallery");
        ScreenSearchResultGalleryActivity pictures = Robolectric.buildActivity(ScreenSearchResultGalleryActivity.class,
                gallery).setup().get();
        int pages = ((ViewGroup) pictures.findViewById(R.id.screen_container)).getChildCount();
        // The gallery pages the first two of the product's three pictures, as its row shows them.
        assertEquals(3, shown.searchResultExt.images.size());
        assertEquals(2, pages);

        // Swiping on past the last picture offers the product, downloaded under its own name,
        // package and file.
        TestDevice.hostsEmbeddedActivities();
        shadowOf(activity).setParent(Robolectric.buildActivity(SearchActivity.class).setup().get());
        swipeLeft(pictures.findViewById(R.id.screen_container));
        swipeLeft(pictures.findViewById(R.id.screen_container));
        assertEquals(Integer.valueOf(1), shadowOf(pictures).getLastShownDialogId());
        // Robolectric's showDialog asks onCreateDialog(int) only; Android asks this one.
        AlertDialog install = (AlertDialog) pictures.onCreateDialog(1, null);
        install.show();
        ScreenText.tapOnScreen(install.getButton(DialogInterface.BUTTON_POSITIVE));
        assertDownloaded(Robolectric.setupService(DownloadService.class), 201L, "Block Garden", "org.example.blockgarden");
    }

    /** A finger's quick swipe from right to left across the view. */
    static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 300 - 60 * i, 100, 0));
        }
    }
}
