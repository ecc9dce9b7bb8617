/*
 * Re-binds the download hint and progress animator of every added product in a TopicHeaderBView
 * against the download service's current source and task maps. The header posts it when a status
 * change matches none of its products.
 */
package com.ixlalor.market.view;

import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.ProductViewHelper;

class DownloadStateRefresher implements Runnable {
	final TopicHeaderBView topicView;
	
	DownloadStateRefresher(TopicHeaderBView topicView) {
		this.topicView = topicView;
	}
	
	@Override
	public void run() {
		for (int i = 0; i < topicView.topic.addProductList.size(); ++i) {
			ProductViewHelper.bindDownloadState(
					topicView.activity, 
					topicView.topic.addProductList.get(i), 
					topicView.itemViews.hintViews.get(i), 
					topicView.itemViews.animators.get(i), 
					DownloadService.getSourceInfoMap(), 
					DownloadService.getCachedTaskMap(), 
					true);
		}
	}
	
}
