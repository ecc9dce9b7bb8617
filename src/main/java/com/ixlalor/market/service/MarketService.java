/*
 * Starts background market tasks on demand. Each static start method wraps an action code in an
 * intent. onStartCommand maps that code to one AsyncTask field and starts a new task only when the
 * field is null or its task has finished. startUpgradeCheck is throttled by the static
 * lastCheckTime, and startGatherInstallApk by a gather time saved in preferences. stopIfIdle stops
 * the service only when all six task fields are null.
 */
package com.ixlalor.market.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixlalor.market.task.CheckUpgradeTask;
import com.ixlalor.market.task.GatherInstallApkTask;
import com.ixlalor.market.task.GetChosenTabStatusTask;
import com.ixlalor.market.task.GetFestivalImageTask;
import com.ixlalor.market.task.GetInstallAppMd5Task;
import com.ixlalor.market.task.NetCheckUploadTask;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.NetConfig;
import com.ixlalor.market.widget.AsyncTask;

public class MarketService extends Service {
    /**
     * Each task field holds the most recent task of its kind and is replaced only once that task
     * reports FINISHED.
     */
    CheckUpgradeTask upgradeTask;
    GetInstallAppMd5Task installMd5Task;
    GetFestivalImageTask festivalImageTask;
    NetCheckUploadTask netCheckUploadTask;
    GatherInstallApkTask gatherInstallApkTask;
    GetChosenTabStatusTask chosenTabStatusTask;
    /**
     * Set when the class loads, so any upgrade check requested in the first ten minutes after that
     * is refused.
     */
    private static long lastCheckTime = System.currentTimeMillis();

    public MarketService() {
    }

    /**
     * Lets other code move the throttle window; for example, passing 0 makes the next
     * startUpgradeCheck pass the time test.
     */
    public static void setLastCheckTime(long lastCheck) {
        lastCheckTime = lastCheck;
    }

    public static void startMd5Check(Context context) {
        Intent intent = new Intent(context, MarketService.class);
        intent.putExtra("market.service.action", 6);
        context.startService(intent);
    }
    public static void startUserInfoTask(Context context) {
        Intent intent = new Intent(context, MarketService.class);
        intent.putExtra("market.service.action", 7);
        context.startService(intent);

    }

    public static void startUpgradeCheck(Context context) {
        // At most one upgrade check every ten minutes
        if (System.currentTimeMillis() - lastCheckTime <= 600000L) {
            return;
        }
        if (!NetConfig.isBgAccessNetWork()) {
            return;
        }
        // Updated only after both guards pass, so a call refused for lack of background network
        // access does not use up the ten-minute window.
        lastCheckTime = System.currentTimeMillis();
        Intent intent = new Intent(context, MarketService.class);
        intent.putExtra("market.service.action", 1);
        context.startService(intent);
    }

    public static void startGatherInstallApk(Context context) {
        // At most one gather per 24 hours (86,400,000 ms) counted from the stored time. This
        // method never writes that time itself.
        long lastGatherTime = AppPreferences.getGatherAllApkTime(context);
        if (System.currentTimeMillis() - lastGatherTime <= 24 * 60 * 60 * 1000) {
            return;
        }
        Intent intent = new Intent(context, MarketService.class);
        intent.putExtra("market.service.action", 8);
        context.startService(intent);

    }

    public static void startChosenTabStatus(Context context) {
        Intent intent = new Intent(context, MarketService.class);
        intent.putExtra("market.service.action", 9);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, is treated as action 0 and only stops the service
        // if idle. No starter in this class sends action 5.
        switch (intent == null ? 0 : intent.getIntExtra("market.service.action", 0)) {
            case 1:
                // A task that is still pending or running is left alone, so repeated requests for
                // one action never run two copies at once.
                if (upgradeTask == null || upgradeTask.getStatus() == AsyncTask.Status.FINISHED) {
                    upgradeTask = new MarketCheckUpgradeTask(this, getApplicationContext());
                    upgradeTask.execute();
                }
                break;
            case 5:
                if(festivalImageTask == null || festivalImageTask.getStatus() == AsyncTask.Status.FINISHED) {
                    festivalImageTask = new MarketFestivalImageTask(this, getApplicationContext());
                    festivalImageTask.execute();
                }
                break;
            case 6:
                if (installMd5Task == null || installMd5Task.getStatus() == AsyncTask.Status.FINISHED) {
                    installMd5Task = new MarketInstallAppMd5Task(this, getApplicationContext());
                    installMd5Task.execute();
                }
                break;
            case 7:
                if(netCheckUploadTask == null || netCheckUploadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    netCheckUploadTask = new MarketServiceTask(this);
                    netCheckUploadTask.execute();
                }
                break;
            case 8:
                if (gatherInstallApkTask == null || gatherInstallApkTask.getStatus() == AsyncTask.Status.FINISHED) {
                    gatherInstallApkTask = new MarketGatherInstallApkTask(this, getApplicationContext());
                    // The gather and chosen-tab tasks are both run with two empty string
                    // arguments.
                    gatherInstallApkTask.execute("", "");
                }
                break;
            case 9:
                if (chosenTabStatusTask == null || chosenTabStatusTask.getStatus() == AsyncTask.Status.FINISHED) {
                    chosenTabStatusTask = new MarketChosenTabStatusTask(this, getApplicationContext());
                    chosenTabStatusTask.execute("", "");
                }
                break;
            // Action 0, from a missing extra or a null intent, and any unknown code both land
            // here.
            default:
                stopIfIdle();
                break;
        }

        // Every action returns the base Service result; the task chosen does not affect it.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The do-while(false) is a block that break can leave early: the first non-null task field
     * skips stopSelf. Nothing in this class sets a task field back to null, so once any task has
     * been started, this call does not stop the service.
     */
    final void stopIfIdle() {
        do {
            if (upgradeTask != null) {
                break;
            }

            if (festivalImageTask != null) {
                break;
            }

            if (installMd5Task != null) {
                break;
            }

            if (netCheckUploadTask != null) {
                break;
            }

            if (gatherInstallApkTask != null) {
                break;
            }

            if(chosenTabStatusTask != null) {
                break;
            }

            this.stopSelf();
        } while (false);
    }
}
