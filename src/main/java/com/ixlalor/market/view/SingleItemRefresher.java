/*
 * Re-binds the download hint and progress animator of one product in a TopicHeaderBView, chosen by
 * the stored position, against the download service's current source and task maps. The header
 * posts it when a status change names a product it shows.
 */
package com.ixlalor.market.view;

import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.ProductViewHelper;

class SingleItemRefresher implements Runnable {
	final TopicHeaderBView topicView;
	/**
	 * Index into both the header's added-product list and its holder lists;
	 * TopicHeaderBView.onExposure only passes indexes it found in the product list.
	 */
	final int position;
	
	SingleItemRefresher(TopicHeaderBView topicView, int position) {
		this.topicView = topicView;
		this.position = position;
	}
	
	@Override
	public void run() {
		for (int i = 0; i < topicView.topic.addProductList.size(); ++i) {
			ProductViewHelper.bindDownloadState(
					topicView.activity, 
					topicView.topic.addProductList.get(position),
					topicView.itemViews.hintViews.get(position),
					topicView.itemViews.animators.get(position),
					DownloadService.getSourceInfoMap(),
					DownloadService.getCachedTaskMap(), 
					true);
		}
	}
}
