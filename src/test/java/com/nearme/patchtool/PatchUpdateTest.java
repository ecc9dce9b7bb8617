package com.nearme.patchtool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.HiddenPackageManager;
import android.content.pm.IPackageInstallObserver;
import android.net.Uri;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.ManagerUpgradeActivity;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.receiver.UpgradeReceiverTest;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.service.DownloadServiceTest;
import com.ixlalor.market.service.MarketService;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.FeatureFlags;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ServerUrl;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The update of an older version this market served comes as a patch, merged into the new apk. */
@RunWith(RobolectricTestRunner.class)
public class PatchUpdateTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void theUpdateIsMergedFromItsPatchAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onWifi();
        AppPreferences.setBackgroundAccessAllowed(app, true);
        FeatureFlags.appActive = true;
        // Installed packages are kept, so the merged apk stays to be read.
        AppPreferences.setAutoDeletePkg(app, false);
        // Pocket Notes 2.0.0, downloaded from this market, is installed.
        File older = new File(app.getFilesDir(), "pocketnotes-2.0.0.apk");
        Files.write(older.toPath(), served("/old/101.apk"));
        HiddenPackageManager.installPackage(app.getPackageManager(), Uri.fromFile(older),
                new IPackageInstallObserver.Stub() {
                    @Override
                    public void packageInstalled(String packageName, int returnCode) {
                    }
                }, 0, null);
        // The app's start hashes the installed apps; the upgrade check sends the hashes.
        MarketService.startMd5Check(app);
        Intent start = shadowOf(app).getNextStartedService();
        while (!MarketService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(MarketService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 400 && !MarketCacheStore.getMd5Map(app).containsKey("org.example.pocketnotes"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        app.sendBroadcast(new Intent("com.ixlalor.market.broadcast.check.upgrade"));
        AppDownloadItem row = UpgradeReceiverTest.upgrades().get(0);
        assertEquals(ServerUrl.host + "/patch/101.patch", row.patchUrl);

        ManagerUpgradeActivity activity = Robolectric.buildActivity(ManagerUpgradeActivity.class).setup().get();
        ScreenText.waitFor(activity, "Pocket Notes");
        ScreenText.tapOnScreen(activity.findViewById(R.id.b_foot_button));
        DownloadInfo info = DownloadServiceTest.run(Robolectric.setupService(DownloadService.class), 101L,
                "com.ixlalor.market.installfinish");

        assertEquals(21, app.getPackageManager().getPackageInfo("org.example.pocketnotes", 0).versionCode);
        // A merge that fails, or whose file is not the published apk, drops the patch for the full file.
        assertEquals(2, info.patchStatus);
        assertEquals(ServerUrl.host + "/patch/101.patch", info.patchUrl);
        File merged = new File(info.path, "org.example.pocketnotes.apk");
        assertEquals(MarketUtils.md5Hex(served("/apk/101.apk")), MarketUtils.computeFileMd5(merged));
    }

    private static byte[] served(String path) throws Exception {
        try (InputStream in = new URL(ServerUrl.host + path).openStream()) {
            return in.readAllBytes();
        }
    }
}
