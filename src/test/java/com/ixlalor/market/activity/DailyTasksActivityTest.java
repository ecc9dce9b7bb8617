package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;

import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.stubserver.MarketServerStub;
import com.ixlalor.market.util.ServerUrl;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;

/** Job 55: the daily sign-in gives beans once a day. */
@RunWith(RobolectricTestRunner.class)
public class DailyTasksActivityTest {

    @BeforeClass
    public static void startMarketServer() throws IOException {
        MarketServerStub.start(URI.create(ServerUrl.host).getPort());
    }

    @AfterClass
    public static void stopMarketServer() {
        MarketServerStub.stop();
    }

    @Test
    public void signingInGivesBeansAndIsDoneForTheDay() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-daily");
        DailyTasksActivity tasks = Robolectric.buildActivity(DailyTasksActivity.class).setup().get();
        ScreenText.waitFor(tasks, tasks.getString(R.string.daily_task_go_sign));

        tasks.findViewById(R.id.ll_do_job).performClick();
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(tasks.getString(R.string.hint_first_sign, 5, 10), ShadowToast.getTextOfLatestToast());
        ScreenText.waitFor(tasks, tasks.getString(R.string.daily_task_finish_sign));

        DailyTasksActivity again = Robolectric.buildActivity(DailyTasksActivity.class).setup().get();
        ScreenText.waitFor(again, again.getString(R.string.daily_task_finish_sign));
    }
}
