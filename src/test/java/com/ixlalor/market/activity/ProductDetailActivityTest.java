package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.search.SearchResultActivityTest;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.service.DownloadServiceTest;
import com.ixlalor.market.stubserver.PushStatsEndpoints;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.InstalledPackages;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ServerUrl;
import com.nearme.ucplugin.util.AccountStore;
import com.nearme.wappay.activity.BasePayActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * A product's detail page, opened from a list row and from a market://details link;
 * the outer (third-party) detail, with its related products and without comments; its
 * related products; sharing it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void aListRowOpensTheDetailById() throws InterruptedException {
        TestDevice.onWifi();
        ProductItem row = new ProductItem();
        row.productId = 103;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("extra.key.product.item", (android.os.Parcelable) row);
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ScreenText.waitFor(activity, "Paper Shelf Reader");
        ScreenText.waitFor(activity, "Shelf Studio");
        ScreenText.waitFor(activity, "2026-11-28");
        ScreenText.waitFor(activity, "Keeps books and saved articles on the phone and remembers where you stopped.");
    }

    @Test
    public void aMarketLinkOpensTheDetailByPackage() throws InterruptedException {
        TestDevice.onWifi();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.example.tinytorch"));
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ScreenText.waitFor(activity, "Tiny Torch");
        ScreenText.waitFor(activity, "Lamp Works");
    }

    /** A market link opened again shows the product from the detail kept by the first visit. */
    @Test
    public void aMarketLinkOpensAgainFromTheKeptDetail() throws InterruptedException {
        TestDevice.onWifi();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.example.tinytorch"));
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ScreenText.waitFor(activity, "Tiny Torch");
        File kept = new File(MarketUtils.getMarketDir(activity), "pageCache/" + activity.buildCacheKey() + "0.class");
        for (int i = 0; i < 400 && !kept.exists(); i++) {
            Thread.sleep(50);
        }
        activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ScreenText.waitFor(activity, "Lamp Works");
        // and the fresh answer binds over the kept one
        for (int i = 0; i < 400 && activity.detail == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the fresh detail never bound", activity.detail != null);
    }

    @Test
    public void anOuterRowOpensTheOuterDetail() throws InterruptedException {
        TestDevice.onWifi();
        ProductItem row = new ProductItem();
        row.productId = MarketUtils.encodeId(202);
        row.sourceType = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduProductDetailActivity.class)
                .putExtra("extra.key.product.item", (android.os.Parcelable) row);
        BaiduProductDetailActivity activity = Robolectric.buildActivity(BaiduProductDetailActivity.class, intent)
                .setup().get();
        ScreenText.waitFor(activity, "Night Rally");
        ScreenText.waitFor(activity, "Tiny Torch");
        assertEquals(View.GONE, activity.findViewById(R.id.view_comment).getVisibility());
    }

    /** An outer product's download (from "2") reports itself to the market once; its record then says so. */
    @Test
    public void anOuterDownloadIsReportedOnce() throws InterruptedException {
        TestDevice.onWifi();
        TestDevice.appStarted();
        long pid = MarketUtils.encodeId(202);
        DownloadService.startDownload(RuntimeEnvironment.getApplication(), pid, "", 0, 0, 0, ServerUrl.host + "/apk/202.apk",
                null, "Night Rally", "", "", "", "org.example.nightrally", 0, 0, 0, "", "", 0L, 0, 0, 0, 0.0, "", "2", 0,
                "", "", 0, null);
        DownloadInfo info = DownloadServiceTest.run(Robolectric.setupService(DownloadService.class), pid,
                "com.ixlalor.market.broadcast.download.success");
        for (int i = 0; i < 400 && !"1".equals(info.getRemarkString("has_get_download_info", "0")); i++) {
            Thread.sleep(50);
            System.gc();
            ShadowLooper.idleMainLooper();
            info = MarketCacheStore.getDownloadById(RuntimeEnvironment.getApplication(), pid);
        }
        assertEquals("1", info.getRemarkString("has_get_download_info", "0"));
        assertEquals(1, PushStatsEndpoints.outerDownloads(202).size());
    }

    /** A paid product opened by its package or by its id is sold: its button leads a signed-in user to the purchase. */
    @Test
    public void aPaidProductOpenedByPackageOrByIdIsSold() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-of-ana");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.example.wordlantern"));
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ScreenText.waitFor(activity, "Word Lantern");
        ScreenText.tapOnScreen(activity.findViewById(R.id.download_wrapper));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next == null ? null : next.getComponent().getClassName());

        // Opened by its id (a list row), it is sold too, not downloaded.
        activity = CommentActivityTest.detailOf(203, "Word Lantern");
        ScreenText.tapOnScreen(activity.findViewById(R.id.download_wrapper));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** The detail's own Download button downloads the product's file, opened by id and by package. */
    @Test
    public void theDetailDownloadsItsProduct() throws InterruptedException {
        ProductDetailActivity activity = CommentActivityTest.detailOf(101, "Pocket Notes");
        DownloadService service = Robolectric.setupService(DownloadService.class);
        ScreenText.tapOnScreen(activity.findViewById(R.id.download_wrapper));
        SearchResultActivityTest.assertDownloaded(service, 101L, "Pocket Notes", "org.example.pocketnotes");

        // The detail by package carries no file URL: the download asks the market for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.example.nightrally"));
        activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ScreenText.waitFor(activity, "Night Rally");
        ScreenText.tapOnScreen(activity.findViewById(R.id.download_wrapper));
        SearchResultActivityTest.assertDownloaded(service, 202L, "Night Rally", "org.example.nightrally");
    }

    @Test
    public void theDetailListsRelatedProductsThatDownload() throws InterruptedException {
        // An installed related product comes after the others.
        TestDevice.installedElsewhere("org.example.tinytorch");
        ProductDetailActivity activity = CommentActivityTest.detailOf(101, "Pocket Notes");
        List<String> texts = ScreenText.waitFor(activity, "Tiny Torch");
        assertTrue(texts.toString(), texts.contains("Paper Shelf Reader") && !texts.contains("Night Rally"));
        assertTrue(texts.toString(), texts.indexOf("Paper Shelf Reader") < texts.indexOf("Tiny Torch"));
        InstalledPackages.removePackage("org.example.tinytorch");

        // Each downloads from its Download button, under its own name, package and file.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        View content = activity.findViewById(android.R.id.content);
        ScreenText.tapOnScreen(SearchResultActivityTest.buttonOf(content, R.id.tv_hint, 102L));
        SearchResultActivityTest.assertDownloaded(service, 102L, "Tiny Torch", "org.example.tinytorch");
        ScreenText.tapOnScreen(SearchResultActivityTest.buttonOf(content, R.id.tv_hint, 103L));
        SearchResultActivityTest.assertDownloaded(service, 103L, "Paper Shelf Reader", "org.example.papershelf");
    }

    /** A paid related product's button takes a signed-in user to its purchase, which reaches the payment. */
    @Test
    public void aPaidRelatedProductIsSold() throws InterruptedException {
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-of-ana");
        ProductDetailActivity activity = CommentActivityTest.detailOf(201, "Block Garden");
        ScreenText.waitFor(activity, "Word Lantern");
        ScreenText.tapOnScreen(SearchResultActivityTest.buttonOf(activity.findViewById(android.R.id.content), R.id.tv_hint, 203L));
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());

        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, next).setup().get();
        for (int i = 0; i < 400 && shadowOf(purchase).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Intent pay = shadowOf(purchase).getNextStartedActivityForResult().intent;
        assertEquals(BasePayActivity.class.getName(), pay.getComponent().getClassName());
    }

    @Test
    public void sharingOffersTheProductToOtherApps() throws InterruptedException {
        ProductDetailActivity activity = CommentActivityTest.detailOf(203, "Word Lantern");
        // The detail's code keeps its share button hidden (SharePanel); its handler is reached directly.
        activity.findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("Word Lantern"));
    }

    @Test
    public void aLinkWithoutAProductIsRefused() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?searchword=torch"));
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.info_product_not_found), ShadowToast.getTextOfLatestToast());
    }
}
