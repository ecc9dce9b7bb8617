/*
 * Handles one broadcast that AlarmEventReceiver received, on a background task, and chooses work
 * by the intent action. The actions are activation, boot completion, a signed process check and
 * connectivity change; any other action is treated as an alarm. It keeps the receiver, context and
 * intent given at construction and calls the receiver's helpers.
 */
package com.nearme.mcs.reciever;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;

import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.util.PrefsStore;

final class AlarmActionTask implements Runnable {
    
     final AlarmEventReceiver receiver;
     private Context context;
     private Intent intent;

    
    public AlarmActionTask(AlarmEventReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }
    
    @Override
    public final void run() {
        String action = intent.getAction();
        McsLog.noOpInit();
        // Activation stores the new version code first if the installed version changed, then
        // starts background work whether or not it changed.
        if ("com.nearme.mcs.activationmaster.broadcast".equals(action)) {
	        McsLog.logWarn(AlarmEventReceiver.TAG, "receive activivation broadcast!");
            if (McsUtils.isAppUpdated(context)) {
                McsLog.noOpInit();
                McsLog.noOpInit();
                PrefsStore.setAppVersionCode(context, McsUtils.getAppVersionCode(context, McsUtils.getCurrentPackageName(context)));
            }
            McsUtils.startBackgroundTask(context);
            //开机完成
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // Boot completion only refreshes host state; no alarms are touched here.
            McsUtils.refreshHostState(context);
        } else if ("com.nearme.mcs.process.check.action".equals(action)) {
            McsLog.logWarn(AlarmEventReceiver.TAG, "receive check process clear broadcast!");
            // Only the host app honours the check; any other process ends itself.
            if (McsUtils.isHostApp(context)) {
                McsLog.noOpInit();
                String key = intent.getStringExtra("service_signature_key");
                String packageName = context.getPackageName();
                // The extra must equal the MD5 hex of this app's package name; a missing key or a
                // mismatch drops the broadcast silently.
                if (!McsUtils.md5Hex(packageName).equals(key)) {
                    return;
                } else {
                    receiver.checkLiveAlarm(context, action);
                }
            } else {
                McsLog.noOpInit();
                McsUtils.killProcess(Process.myPid());
            }
            //监测网络链接
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Connectivity changes are acted on only when McsUtils.allowRequest permits; otherwise
            // they are ignored.
            if (McsUtils.allowRequest(context)) {
                 McsLog.noOpInit();
                receiver.checkoutNetWorkStatus(context, intent);
            } else {
                McsLog.noOpInit();
            }
            //Alarm的异步任务
        } else {
            // Any other action, such as an alarm intent carrying opType and reqCode extras, goes
            // to handleAlarmEvent.
            receiver.handleAlarmEvent(context, intent);
        }
    }
}
