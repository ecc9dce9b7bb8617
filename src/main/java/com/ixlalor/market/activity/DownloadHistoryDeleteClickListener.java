/*
 * On dialog confirmation, shows dialog 7, collects the product ids of the selected items and sends
 * one batch request to delete them from the user's download log.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.UserCenterHelper;

import java.util.ArrayList;

class DownloadHistoryDeleteClickListener implements
		DialogInterface.OnClickListener {
	final DownloadHistoryActivity activity;

	DownloadHistoryDeleteClickListener(
			DownloadHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Removing the dialog first makes showDialog build a new one instead of reusing the old
		// instance.
		this.activity.removeDialog(7);
		this.activity.showDialog(7);
		if (this.activity.cancelIds == null) {
			this.activity.cancelIds = new ArrayList<>();
		}
		this.activity.cancelIds.clear();
		for (ProductItem item : this.activity.selectedItems) {
			this.activity.cancelIds.add(Long.valueOf(item.productId));
		}
		// With nothing selected, no request is sent and dialog 7 is dismissed at once.
		if (this.activity.cancelIds.size() > 0) {
			RequestSender.sendDelDownLogByBatch(this.activity, this.activity.cancelIds,
					UserCenterHelper.fetchUserId(this.activity.getApplicationContext()));
		} else {
			this.activity.removeDialog(7);
		}
	}
}
