/*
 * Forwards each changed shared-preference key to the statistics task's handler. The key is then
 * checked and reported on that handler's looper rather than on the thread that changed the
 * preference.
 */
package com.ixlalor.market.statis;

import android.content.SharedPreferences;
import android.os.Message;

class PreferenceChangeListener implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    final PreferenceStatisTask task;

    PreferenceChangeListener(PreferenceStatisTask task) {
        this.task = task;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        Message message = task.handler.obtainMessage(
                PreferenceStatisTask.MSG_PREFERENCE_CHANGED, key);
        task.handler.sendMessage(message);
    }
}
