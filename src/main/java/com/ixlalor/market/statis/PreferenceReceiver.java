/*
 * Turns a preference-changed broadcast into the same handler message the preference listener
 * sends, taking the changed key from the key extra.
 */
package com.ixlalor.market.statis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class PreferenceReceiver extends BroadcastReceiver {

    final PreferenceStatisTask task;

    PreferenceReceiver(PreferenceStatisTask task) {
        this.task = task;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields null, which reportPreference treats as an unknown key.
        String key = intent.getStringExtra("key");
        Message message = task.handler.obtainMessage(
                PreferenceStatisTask.MSG_PREFERENCE_CHANGED, key);
        task.handler.sendMessage(message);
    }
}
