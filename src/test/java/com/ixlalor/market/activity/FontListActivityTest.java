package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** The font category opens the font list from the market server; a font downloads, then applies. */
@RunWith(RobolectricTestRunner.class)
public class FontListActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void fontsAreListedDownloadedAndApplied() throws InterruptedException {
        TestDevice.onWifi();
        ProductTabSlideActivity category = Robolectric.buildActivity(ProductTabSlideActivity.class,
                new Intent("android.intent.action.OPPO_LIST_SUB_CATEGORY")
                        .putExtra("extra.key.category.special", "font")
                        .putExtra("extra.key.category.name", "Fonts")).setup().get();
        Intent fonts = shadowOf(category).getNextStartedActivity();
        FontListActivity activity = Robolectric.buildActivity(FontListActivity.class, fonts).setup().get();

        List<String> texts = ScreenText.waitFor(activity, "Round Hand");
        assertTrue(texts.toString(), texts.contains("Mono Slate") && !texts.contains("Pocket Notes"));
        GridView grid = activity.findViewById(R.id.gd_wallpaper);
        ScreenText.tapOnScreen(grid.getChildAt(0).findViewById(R.id.tv_hint));
        Intent download;
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!download.hasExtra("extra.key.pid"));
        assertEquals(701, download.getLongExtra("extra.key.pid", 0));
        assertEquals("Round Hand", download.getStringExtra("extra.key.name"));
        assertEquals("org.example.font.roundhand", download.getStringExtra("extra.key.packagename"));

        // Downloaded, it is applied in the phone's font settings.
        DownloadInfo font = new DownloadInfo();
        font.pid = 701;
        font.packageName = "org.example.font.roundhand";
        font.status = 5;
        TestDevice.appStarted();
        MarketCacheStore.saveDownload(activity, font);
        // With no font settings on the phone, a notice says where to apply it.
        ScreenText.tapOnScreen(grid.getChildAt(0).findViewById(R.id.tv_hint));
        TextView notice = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(Collections.emptyList(), ScreenText.resourceNames(Collections.singletonList(notice.getText().toString())));
        Intent fontSettings = new Intent("android.intent.action.OPPO_FONT_SETTINGS");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(fontSettings, new ResolveInfo());
        ScreenText.tapOnScreen(grid.getChildAt(0).findViewById(R.id.tv_hint));
        assertEquals("android.intent.action.OPPO_FONT_SETTINGS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
