/*
 * Connects a size dialog to a ProductActionListener for one product, list position and view, all
 * captured at construction. Continuing first sets the install position preference to 0 when it is
 * still -1 and NetworkUtils.isAppMovable agrees, then starts the download. Cancelling reports that
 * there is no download. Neither callback uses the dialog's int argument.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.view.View;

import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.ProductItem;

final class DownloadCallback implements DialogHelper.SizeDialogListener {

	final Activity activity;

	final ProductActionListener downloader;
	final ProductItem product;
	final int position;

	final View view;

	DownloadCallback(Activity activity, ProductActionListener downloader,
			ProductItem product, int pos, View view) {
		this.activity = activity;
		this.downloader = downloader;
		this.product = product;
		this.position = pos;
		this.view = view;
	}

	@Override
	public void onSizeContinue(int positive) {
		if (AppPreferences.getInstallPosition(activity) == -1
				&& NetworkUtils.isAppMovable(activity)) {
			AppPreferences.setInstallPosition(activity, 0);
		}
		downloader.startdownloadProduct(this.product, this.position, this.view);
	}

	@Override
	public void onSizeCancel(int negative) {
		downloader.noDownloadProduct(this.product, this.position, this.view);
	}
}
