/*
 * Positive button for the size-limit dialog. It dismisses the dialog, then starts a download
 * chosen by the activity's limitType.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.ixlalor.market.gift.ProductDownloadManager;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisConfiguration;

final class ConfirmDownloadClickListener implements DialogInterface.OnClickListener {
	final SizeLimitActivity activity;
	final Context context;
	final ProductItem product;
	final int position;
	final StatisConfiguration statisConfig;

	ConfirmDownloadClickListener(SizeLimitActivity activity, Context context, ProductItem product, int position, StatisConfiguration statisConfig) {
		this.activity=activity;
		this.context=context;
		this.product=product;
		this.position=position;
		this.statisConfig=statisConfig;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Type 0 downloads the given product with its position, stats config, source and category.
		if (activity.limitType == 0) {
			ProductDownloadManager.startDownload(context, product, position, statisConfig, activity.fromSource, activity.enterCategory);
		} else if(1 == activity.limitType){
			// Type 1 reads the product id from the "extra.key.pid" intent extra. The -1 default
			// means the extra is absent, and then nothing is downloaded. Any other limitType value
			// only dismisses the dialog.
			long pid = activity.getIntent().getLongExtra("extra.key.pid", -1L);
			if (pid != -1L) {
				DownloadService.startDownloadById(activity.getBaseContext(), pid);
			}
		}
	}
}
