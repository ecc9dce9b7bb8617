package com.ixlalor.market.bestdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.model.AdItem;
import com.ixlalor.market.util.ServerUrl;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * A design banner opens the gallery of the server's designs; a design opens its article,
 * whose Download button downloads the product and whose back arrow closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FinenessDesignActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void designBannerOpensGalleryAndArticle() throws InterruptedException {
        TestDevice.onWifi();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        AdItem banner = new AdItem();
        banner.actionType = 14;
        banner.target = "501";
        banner.name = "Weekend picks";
        AdItem.openAd(menu, banner, 0);

        Intent started = shadowOf(menu).getNextStartedActivity();
        Activity gallery = Robolectric.buildActivity(FinenessDesignActivity.class, started).setup().get();
        // The gallery shows one design at a time, its name between two quote marks drawn as images.
        ScreenText.waitFor(gallery, "\uFFFCBlock Garden\uFFFC");
        ScreenText.tap(gallery.findViewById(android.R.id.content), "\uFFFCBlock Garden\uFFFC");
        Intent article = shadowOf(gallery).getNextStartedActivity();
        assertEquals(201L, article.getLongExtra("extra.key.article.id", -1));
        Activity detail = Robolectric.buildActivity(DesignDetailActivity.class, article).setup().get();
        List<String> texts = ScreenText.waitFor(detail, "Block Garden");
        assertTrue(texts.toString(), texts.contains("Sprout Games"));
        assertNull(detail.findViewById(R.id.tv_desc0));
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_next)).getDrawable());
        // The user turns to the article's first section, whose Download button downloads the
        // product's file.
        ViewPager pages = (ViewPager) detail.findViewById(R.id.ddv);
        pages.setCurrentItem(1, false);
        ScreenText.runUi(100);
        View button = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                button = pages.getChildAt(i).findViewById(R.id.layout_download);
            }
        }
        ScreenText.tapOnScreen(button);
        Intent download = null;
        for (int i = 0; i < 400 && download == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            Intent sent = shadowOf(detail.getApplication()).getNextStartedService();
            download = sent != null && sent.hasExtra("extra.key.file.url") ? sent : null;
        }
        assertEquals(ServerUrl.host + "/apk/201.apk", download.getStringExtra("extra.key.file.url"));
        // A finger on the article's back arrow reaches the arrow, with no bar over it, and closes it.
        ScreenText.touch(detail.findViewById(R.id.iv_back));
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isFinishing());
    }
}
