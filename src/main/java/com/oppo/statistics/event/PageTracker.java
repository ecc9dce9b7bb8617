/*
 * Tracks page visits by context class name. onResume and onPause read wall-clock and
 * elapsedRealtime times on the calling thread, then hand the bookkeeping to a single-thread
 * executor, which runs it in call order. A resume that counts as a new app start records an app
 * start, flushes the accumulated route as a "page" record and resets it. Each matching pause
 * appends [page, seconds] to the route and adds to the total, all kept in SettingsStore, while the
 * static lastResumeTime links a resume to its pause.
 */
package com.oppo.statistics.event;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oppo.statistics.model.PageVisit;
import com.oppo.statistics.util.Logger;
import com.oppo.statistics.util.TimeUtil;
import com.oppo.statistics.storage.SettingsStore;
import com.oppo.statistics.upload.queue.RecordThread;
import com.oppo.statistics.upload2.UploadStrategy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageTracker
{
    /**
     * elapsedRealtime of the last processed resume; it is -1 until one has run, and shared by all
     * instances because it is static.
     */
    private static long lastResumeTime = -1L;
	/**
	 * Each instance has its own queue, so call order is kept only for calls on the same
	 * PageTracker.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	
	/**
	 * mode 0 runs the resume bookkeeping, 1 the pause bookkeeping; other values do nothing.
	 */
	private final class PageTask implements Runnable {

		private Context context;		
		private String pageName;
		private long startTime;
		private long elapsedRealtime;
		private int mode;
		
		public PageTask(Context context,String pageName,long startTime,long elapsedRealtime,int mode){
			this.context = context;
			this.pageName = pageName;
			this.startTime = startTime;
			this.elapsedRealtime = elapsedRealtime;
			this.mode = mode;
		}

		public void run() {
			switch (mode) {
			case 0:
				recordResume(context,pageName,startTime,elapsedRealtime);
				break;
			case 1:
				recordPause(context,pageName,startTime,elapsedRealtime);
				break;
				default:
				break;	
			}
		}
	}
	

	public void onPause(Context context) {
		if (context != null) {
			// Times are read here, before queueing, so the recorded times do not depend on
			// executor delay.
			long startTime = System.currentTimeMillis();
			long elapsedRealtime = SystemClock.elapsedRealtime();
			String pageName = getPageName(context);
			
			Logger.info("NearMeStatistics_20151023_001","onPause: "+pageName);
					
			PageTask task = new PageTask(context,pageName,startTime,elapsedRealtime,1);
			executor.execute(task);
		} else {
			Logger.debug("NearMeStatistics_20151023_001", "onPause() called without context.");
		}
	}

	public void onResume(Context context) {
		if (context != null) {
			long startTime = System.currentTimeMillis();
			long elapsedRealtime = SystemClock.elapsedRealtime();
			String pageName = getPageName(context);
			
			Logger.info("NearMeStatistics_20151023_001","onResume: "+pageName);
			
			PageTask task = new PageTask(context,pageName,startTime,elapsedRealtime,0);
			executor.execute(task);
		} else {
			Logger.debug("NearMeStatistics_20151023_001", "onPause() called without context.");
		}
	}

    
    private static void recordPageEvent(Context context, String activityInfo, long duration, String pageId)
    {
        JSONObject payload = null;
        try
        {
            payload = new JSONObject();
            long activityTime = SettingsStore.getPageVisitStartTime(context);
            payload.put("time", TimeUtil.formatTime(activityTime)); // 页面访问开始的时间
            payload.put("duration", duration); // 累计onpause-onresume的时间
            // activityInfo is the stored route, a JSON array of [page, seconds] pairs; if building
            // fails, payload becomes null and the record is still submitted.
            JSONArray array = new JSONArray(activityInfo);
            payload.put("activities", array); // 跳转的Activity路径
        }
        catch (JSONException e)
        {
            payload = null;
            Logger.error("NearMeStatistics_20151023_001", e);
        }
        long curTime = TimeUtil.nowMillis();
        PageVisit pageVisit = new PageVisit(pageId, payload, curTime);
        RecordThread.submitRecord(context, pageVisit);
    }

    private static boolean isAppStart(Context context, long resumeTime)
    {
        // The cached upload count is used as seconds, e.g. 30 gives a 30,000 ms gap.
        long uploadInterval = UploadStrategy.getCachedUploadCount(context) * 1000L;

        long lastPauseTime = SettingsStore.getActivityEndTime(context);
        long lastResumeTime = SettingsStore.getActivityStartTime(context);

        // 上次统计退出的时间为默认时间
        if (lastPauseTime == -1L)
        {
            return true;
        }
        // 上次退出时间大于本次启动时间，认为是系统时间发生了变化
        if (resumeTime <= lastPauseTime)
        {
            return true;
        }
        // 距上次退出和上次启动都已超过间隔
        if (resumeTime - lastPauseTime >= uploadInterval && resumeTime - lastResumeTime >= uploadInterval)
        {
            return true;
        }
        // Example with a 30,000 ms interval: last pause at 100,000 and resume at 125,000 leave a
        // 25,000 ms gap, so the visit continues the current session.
        return false;
    }

    private static String getPageName(Context context)
    {
        return context.getClass().getSimpleName();
    }

    private static void recordPause(Context context, String activityName, long pauseTime, long elapsedRealtime)
    {
        // Only a pause of the page stored by the last resume is counted; a mismatched pause just
        // updates the end time.
        if (activityName.equals(SettingsStore.getCurrentActivity(context)))
        {
            int duration = 0;
            // Whole seconds, rounded half up: 12,600 ms since the resume gives (12,600 + 500) /
            // 1000 = 13.
            duration = (int) ((elapsedRealtime - lastResumeTime + 500) / 1000);

            // onPause 可能先于 onResume 执行，此时算出的时长为负数，不予记录
            boolean isNewActivity = (duration >= 0);
            // Also skipped are durations of 21,600 s (six hours) or more, and any pause before
            // this process has handled a resume.
            if (isNewActivity && duration < 21600 && -1L != lastResumeTime) {
				try {
					JSONArray array;
					String pageVisitRoutes = SettingsStore
							.getPageVisitRoutes(context);
					int lastDuration = SettingsStore.getPageVisitDuration(context);
					if (!TextUtils.isEmpty(pageVisitRoutes)) {
						array = new JSONArray(pageVisitRoutes);
					} else {
						array = new JSONArray();
					}

					JSONArray a = new JSONArray();
					a.put(activityName);
					a.put(duration);
					array.put(a);

					// Total and route are saved together, so the later page record pairs this sum
					// with this list.
					SettingsStore.setPageVisitDuration(context, (lastDuration + duration));
					SettingsStore.setPageVisitRoutes(context, array.toString());

				} catch (JSONException e) {
					Logger.error("NearMeStatistics_20151023_001", e);
				}
			}
        }
        // Runs for every pause, matched or not, so isAppStart sees the latest pause time.
        SettingsStore.setActivityEndTime(context, pauseTime);
    }
    
    private static void recordResume(Context context, String activityName, long resumeTime, long elapsedRealtime)
    {
			Logger.info("DCS","====recordResume====");
			Logger.info("DCS","====isAppStart="+ isAppStart(context, resumeTime));
			
        if (isAppStart(context, resumeTime))
        {
        	
        	// On a new start the previous session's route is sent before it is cleared, and the
        	// next session's start time is the current wall clock.
        	AppStartStatistics.recordAppStart(context);
        	
            String pageVisitRoutes = SettingsStore.getPageVisitRoutes(context);
            int lastDuration = SettingsStore.getPageVisitDuration(context);
            if (!TextUtils.isEmpty(pageVisitRoutes))
            {
                recordPageEvent(context, pageVisitRoutes, lastDuration, "page");
            }

            SettingsStore.setPageVisitDuration(context, 0);
            SettingsStore.setPageVisitRoutes(context, "");
            SettingsStore.setPageVisitStartTime(context, System.currentTimeMillis());
        }

        // Saved after the start check, so isAppStart compared against the previous resume, not
        // this one.
        SettingsStore.setActivityStartTime(context, resumeTime);
        SettingsStore.setCurrentActivity(context, activityName);

        lastResumeTime = elapsedRealtime;
    }
}
