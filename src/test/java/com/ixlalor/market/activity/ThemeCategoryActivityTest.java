package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.ixlalor.market.R;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Job 65: the theme and picture pages open from their actions; a downloaded theme opens in the theme preview. */
@RunWith(RobolectricTestRunner.class)
public class ThemeCategoryActivityTest {

    @Test
    public void pagesOpenAndADownloadedThemeIsPreviewed() {
        ThemeCategoryActivity themes = Robolectric.buildActivity(ThemeCategoryActivity.class,
                new Intent("android.intent.action.OPPO_LIST_THEME")).setup().get();
        assertEquals("Themes", themes.getTitle().toString());
        assertNotNull(themes.findViewById(R.id.empty_page));
        PictureTabActivity pictures = Robolectric.buildActivity(PictureTabActivity.class,
                new Intent("android.intent.action.OPPO_LIST_PICTURE")).setup().get();
        assertEquals("Pictures", pictures.getTitle().toString());

        // A theme the download manager holds as finished opens in the phone's theme preview.
        Application app = RuntimeEnvironment.getApplication();
        DownloadInfo theme = new DownloadInfo();
        theme.pid = 801;
        theme.name = "Blue Hills";
        theme.type = 1;
        theme.topCategoryId = 10;
        theme.status = 5;
        theme.path = app.getFilesDir().getPath();
        theme.fileName = "Blue Hills801.theme";
        TestDevice.appStarted();
        MarketCacheStore.saveDownload(app, theme);
        assertTrue(DownloadActions.handleTaskAction(app, 801, null));
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.OPPO_PREVIEW_THEME", preview.getAction());
        assertEquals(new File(theme.path, theme.fileName).getPath(), preview.getStringExtra("oppo_preview_theme_path"));
    }
}
