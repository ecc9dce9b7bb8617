/*
 * Starts a direct download of a search-result product through DownloadService and attaches
 * statistics to it. The product's apkUrl is rebuilt in place. A TransInformation built from the
 * activity intent is stored on the activity under the package name and is also placed in the
 * statistics configuration. The download is then queued.
 */
package com.ixlalor.market.search;

import android.view.View;

import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisChannel;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.UrlBuilder;

class SearchDownloadListener implements ProductActionListener {

	final SearchResultActivity activity;
	
	SearchDownloadListener(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void startdownloadProduct(ProductItem product, int position, View container) {
		// A null product is ignored and nothing is logged or downloaded.
		if (product != null) {
			// The rebuilt URL replaces the item's own apkUrl, and that new value is the one passed
			// to startDownload below.
			product.apkUrl = UrlBuilder.buildUrl(activity.getApplicationContext(),
					product.apkUrl, product.productId, "2");

			// Position and category are stored as strings. The same TransInformation object goes
			// both to the activity and into the statistics builder.
			TransInformation transInfo = StatisLogger
					.newDefaultTransInformation((TabIdProvider) null, activity.getIntent())
					.setPosition(String.valueOf(position))
					.setCategoryId(String.valueOf(product.categoryId));
			activity.attachTransInfo(product.packageName, transInfo);

			StatisConfiguration.StatisConfigurationBuilder builder = new StatisConfiguration.StatisConfigurationBuilder()
					.setCategory(StatisChannel.DOWNLOAD_EVENT.category)
					.setName("download")
					.setOptObj(String.valueOf(product.productId))
					.setTransInfo(transInfo);
			
			StatisConfiguration statis = builder.build();
			// Uses the statistics code for position 0 rather than for the clicked position, source
			// type "2", and a download label for source type 2.
			DownloadService.startDownload(activity.getApplicationContext(), product.productId,
					"", 0, 0, -1, product.apkUrl, product.md5,
					product.name, product.shortDesc, product.iconUrl,
					product.iconMd5, product.packageName, product.versionCode,
					product.adType, 0, "", "", product.fileSize,
					activity.getStatisCodeForPosition(0), -1,
					position, 0.0, activity.keyword, 
					"2", product.appType, 
					activity.getDownloadLabel(product.productId, 2), 
					"", product.categoryId, -1, statis);
		}
	}

	@Override
	public void noDownloadProduct(ProductItem product, int position,
			View container) {

	}

}
