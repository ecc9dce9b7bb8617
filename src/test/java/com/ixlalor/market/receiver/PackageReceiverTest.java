package com.ixlalor.market.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ixlalor.market.activity.MainActivity;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.service.DownloadServiceTest;
import com.ixlalor.market.util.MarketCacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The market follows the packages the system adds, replaces and removes. */
@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the system sends; by class, as Robolectric drops the data scheme of manifest filters. */
    private void packageEvent(String action, String packageName) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)).setClass(app, PackageReceiver.class));
    }

    /** Lets the receiver's thread run until the app sends the broadcast. */
    private Intent waitForBroadcast(String action) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            List<Intent> sent = DownloadServiceTest.broadcasts();
            for (Intent intent : sent) {
                if (action.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("not sent: " + action);
    }

    @Test
    public void anInstalledDownloadIsMarkedInstalledAndTheListsHearOfIt() throws InterruptedException {
        DownloadInfo download = new DownloadInfo();
        download.pid = 201;
        download.packageName = "org.example.blockgarden";
        download.path = app.getCacheDir().getPath();
        download.fileName = "201.apk";
        download.status = 3;
        TestDevice.appStarted();
        MarketCacheStore.saveDownload(app, download);

        packageEvent(Intent.ACTION_PACKAGE_ADDED, "org.example.blockgarden");

        assertEquals("org.example.blockgarden", waitForBroadcast("package_added").getStringExtra("packageName"));
        assertEquals(201, waitForBroadcast("com.ixlalor.market.broadcast.listchange").getLongExtra("extra.key.pid", 0));
        assertNotNull(waitForBroadcast("com.oppo.unsettledevent"));
        assertEquals(5, MarketCacheStore.getDownload(app, "org.example.blockgarden").status);
        assertNotNull(MarketCacheStore.getUsageRecord(app, "org.example.blockgarden"));
    }

    @Test
    public void theMarketRelaunchesAfterReplacingItself() throws InterruptedException {
        packageEvent(Intent.ACTION_PACKAGE_REPLACED, "com.ixlalor.market");

        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
