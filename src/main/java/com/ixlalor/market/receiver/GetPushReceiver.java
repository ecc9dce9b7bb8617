package com.ixlalor.market.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemProperties;

import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.push.PushMessage;
import com.ixlalor.market.push.PushService;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.nearme.market.common.protobuf.response.IndividuationPushResponseItem;
import com.nearme.market.common.protobuf.response.IndividuationPushResponseList;

import java.util.Calendar;

/**
 * Drives the daily recommendation request: scheduleRequest sets the alarm that sends
 * "com.ixlalor.market.broadcast.request.recommend.daily". Each delivery schedules the next one a
 * day later, asks the market for the day's recommendations (individuation_push) and hands each one
 * to PushService as a push message; the answer releases the registry entry
 * AppPreferences.requestDailyRecommend made.
 */
public class GetPushReceiver extends BroadcastReceiver {

    public static final String ACTION_REQUEST_DAILY = "com.ixlalor.market.broadcast.request.recommend.daily";

    private static ResultCallback pending;

    /**
     * Replaces any pending alarm with one that fires the given number of days from now.
     */
    public static void scheduleRequest(Context context, int days) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_REQUEST_DAILY), 0);
        alarmManager.cancel(pi);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, days);
        MarketUtils.setAlarmCompat(alarmManager, next.getTimeInMillis(), pi);
        AppLog.logTimestamped("market", "daily recommend request in " + days + " day(s)");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_REQUEST_DAILY.equals(intent.getAction())) {
            final Context appContext = context.getApplicationContext();
            scheduleRequest(appContext, 1);
            // the request holds its callback weakly, so the receiver keeps it until the answer
            pending = new NoOpResultCallback() {
                @Override
                public void clientDidGetResultObject(Object obj, int requestCode) {
                    IndividuationPushResponseList list = (IndividuationPushResponseList) obj;
                    if (list != null && list.product != null) {
                        for (IndividuationPushResponseItem item : list.product) {
                            PushService.startWithMessage(appContext, toMessage(item, list.fsUrl));
                        }
                    }
                    pending = null;
                    SimpleObjectRegistry.getInstance().unregister("GetPushReceiver");
                }

                @Override
                public void clientDidFailWithError(int errorReason, int errorCode, String errorMsg, GenericRecord record) {
                    pending = null;
                    SimpleObjectRegistry.getInstance().unregister("GetPushReceiver");
                }
            };
            RequestSender.sendIndividuationPush(pending, Build.VERSION.SDK_INT, AppPreferences.getMobileName(appContext),
                    RequestSender.getCachedImei(), Integer.parseInt(SystemProperties.get("ro.oppo.theme.version", "3")));
        }
    }

    /** A recommendation as the push message PushService shows: its style is the show type. */
    static PushMessage toMessage(IndividuationPushResponseItem item, String fsUrl) {
        PushMessage message = new PushMessage();
        message.id = item.id == null ? 0 : item.id;
        message.title = item.titleName;
        message.ticker = item.titleName;
        message.content = item.content;
        message.showType = item.style == null ? 0 : item.style;
        message.pushType = item.pushType == null ? 0 : item.pushType;
        message.btnText = item.okTip;
        message.resourceId = item.resourceId == null ? 0 : Long.parseLong(item.resourceId);
        message.resourceName = item.resourceName;
        message.iconUrl = item.iconUrl == null || fsUrl == null ? item.iconUrl : fsUrl + item.iconUrl;
        message.endTime = item.endTime == null ? 0 : item.endTime;
        return message;
    }
}
