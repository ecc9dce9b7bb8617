/*
 * Handles gift query results for the detail page. It looks up the gift for the presenter's current
 * product, derives a task state from that product's fields and the gift status, and passes the
 * state to the click binder.
 */
package com.ixlalor.market.view.detail;

import com.ixlalor.market.gift.GiftInfo;
import com.ixlalor.market.gift.GiftQueryHandler;
import com.ixlalor.market.util.DownloadActions;

import java.util.Map;

class GiftLoadCallback implements GiftQueryHandler.ResultCallback {
    final DetailPresenter presenter;

    GiftLoadCallback(DetailPresenter dp) {
        presenter = dp;
    }

    @Override
    public void onResult(Map<Long, GiftInfo> giftMap) {
        if (presenter.currentDetail != null) {
            GiftInfo resultGiftInfo = null;
            if (giftMap != null && !giftMap.isEmpty()) {
                resultGiftInfo = giftMap.get(presenter.currentDetail.appId);
            }
            // A null or empty map, or no gift for this app id, passes a gift status of -1.
            int state = DownloadActions.getTaskState(presenter.currentDetail.appId, presenter.currentDetail.iconMd5, presenter.currentDetail.thumbnailCount, resultGiftInfo == null ? -1 : resultGiftInfo.getStatus());
            if (presenter.detailClick != null) {
                presenter.detailClick.bindDetailAt(presenter.currentDetail, state);
            }
        }
    }
}
