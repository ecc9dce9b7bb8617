package com.ixlalor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixlalor.market.model.BackgroundHandlerThread;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Process init, as Android creates the manifest's Application. */
@RunWith(RobolectricTestRunner.class)
public class OPPOMarketApplicationTest {

    @Test
    public void mainProcessStartsDownloadServiceAndInitializesInBackground() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(OPPOMarketApplication.class, app.getClass());
        assertSame(app, OPPOMarketApplication.appContext);
        assertNotNull(OPPOMarketApplication.downloadIdCache);

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());

        // ApplicationInitializer runs on the background handler thread.
        shadowOf(BackgroundHandlerThread.getHandler().getLooper()).idle();
        assertTrue(OPPOMarketApplication.screenWidth > 0);
        String size = AppPreferences.getScreenSize(app);
        int larger = Math.max(OPPOMarketApplication.screenWidth, OPPOMarketApplication.screenHeight);
        assertTrue(size, size.startsWith(larger + "#"));
    }
}
