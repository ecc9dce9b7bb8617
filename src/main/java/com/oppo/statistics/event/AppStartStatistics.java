package com.oppo.statistics.event;

import android.content.Context;

import com.oppo.statistics.model.AppStart;
import com.oppo.statistics.storage.SettingsStore;
import com.oppo.statistics.util.Logger;
import com.oppo.statistics.util.TimeUtil;
import com.oppo.statistics.upload.queue.RecordThread;

public class AppStartStatistics
{
    /**
     * Records an app start stamped with the current time and the ssoid from SettingsStore. It is
     * queued through RecordThread, not stored directly.
     */
    public static void recordAppStart(Context context)
    {
		Logger.info("NearMeStatistics_20151023_001","调用AppStart");
		Logger.info("DCS","====recordAppStart====");
        String startTime = TimeUtil.currentTimeString();

		  String ssoid = SettingsStore.getSsoid(context);
        AppStart appStart = new AppStart(ssoid, startTime);
        RecordThread.submitRecord(context, appStart);
    }

}
