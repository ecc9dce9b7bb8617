package com.nearme.feedback.service;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.nearme.feedback.FeedbackHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job 70: a network diagnosis captures the machine's network tools' output into one log under the cache. */
@RunWith(RobolectricTestRunner.class)
public class NetLogServiceTest {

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
}
