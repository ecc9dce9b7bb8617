package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.ServerUrl;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page opens in the viewer, and its script opens a product and downloads another
 * through the "android" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlViewerActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void pageLoadsAndItsScriptOpensAProduct() throws InterruptedException {
        TestDevice.onWifi();
        String url = ServerUrl.host + "/files/activity/1.html";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HtmlViewerActivity.class)
                .putExtra("extra.key.url", url).putExtra("extra.key.title", "Winter puzzle week");
        Activity page = Robolectric.buildActivity(HtmlViewerActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = webView(page.getWindow().getDecorView());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        ((HtmlViewerActivity.NMActionHandler) shadowOf(web).getJavascriptInterface("android")).openDetailByPid(201L);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201L, ((ProductItem) detail.getParcelableExtra("extra.key.product.item")).productId);

        // Download by id: the product's detail comes from the market, then its download starts.
        ((HtmlViewerActivity.NMActionHandler) shadowOf(web).getJavascriptInterface("android")).downloadByPid(202L);
        Intent download = null;
        for (long end = System.currentTimeMillis() + 10000; download == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (Intent next; (next = shadowOf(page.getApplication()).getNextStartedService()) != null; ) {
                download = next.hasExtra("extra.key.pid") ? next : download;
            }
        }
        assertEquals(202L, download.getLongExtra("extra.key.pid", 0));
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
