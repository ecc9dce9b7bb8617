package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The theme and picture pages open from their actions; a downloaded theme opens in the theme preview. */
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

    /** A picture the download manager holds as finished becomes the phone's home-screen wallpaper when opened. */
    @Test
    public void aDownloadedPictureBecomesTheWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        openDownloadedPicture(901, "Dunes901.png", 30, 20, R.string.wallpaper_area_desktop);
        assertEquals(app.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        assertEquals(30, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    /** A tall picture, narrower than the screen's shape, goes on both screens without a crash. */
    @Test
    public void aTallPictureBecomesTheWallpaperOfBothScreens() throws Exception {
        openDownloadedPicture(902, "Tower902.png", 20, 60, R.string.wallpaper_area_both);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
    }

    /** Opens a finished picture download of that size from the picture list, picks the area, and waits for the outcome. */
    private static void openDownloadedPicture(long pid, String fileName, int width, int height, int area) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadInfo picture = new DownloadInfo();
        picture.pid = pid;
        picture.status = 5;
        picture.fileType = 3;
        picture.path = app.getFilesDir().getPath();
        picture.fileName = fileName;
        try (FileOutputStream file = new FileOutputStream(new File(picture.path, picture.fileName))) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        TestDevice.appStarted();
        MarketCacheStore.saveDownload(app, picture);

        // On the maker's ROM the user picks where it goes.
        shadowOf(app.getPackageManager()).setSystemFeature("oppo.sw.solution.rom", true);
        DownloadActions.startTaskById(Robolectric.buildActivity(PictureTabActivity.class,
                new Intent("android.intent.action.OPPO_LIST_PICTURE")).setup().get(), pid);
        assertTrue(ScreenText.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(area)));
        for (int i = 0; i < 400 && !app.getString(R.string.set_wallpaper_success).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
