/*
 * Maps a tapped hot-word row to its ad and forwards it to the panel's callback, if one is set.
 */
package com.ixlalor.market.search;

import android.view.View;
import android.widget.AdapterView;

class HotWordItemClickListener implements AdapterView.OnItemClickListener {
    final HotKeyWordPanel owner;

    HotWordItemClickListener(HotKeyWordPanel o) {
        owner = o;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // With startIndex 20 after a short last page, row 3 maps to ad 20 + 3 - 9 = 14.
        if (owner.callback != null) {
            // startIndex already points past the page being shown
            owner.callback.onHotWordClick(owner.hotWordData.ads.get(owner.startIndex + position - HotKeyWordPanel.DEFAULT_PAGE_SIZE), position);
        }
    }
}
