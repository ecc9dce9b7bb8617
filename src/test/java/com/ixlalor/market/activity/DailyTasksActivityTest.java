package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 55: the daily sign-in gives beans once a day. */
@RunWith(RobolectricTestRunner.class)
public class DailyTasksActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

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
