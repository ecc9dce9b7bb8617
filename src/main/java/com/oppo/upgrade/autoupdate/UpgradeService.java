/*
 * Runs the self-upgrade check and silent background download as an IntentService, driven by a
 * command extra. Command 11 runs a check; command 12 checks when UpgradePrefs says one is due, and
 * otherwise tries a download. Follow-ups are set as a broadcast alarm at a random time in a later
 * six-hour window, or tomorrow between 0 and 5. A download starts only if the screen is not
 * reported on, Wi-Fi is connected and the battery level is at least 20; otherwise the alarm is
 * rescheduled. stopIfIdle and onDestroy work together to end the process when no downloads remain
 * and the screen is off.
 */
package com.oppo.upgrade.autoupdate;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.oppo.config.CodeConfig;
import com.oppo.upgrade.main.CheckUpgrade;
import com.oppo.upgrade.task.ApkDownloadTask;
import com.oppo.upgrade.util.UpgradePrefs;
import com.oppo.upgrade.util.UpgradeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UpgradeService extends IntentService {

	public UpgradeService() {
		super("AutoUpgradeService");
	}

	/**
	 * Set only by stopIfIdle, just before stopSelf, so that onDestroy ends the whole process.
	 */
	private boolean exitOnDestroy = false;
	
	/**
	 * Returns a random int within the inclusive bounds and swaps them if they are reversed. For
	 * example, (5, 0) becomes 0..5, where Math.random()*6 truncates to 0..5 before lower is added.
	 */
	public static int randomInRange(int smaller, int larger) {
		int lower= smaller;
		int higher= larger;
		if (smaller > larger) {
			lower = larger;
			higher = smaller;
		}
		return (int) (Math.random() * (higher - lower + 1)) + lower;
	}
	
	public static long getTomorrowCheckTime() {
		Calendar calendar = Calendar.getInstance();
		// Calendar normalizes day overflow, so adding one day to the 31st rolls over into the next
		// month.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
		int hour = randomInRange(0, 5);
		int minute = randomInRange(0, 59);
		// Only the hour (0-5) and the minute are randomized; seconds and milliseconds keep their
		// current values, so a call at 14:20:33 may yield 03:47:33 tomorrow.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return calendar.getTimeInMillis();
	}
	
	public static void startUpgradeCheck(Context context) {
		Intent intent = new Intent(context, UpgradeService.class);
		intent.putExtra("extra.key.command", 11);
		context.startService(intent);
	}
	
	/**
	 * msgType 1 picks the next slot and msgType 2 picks tomorrow; any other value leaves checkTime
	 * at 0, and nothing is scheduled.
	 */
	public static void scheduleUpgradeAlarm(Context context, int msgType) {
		Intent intent = new Intent("com.ixlalor.market.self.check.download");
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// tryBackgroundDownload builds a matching PendingIntent with the same action and request
		// code 0, so its cancel clears the alarm set here.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		
		long checkTime = 0;
		switch (msgType) {
		case 1: checkTime = getNextCheckTime(); break;
		case 2: checkTime = getTomorrowCheckTime(); break;
		}
		
		if (checkTime > 0) {
			alarmMgr.cancel(alarmIntent);
            MarketUtils.setAlarmCompat(alarmMgr, checkTime, alarmIntent);
            UpgradeUtils.logDebug("自动升级下次请求时间：" 
            		+ new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(checkTime)));
		}
	}
	
	/**
	 * Picks a random time in the window after the current one. Hours 6-11 map to 12-17, 12-17 to
	 * 18-23, 18-23 to 0-5 the next day, and 0-5 to 6-11. For example, at 13:10 the hour is drawn
	 * from 18 to 23.
	 */
	public static long getNextCheckTime() {
		Calendar calendar = Calendar.getInstance();
		int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		int hour = 0;
		int minute = randomInRange(0, 59);
		if (curHour >= 6 && curHour < 12) {
			hour = randomInRange(12, 17);
		} else if (curHour >= 12 && curHour < 18) {
			hour = randomInRange(18, 23);
		} else if (curHour >= 18 && curHour < 24) {
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
			hour = randomInRange(0, 5);
		} else {
			hour = randomInRange(6, 11);
		}
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return calendar.getTimeInMillis();
	}
	
	public static void startBackgroundDownload(Context context) {
		Intent intent = new Intent(context, UpgradeService.class);
		intent.putExtra("extra.key.command", 12);
		context.startService(intent);
	}
	
	/**
	 * When a check is due, CheckUpgrade runs with CodeConfig.code as a string; otherwise only the
	 * next-slot alarm is set.
	 */
	private void checkUpgrade() {
		if (UpgradePrefs.isNextCheckDay(getApplicationContext())) {
			new CheckUpgrade(this).checkUpgrade(0, 
					String.valueOf(CodeConfig.code), "Market",
					new UpgradeCheckCallback(this), true);
		} else {
			scheduleUpgradeAlarm(getApplicationContext(), 1);
		}
	}
	
	private void tryBackgroundDownload() {
		// Power check
		PowerManager pm = (PowerManager) OPPOMarketApplication.appContext.getApplicationContext()
				.getSystemService(Context.POWER_SERVICE);
		try {
			// If isScreenOn throws, the exception is logged and the checks continue as if the
			// screen were off.
			if (pm.isScreenOn()) {
				scheduleUpgradeAlarm(getApplicationContext(), 1);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent("com.ixlalor.market.self.check.download");
		PendingIntent alarmIntent = PendingIntent.getBroadcast(OPPOMarketApplication.appContext, 0, intent, 0);
		AlarmManager alarmMgr = (AlarmManager) OPPOMarketApplication.appContext.getSystemService(Context.ALARM_SERVICE);
		// The pending alarm is cleared first. Each failed check sets a new alarm, while the
		// download path leaves none.
		alarmMgr.cancel(alarmIntent);

		// Network Check
		boolean hasNetwork = NetworkUtils.isWifiConnected(OPPOMarketApplication.appContext);
		if (!hasNetwork) {
			scheduleUpgradeAlarm(getApplicationContext(), 1);
			stopIfIdle();
			return;
		}

		// Battery Check
		Intent batteryStatus = OPPOMarketApplication.appContext.registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// The raw level is compared with 20 without using EXTRA_SCALE; a missing extra reads as 0,
		// which defers the download.
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		if (level < 20) {
			scheduleUpgradeAlarm(getApplicationContext(), 1);
			stopIfIdle();
			return;
		}

		ApkDownloadTask downloadTask = new ApkDownloadTask(getApplicationContext(), 0, null);
		downloadTask.setSilent(true);
		downloadTask.execute(new Void[0]);
	}
	
	/**
	 * Stops the service and flags a process exit only when there are zero downloads and the screen
	 * is off.
	 */
	public void stopIfIdle() {
		boolean isEmpty = (MarketCacheStore.countDownloads(OPPOMarketApplication.appContext
				.getApplicationContext()) <= 0);
		if (isEmpty && MarketUtils.isScreenOff()) {
			exitOnDestroy = true;
			stopSelf();
		}
	}
	
	@Override
	public void onDestroy() {
		// System.exit does not return, so super.onDestroy runs only when the flag is false.
		if (exitOnDestroy) {
			System.exit(0);
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing extra yields -1, which matches no case and is ignored.
		int command = intent.getIntExtra("extra.key.command", -1);
        switch (command) {
            case 11:
                checkUpgrade();
                break;

            case 12:
                if (UpgradePrefs.isNextCheckDay(getApplicationContext())) {
                    checkUpgrade();
                } else {
                    tryBackgroundDownload();
                }
                break;
        }
	}
	
}
