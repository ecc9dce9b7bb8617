package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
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

/** The live-wallpaper action opens its category; an installed live wallpaper opens in the picker. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperListTest {

    @Test
    public void liveWallpapersOpenAndGoToThePicker() throws Exception {
        ProductTabSlideActivity activity = Robolectric.buildActivity(ProductTabSlideActivity.class,
                new Intent("android.intent.action.OPPO_LIST_LIVE_WALLPAPER").putExtra("extra.key.category.id", 101))
                .setup().get();
        assertEquals(activity.getString(R.string.category_oppo_live_wallpaper), activity.getTitle().toString());

        // The downloaded live wallpaper, installed: opening it goes to the live-wallpaper picker.
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("org.example.live.clouds", "org.example.live.clouds.CloudsService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("android.service.wallpaper.WallpaperService"));
        DownloadInfo clouds = new DownloadInfo();
        clouds.pid = 901;
        clouds.packageName = "org.example.live.clouds";
        clouds.status = 5;
        TestDevice.appStarted();
        MarketCacheStore.saveDownload(app, clouds);
        DownloadActions.openPackage(app, "org.example.live.clouds", null);
        // Its wallpaper description is in the package's own resources, which this device lacks, so
        // the system's live-wallpaper chooser opens.
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(app).getNextStartedActivity().getAction());
    }
}
