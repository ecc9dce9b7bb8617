/*
 * Handles MainActivity messages on the given Looper. Code 1 leaves the splash: it logs, reports a
 * festival auto-exit ad event when the message object asks for it, and then calls openAd(null).
 * Code 2 only logs, and other codes are ignored.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppLog;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activityRef, Looper looper) {
        super(looper);
        this.activity = activityRef;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // EXIT_MAINACTIVITY
                AppLog.logTimestamped("market", "handleMessage, EXIT_MAINACTIVITY");
                // msg.obj must be a String or null, or the cast throws; the festival report
                // dereferences activity.adItem, so adItem must be set whenever this source is
                // sent.
                String source = (String) msg.obj;
                if (source != null && source.equals("exit_from_festival")) {
                    Context context = activity.getApplicationContext();
                    StatisLogger.reportAdEvent(context, "auto_exit_festival", "" + activity.adItem.id, StatisLogger.newDefaultTransInformation(null, activity.getIntent()));
                }
                this.activity.openAd(null);
                break;
            case 2: // SHOW_FESTIVAL_IMAGE
                AppLog.logTimestamped("market", "handleMessage, SHOW_FESTIVAL_IMAGE");
                break;
        }
    }
}
