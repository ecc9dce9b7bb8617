/*
 * Opens tapped ad views. The view tag supplies the AdItem, and its position picks the banner list
 * (1) or the popup list (2), which gives the click index and the tab id for the click report.
 */
package com.ixlalor.market.recommend;

import android.view.View;

import com.ixlalor.market.model.AdItem;
import com.ixlalor.market.statis.StatisLogger;

class AdClickListener implements View.OnClickListener {

    final RecommendFragment owner;

    AdClickListener(RecommendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AdItem item = (AdItem) v.getTag();
        // Stays -1 for any other position, and indexOf also yields -1 when it finds no match;
        // openAd gets the value unchanged.
        int indexClick = -1;
        if (item.position == 1) {
            indexClick = owner.recommendData.banners.indexOf(item);
            StatisLogger.reportAdvClick(owner.activity,"10002","" + item.id);
        } else if (item.position == 2) {
            indexClick = owner.recommendData.popups.indexOf(item);
            StatisLogger.reportAdvClick(owner.activity,"10003","" + item.id);
        }
        AdItem.openAd(owner.activity, item, indexClick);
    }
}
