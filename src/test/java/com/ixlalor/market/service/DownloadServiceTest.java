package com.ixlalor.market.service;

import com.ixlalor.market.ScreenText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.PublicDialogActivity;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.RecordDao;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ServerUrl;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The download queue, started by its action and extras, against the market stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    /**
     * Starts a download as the app does, hands the service every intent sent to it (its own
     * retries too) and waits until it broadcasts the given action; returns the product's row.
     */
    public static DownloadInfo download(long pid, String name, String packageName, String url, String action)
            throws InterruptedException {
        TestDevice.onWifi();
        TestDevice.appStarted();
        Application app = RuntimeEnvironment.getApplication();
        // The records cached by an earlier test's app stay in this process: read them anew, as the app's start does.
        RecordDao.reloadCache(app);
        DownloadService.startDownloadSimple(app, pid, "", 0, 0, 0, url, null, name, "", "", "",
                packageName, 0, 0, 0, "", "", 0, 0, "", "", 11, null);
        service = Robolectric.setupService(DownloadService.class);
        return run(service, pid, action);
    }

    static DownloadService service;

    /**
     * Hands the service the intents sent to it until it broadcasts the action; returns the row.
     * Memory is collected before the app's answers are handed on, as a phone may do meanwhile.
     */
    public static DownloadInfo run(DownloadService service, long pid, String action) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 300 && !broadcast(action); i++) {
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null && "com.ixlalor.market.DOWNLOAD_SERVICE".equals(intent.getAction())) {
                service.onStartCommand(intent, 0, i);
            }
            Thread.sleep(50);
            System.gc();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // A finished download goes on to its install: that is waited for too, so that no install
        // runs on into the next test of the process.
        if (!"com.ixlalor.market.installfinish".equals(action) && broadcast("com.ixlalor.market.broadcast.install.start")) {
            return run(service, pid, "com.ixlalor.market.installfinish");
        }
        return MarketCacheStore.getDownloadById(app, pid);
    }

    /** The broadcasts sent so far: a copy, as the app's threads go on sending meanwhile. */
    public static List<Intent> broadcasts() {
        return new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
    }

    public static boolean broadcast(String action) {
        for (Intent intent : broadcasts()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startedDownloadWritesTheServedFileAndItsRow() throws Exception {
        String url = ServerUrl.host + "/apk/101.apk";
        DownloadInfo info = download(101L, "Pocket Notes", "org.example.pocketnotes", url, "com.ixlalor.market.broadcast.download.success");

        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        File file = new File(MarketUtils.getDirectoryForType(RuntimeEnvironment.getApplication(), 0), "101.apk");
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        assertEquals(served.length, info.currentSize);
        assertTrue(broadcast("com.ixlalor.market.broadcast.download.start"));
        assertTrue(info.status >= 3);
    }

    /** A task started without its file URL asks the market for it, then downloads the file. */
    @Test
    public void aDownloadWithoutItsFileUrlAsksTheMarketForIt() throws Exception {
        DownloadInfo info = download(103L, "Paper Shelf Reader", "org.example.papershelf", "",
                "com.ixlalor.market.broadcast.download.success");

        assertFalse(broadcast("com.ixlalor.market.broadcast.download.failed"));
        assertEquals(ServerUrl.host + "/apk/103.apk", info.url);
        assertTrue(info.status >= 3);
    }

    @Test
    public void aMissingFileFailsAfterOneRetry() throws Exception {
        DownloadInfo info = download(999L, "Pocket Notes", "org.example.pocketnotes", ServerUrl.host + "/apk/999.apk", "com.ixlalor.market.broadcast.download.failed");

        assertEquals(8, info.status);
        assertEquals(1, info.retryCount);
        // The app is in the foreground, so the failure shows as a toast naming the app.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Pocket Notes"));
    }

    /** Out of sight, a failed download is told in a notice that names the app. */
    @Test
    public void aFailureInTheBackgroundIsNotifiedUnderTheAppsName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        download(999L, "Pocket Notes", "org.example.pocketnotes", ServerUrl.host + "/apk/999.apk",
                "com.ixlalor.market.broadcast.download.failed");

        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(-1116);
        assertEquals("Pocket Notes: download failed", String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    @Test
    public void cancellingAFailedDownloadDropsItsRow() throws Exception {
        download(999L, "Pocket Notes", "org.example.pocketnotes", ServerUrl.host + "/apk/999.apk",
                "com.ixlalor.market.broadcast.download.failed");
        DownloadService.cancelDownload(RuntimeEnvironment.getApplication(), 999L);

        assertNull(run(service, 999L, "com.ixlalor.market.broadcast.download.cancel"));
        assertTrue(broadcast("com.ixlalor.market.broadcast.listchange"));
    }

    /** The downloaded apk is installed silently and the result broadcast. */
    @Test
    public void downloadedApkIsInstalledAndItsResultBroadcast() throws Exception {
        DownloadInfo info = download(102L, "Tiny Torch", "org.example.tinytorch", ServerUrl.host + "/apk/102.apk", "com.ixlalor.market.installfinish");

        Application app = RuntimeEnvironment.getApplication();
        Intent finish = null;
        for (Intent intent : broadcasts()) {
            finish = "com.ixlalor.market.installfinish".equals(intent.getAction()) ? intent : finish;
        }
        assertEquals(1, finish.getIntExtra("STATUS", 0));
        assertEquals(102L, finish.getLongExtra("PID", 0));
        assertEquals(4, app.getPackageManager().getPackageInfo("org.example.tinytorch", 0).versionCode);
        assertEquals(5, info.status);
        // By default the installed apk is deleted a second after the install.
        File apk = new File(MarketUtils.getDirectoryForType(app, 0), "102.apk");
        for (int i = 0; i < 400 && apk.exists(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(apk.exists());
    }

    @Test
    public void aFileThatIsNoPackageIsNotInstalled() throws Exception {
        download(101L, "Pocket Notes", "org.example.pocketnotes", ServerUrl.host + "/files/icon/101.png",
                "com.ixlalor.market.installfinish");

        Intent finish = null;
        for (Intent intent : broadcasts()) {
            finish = "com.ixlalor.market.installfinish".equals(intent.getAction()) ? intent : finish;
        }
        assertEquals(-10000, finish.getIntExtra("STATUS", 0));
        // The package receiver marks the task downloaded but not installed.
        DownloadInfo info = null;
        for (int i = 0; i < 400 && (info == null || info.status != 3); i++) {
            Thread.sleep(50);
            info = MarketCacheStore.getDownloadById(RuntimeEnvironment.getApplication(), 101L);
        }
        assertEquals(3, info.status);
    }

    /** Installing a task whose file has gone asks to download it again. */
    @Test
    public void installingAMissingFileOffersToDownloadAgain() throws Exception {
        // A product of its own: the test before installs 101, and its receiver may still run meanwhile.
        download(103L, "Paper Shelf Reader", "org.example.papershelf", ServerUrl.host + "/apk/103.apk",
                "com.ixlalor.market.installfinish");
        Application app = RuntimeEnvironment.getApplication();
        // The package receiver marks the task installed on its own thread.
        DownloadInfo installed = null;
        for (int i = 0; i < 400 && (installed == null || installed.status != 5); i++) {
            Thread.sleep(50);
            installed = MarketCacheStore.getDownloadById(app, 103L);
        }
        for (File f : MarketUtils.getDirectoryForType(app, 0).listFiles()) {
            f.delete();
        }
        Intent dialog = null;
        service.onStartCommand(new Intent("com.ixlalor.market.DOWNLOAD_SERVICE").putExtra("extra.key.pid", 103L)
                .putExtra("extra.key.start", 4), 0, 99);
        for (int i = 0; i < 400 && dialog == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            dialog = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(1004, dialog.getIntExtra("extra.dialog.type", 0));
        PublicDialogActivity activity = Robolectric.buildActivity(PublicDialogActivity.class, dialog).setup().get();
        // Android builds the dialog through onCreateDialog(int, Bundle); Robolectric's showDialog
        // asks only onCreateDialog(int), so the test asks for it as Android would.
        Dialog shown = activity.onCreateDialog(1004, null);
        shown.show();
        TextView message = shown.findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("Paper Shelf Reader"));

        // "Download again" asks the market for the file anew and downloads it.
        shadowOf(app).clearBroadcastIntents();
        ScreenText.tapOnScreen(((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(run(service, 103L, "com.ixlalor.market.broadcast.download.success").status >= 3);
        assertFalse(broadcast("com.ixlalor.market.broadcast.download.failed"));
    }
}
