/*
 * Handles clicks for the design detail view. The next button smooth-scrolls one page forward, and
 * the download area sends the shown item to operationProduct. Other ids are ignored.
 */
package com.ixlalor.market.bestdesign;

import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.service.DownloadService;

class DesignDetailClickListener implements View.OnClickListener {

    final DesignDetailView owner;

    DesignDetailClickListener(DesignDetailView view) {
        super();
        owner = view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_next:
                owner.setCurrentItem(owner.getCurrentItem() + 1, true);
                break;
            case R.id.layout_download:
                // Both DownloadService maps are fetched again on every click, so the status check
                // sees the current tasks. The position is passed as -1.
                owner.operationProduct(owner.detailItem, DownloadService.getSourceInfoMap(),
                        DownloadService.getCachedTaskMap(), -1, v);
                break;
            default:
                break;
        }

    }
}
