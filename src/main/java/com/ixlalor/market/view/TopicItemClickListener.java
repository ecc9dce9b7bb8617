/*
 * Routes taps in the topic product list by the id of the tapped view. Download-related views start
 * the download action, icon and play views play items whose featureType is 2, and any other view
 * opens details through reportProductAt. The adapter position is passed unchanged; TopicListView
 * adds the header's offset itself.
 */
package com.ixlalor.market.view;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.ProductViewHelper;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
	final TopicListView topicView;
	
	TopicItemClickListener(TopicListView topicView) {
		this.topicView = topicView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProductItem item = (ProductItem) topicView.adapter.getData().get(position);
		switch (view.getId()) {
		case R.id.tv_hint:
		case R.id.btn_download:
		case R.id.layout_download:
			topicView.handleProductAction(item, DownloadService.getSourceInfoMap(),
					DownloadService.getCachedTaskMap(), position, 
					ProductViewHelper.findIconView(view));
			break;
			
		case R.id.iv_icon:
			if (item.featureType == 2) {
				topicView.playItem(item);
			}
			break;

		case R.id.layout_player:
			break;

		case R.id.iv_play:
			if (item.featureType == 2) {
				topicView.playItem(item);
			}
			break;

		default:
			topicView.reportProductAt(position);
			break;
		}
	}
}
