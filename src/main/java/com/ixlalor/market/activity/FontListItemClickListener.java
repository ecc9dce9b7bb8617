/*
 * Routes taps within a font row by view id. The download button, the download layout and the hint
 * text all run the product action with the download service's source and cached task maps, and the
 * icon opens the detail page.
 */
package com.ixlalor.market.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;

class FontListItemClickListener implements AdapterView.OnItemClickListener {
	final FontListActivity activity;

	FontListItemClickListener(FontListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes the adapter's items, so it has to match the list's order.
		ProductItem item = (ProductItem) this.activity.productAdapter.getItems().get(
				position);
		switch (view.getId()) {
		case R.id.btn_download:
		case R.id.layout_download:
			this.activity.onProductAction(item, DownloadService.getSourceInfoMap(),
					DownloadService.getCachedTaskMap(), position);
			return;
		case R.id.iv_icon:
			this.activity.openProductDetail(position);
			return;
		case R.id.tv_hint:
			this.activity.onProductAction(item, DownloadService.getSourceInfoMap(),
					DownloadService.getCachedTaskMap(), position);
			return;
		default:
			return;
		}
	}
}
