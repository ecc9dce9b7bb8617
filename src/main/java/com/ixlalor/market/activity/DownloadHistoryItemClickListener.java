/*
 * Routes taps within a download history row by the clicked view's id. The icon and the play button
 * preview items of resource type 2, and the checkbox passes its state to the activity.
 */
package com.ixlalor.market.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;

class DownloadHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadHistoryActivity activity;

	DownloadHistoryItemClickListener(
			DownloadHistoryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Position indexes the adapter's items, so it has to match the list's order.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ProductItem item = (ProductItem) this.activity.listAdapter.getItems().get(
				position);
		switch (view.getId()) {
		case R.id.iv_icon:
			// Other resource types have no preview, so the tap does nothing.
			if (item.resourceType == 2) {
				this.activity.playPreview(item);
				return;
			}
			return;
		case R.id.check_box_select:
			CheckBox checkBox = (CheckBox) view;
			// The checkbox's current checked state is passed on unchanged.
			this.activity.onCheckedChanged(checkBox, checkBox.isChecked());
			return;
		case R.id.iv_play:
			if (item.resourceType == 2) {
				this.activity.playPreview(item);
				return;
			}
			return;
		default:
			return;
		}
	}
}
