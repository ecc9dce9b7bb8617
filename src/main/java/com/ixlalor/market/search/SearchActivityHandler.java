/*
 * Runs keyboard and focus requests through the activity's handler. Message 0 shows the keyboard
 * and message 1 clears the search field's focus.
 */
package com.ixlalor.market.search;

import android.os.Handler;
import android.os.Message;

class SearchActivityHandler extends Handler {
    final SearchActivity activity;

    SearchActivityHandler(SearchActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Both cases do nothing once searchEdit is null.
                if (activity.searchEdit == null) {
                    break;
                }
                activity.showKeyboard();
                break;
            case 1:
                if (activity.searchEdit == null) {
                    break;
                }

                activity.searchEdit.clearFocus();
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
