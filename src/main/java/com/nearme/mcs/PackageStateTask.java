/*
 * Runnable that MsgAckManager.init queues on PriorityAsyncTask with the application context. When
 * run, it reads the context's package name and, if that name is non-empty, turns new registration
 * on or off for that package in ConfigStore, depending on enabled.
 */
package com.nearme.mcs;

import android.content.Context;

import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.EnvUtil;

final class PackageStateTask implements Runnable {
    PackageStateTask(MsgAckManager msgAckManager, Context context) {
        this.msgAckManager = msgAckManager;
        this.context = context;
        this.enabled = true;
    }

    final MsgAckManager msgAckManager;

    /**
     * Context
     */
    final Context context;

    /**
     * enabled
     */
    final boolean enabled;


    @Override
    public final void run() {
        if (context != null) {
            String packageName = context.getPackageName();
            if (!EnvUtil.isEmpty(packageName)) {
                if (enabled) {
                    ConfigStore.enableNewRegister(packageName);
                } else {
                    ConfigStore.disableNewRegister(packageName);
                }
            }
        }
    }
}
