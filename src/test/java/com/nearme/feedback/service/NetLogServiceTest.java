package com.nearme.feedback.service;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.stubserver.FeedbackEndpoints;
import com.nearme.feedback.FeedbackHelper;
import com.nearme.feedback.activity.FeedbackActivity;
import com.nearme.feedback.log.LogEntry;
import com.nearme.feedback.log.LogWriter;
import com.nearme.feedback.util.HeaderInterface;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

/**
 * A network diagnosis captures the machine's network tools' output into one log under the cache,
 * and the feedback page's log request uploads the feedback log of the time it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class NetLogServiceTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    @Test
    public void aDiagnosisLogsEachToolsOutputInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackHelper.netDiag(app, "localhost");
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(NetLogService.class, started).create().startCommand(0, 1);

        File[] logs = {};
        String log = "";
        for (int i = 0; i < 400 && !log.contains("ifconfig end"); i++) {
            Thread.sleep(50);
            logs = new File(app.getCacheDir(), "logs").listFiles();
            if (logs != null && logs.length == 1) {
                log = new String(Files.readAllBytes(logs[0].toPath()), UTF_8);
            }
        }
        int netstat = log.indexOf(">>>>>>>>>>>>>   netstat -an start");
        assertTrue(log, netstat >= 0 && netstat < log.indexOf(">>>>>>>>>>>>>   ifconfig start"));
    }

    @Test
    public void thePagesLogRequestUploadsTheLinesOfItsTimeRange() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        FeedbackHelper.enableNotify(app); // as the main menu does at its start
        long from = System.currentTimeMillis();
        LogWriter.writeLog("first line");
        LogWriter.writeLog("second line");
        File kept = new File(app.getFilesDir(), "fblog/fblog" + LogEntry.formatDate(from) + ".txt");
        for (int i = 0; i < 400 && !(kept.exists() && new String(Files.readAllBytes(kept.toPath()), UTF_8).contains("second line")); i++) {
            Thread.sleep(50);
        }

        String log = uploadedLog(from, System.currentTimeMillis());
        assertTrue(log, log.contains(",first line,") && log.contains(",second line,"));
    }

    @Test
    public void aLogRequestOverThreeDaysUploadsTheMiddleDaysLines() throws Exception {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        FeedbackHelper.enableNotify(app);
        long to = System.currentTimeMillis();
        long day = 24 * 60 * 60 * 1000L;
        File dir = new File(app.getFilesDir(), "fblog");
        dir.mkdirs();
        for (int i = 2; i >= 0; i--) {
            long t = to - i * day;
            Files.write(new File(dir, "fblog" + LogEntry.formatDate(t) + ".txt").toPath(),
                    (new LogEntry(t, 4, "fb", "day " + i).toJson() + "\n").getBytes(UTF_8));
        }

        String log = uploadedLog(to - 2 * day, to);
        assertTrue(log, log.contains(",day 2,") && log.contains(",day 1,") && log.contains(",day 0,"));
    }

    /** The feedback page asks for the log of a time range; returns the log file that was uploaded. */
    private static String uploadedLog(long from, long to) throws Exception {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        int uploaded = FeedbackEndpoints.logs.size();
        ((HeaderInterface) shadowOf(web).getJavascriptInterface("HeaderInterface")).sendLog(
                "{\"fid\":\"70\",\"logStartTime\":" + from + ",\"logEndTime\":" + to + "}");
        for (int i = 0; i < 400 && FeedbackEndpoints.logs.size() == uploaded; i++) {
            Thread.sleep(50);
        }

        String body = FeedbackEndpoints.logs.get(uploaded);
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body.substring(body.indexOf("PK\3\4")).getBytes(ISO_8859_1)));
        zip.getNextEntry();
        return new String(zip.readAllBytes(), UTF_8);
    }
}
