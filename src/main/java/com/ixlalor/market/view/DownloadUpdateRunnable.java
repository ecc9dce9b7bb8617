/*
 * Redraws the download state of one list row by finding its ViewListHolder in the topic view's
 * list and calling updateDownload with the adapter's status and download-info maps and the
 * captured state.
 */
package com.ixlalor.market.view;

import android.view.ViewGroup;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.widget.ViewListHolder;

class DownloadUpdateRunnable implements Runnable {
    final CardStyleTopicView.ProductListAdapter owner;
    final int position;
    final ProductItem item;
    final int state;

    DownloadUpdateRunnable(CardStyleTopicView.ProductListAdapter owner,
            int position, ProductItem item, int state) {
        this.owner = owner;
        this.position = position;
        this.item = item;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            // Negative positions are skipped. getChildAt takes an index among attached children,
            // and an index past them returns null, so getTag throws and the catch below leaves the
            // row unchanged.
            if (position >= 0) {
                ViewListHolder holder = (ViewListHolder) ((ViewGroup) owner.topicView.mExpandableListView
                        .getChildAt(position)).getTag();
                if (holder != null) {
                    holder.updateDownload(
                            owner.topicView.mContext,
                            item,
                            owner.productStatusMap, owner.downloadInfoMap,
                            state);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
