/*
 * Size-dialog listener for a product that lacks storage space. Continuing reports a statistics
 * event with the product id as a string, then launches the file manager package named in the code.
 * Cancelling does nothing.
 */
package com.ixlalor.market.util;

import android.app.Activity;

import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.statis.StatisLogger;

final class NotEnoughSpaceListener implements DialogHelper.SizeDialogListener {

	final Activity activity;
	final ProductItem product;

	NotEnoughSpaceListener(final Activity activity, final ProductItem product) {
		this.activity = activity;
		this.product = product;
	}

	@Override
	public void onSizeContinue(int which) {
		StatisLogger.reportAdEvent(this.activity,
				"click_login_download_not_enough_space",
				new StringBuilder().append(this.product.productId).toString(),
				null);
		MarketUtils.launchPackage(this.activity, "com.oppo.filemanager");
	}

	@Override
	public void onSizeCancel(int which) {
	}
}
