package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.gift.GiftDao;
import com.ixlalor.market.gift.GiftInfo;
import com.nearme.ucplugin.util.AccountStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The daily sign-in gives beans once a day. */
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

        ScreenText.tapOnScreen(tasks.findViewById(R.id.ll_do_job));
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(tasks.getString(R.string.hint_first_sign, 5, 10), ShadowToast.getTextOfLatestToast());
        ScreenText.waitFor(tasks, tasks.getString(R.string.daily_task_finish_sign));

        DailyTasksActivity again = Robolectric.buildActivity(DailyTasksActivity.class).setup().get();
        ScreenText.waitFor(again, again.getString(R.string.daily_task_finish_sign));
    }

    /** The install task is done once the gift of every gift app has been received. */
    @Test
    public void theInstallTaskIsDoneOnceEveryGiftIsReceived() throws InterruptedException {
        TestDevice.onWifi();
        Application app = RuntimeEnvironment.getApplication();
        AccountStore.saveToken(app, "token-daily-gifts");
        // The user has received the gifts of both gift apps, Tiny Torch and Word Lantern.
        String[] packages = {"org.example.tinytorch", "org.example.wordlantern"};
        long[] pids = {102, 203};
        for (int i = 0; i < pids.length; i++) {
            GiftDao.insertGiftIfAbsent(app, pids[i], packages[i]);
            GiftInfo received = GiftDao.findGiftByPid(app, pids[i]);
            received.setStatus(2);
            GiftDao.updateGift(app, received);
        }
        ActivityController<DailyTasksActivity> screen = Robolectric.buildActivity(DailyTasksActivity.class).create();
        // The gift list's answer still reaches the screen when memory is collected meanwhile.
        System.gc();
        DailyTasksActivity tasks = screen.start().postCreate(null).resume().visible().get();
        ScreenText.waitFor(tasks, tasks.getString(R.string.daily_task_finish_install));
    }

    /** The install task is done too once every gift app is installed from elsewhere: no gift is left to get. */
    @Test
    public void theInstallTaskIsDoneOnceEveryGiftAppIsInstalledElsewhere() throws InterruptedException {
        TestDevice.onWifi();
        AccountStore.saveToken(RuntimeEnvironment.getApplication(), "token-daily-installed");
        TestDevice.installedElsewhere("org.example.tinytorch");
        TestDevice.installedElsewhere("org.example.wordlantern");
        DailyTasksActivity tasks = Robolectric.buildActivity(DailyTasksActivity.class).setup().get();
        ScreenText.waitFor(tasks, tasks.getString(R.string.daily_task_finish_install));
    }
}
