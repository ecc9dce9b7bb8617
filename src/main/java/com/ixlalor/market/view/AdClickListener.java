/*
 * Opens the ad stored as the clicked view's tag, passing the header's activity and the item's
 * first index in the header's ad list, so a repeated entry reports its first position.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.model.AdItem;

class AdClickListener implements View.OnClickListener {
	final TopicAdHeaderView topicView;
	
	AdClickListener(TopicAdHeaderView topicView) {
		this.topicView = topicView;
	}
	
	@Override
	public void onClick(View v) {
		AdItem item = (AdItem)v.getTag();
		// List.indexOf returns the first match, so when TopicAdHeaderView has appended copies of
		// its two ads, a tap on a copy reports index 0 or 1.
		int index = topicView.adItems.indexOf(item);
		AdItem.openAd(topicView.activity, item, index);
	}
}
