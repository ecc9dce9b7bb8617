/*
 * Starts a search from the keyboard action on the search field, whatever the action id, and always
 * consumes the event by returning true.
 */
package com.ixlalor.market.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ixlalor.market.util.MarketUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity m) {
        activity = m;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A pending keyword takes priority and is searched as type 5 without a history record.
        // Otherwise the typed text is recorded and searched as type 0.
        if (!MarketUtils
                .isEmptyValue((Object) activity.pendingKeyword)) {
            activity.resetHint();
            activity.startSearchWithType(
                    activity.pendingKeyword, "",
                    5);
        } else {
            String currentKey = activity.getInputText();
            activity.recordModel.sendRecord(currentKey);
            activity.startSearchWithType(currentKey, currentKey,
                    0);
        }
        return true;
    }
}
