/*
 * Turns a change notification on a setting row URI into the changed preference key and posts it to
 * the statistics task's handler. The id is read from the last path segment and mapped to a key
 * through MarketCacheStore. An id that cannot be parsed, or an empty key, posts nothing.
 */
package com.ixlalor.market.statis;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixlalor.market.util.MarketCacheStore;

class PreferenceUriObserver extends ContentObserver {
    final PreferenceStatisTask task;

    PreferenceUriObserver(PreferenceStatisTask task, Handler handler) {
        super(handler);
        this.task = task;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (uri != null) {
            switch (PreferenceStatisTask.URI_MATCHER.match(uri)) {
            case 1:
                long id = -1;
                try {
                    // A last segment that is not a number leaves id at -1, which skips the lookup.
                    id = Long.parseLong(uri.getLastPathSegment());
                } catch (Exception exception) {
                    /* do nothing */
                }

                if (id != -1) {
                    String key = MarketCacheStore.getKeyById(
                            PreferenceStatisTask.appContext, id);
                    if (!TextUtils.isEmpty(key)) {
                        Message message = task.handler
                                .obtainMessage(
                                        PreferenceStatisTask.MSG_PREFERENCE_CHANGED,
                                        key);
                        task.handler.sendMessage(message);
                    }
                }
                break;
            }
            // The superclass call runs for matching and non-matching URIs alike, but not for a
            // null URI.
            super.onChange(selfChange, uri);
        }
    }
}
