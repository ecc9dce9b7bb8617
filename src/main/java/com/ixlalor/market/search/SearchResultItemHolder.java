/*
 * View holder for a search-result row that can show up to two picture thumbnails. The constructor
 * looks up the child views once. bind fills them from a ProductItem, wires a single click listener
 * to the download button and both pictures, and tags the row container with the item id and an
 * ExposureRecord. Download-state display is delegated to ProductViewHelper, using
 * DownloadService's shared source-info and cached-task maps.
 */
package com.ixlalor.market.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.widget.ExchangeColorTextView;
import com.ixlalor.market.widget.MarketImageView;
import com.oppo.upgrade.util.UpgradeUtils;

import java.util.HashMap;

public class SearchResultItemHolder {

	public ImageView iconView;
	public TextView nameView;
	public TextView descView;
	public ExchangeColorTextView downloadButton;
	public ViewAnimator progressView;
	public MarketImageView picView1;
	public MarketImageView picView2;
	public long itemId;
	/**
	 * Context captured at construction; bind and updateDownloadState use this stored context.
	 */
	private Context context;

	public SearchResultItemHolder(View container, Context context) {
		super();
		this.context = context;
		descView = (TextView) container.findViewById(R.id.tv_desc);
		iconView = (ImageView) container.findViewById(R.id.iv_icon);
		nameView = (TextView) container.findViewById(R.id.tv_name_rec);
		downloadButton = (ExchangeColorTextView) container.findViewById(R.id.btn_download_rec_ext);
		progressView = (ViewAnimator) container.findViewById(R.id.pb_download_ext);
		picView1 = (MarketImageView) container.findViewById(R.id.search_view_pic1);
		picView2 = (MarketImageView) container.findViewById(R.id.search_view_pic2);
	}

	/**
	 * Looks up the cached download task for the item. Status 5 selects the "open" description; any
	 * other status, or no task, selects the default description. Both strings are formatted with
	 * the package name.
	 */
	public void setDescText(Context context, ProductItem item) {
		DownloadInfo info = DownloadActions.getDownloadInfoByItem(item, DownloadService.getCachedTaskMap());
		if (info != null && info.status == 5) {
			descView.setText(context.getString(R.string.search_result_pic_open_desc, item.packageName));
		} else {
			descView.setText(context.getString(R.string.search_result_pic_desc, item.packageName));
		}
	}
	
	/**
	 * Binds the download state using the stored context and DownloadService's current source-info
	 * and cached-task maps.
	 */
	public void updateDownloadState(Context context, ProductItem item, HashMap<Long, AppDownloadItem> sourceInfo, HashMap<Long, DownloadInfo> cachedTasks) {
		ProductViewHelper.bindDownloadState(this.context, item, downloadButton, progressView, DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), true);
	}
	
	public void bind(AsyncImageLoader imageLoader, ProductItem item, View container, int index, long id, View.OnClickListener listener) {
		// The id is stored first so that the button and container tags below all carry the same
		// value.
		itemId = id;
		
		ProductViewHelper.updateDownloadButton(context, item, downloadButton,
				progressView, DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), true, -1, true);
		setDescText(context, item);
		imageLoader.loadIcon(item.iconUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(iconView), false, true);
		// The icon, the button and both pictures carry the item as their tag, so the shared click
		// listener can recover the item from whichever view was tapped.
		iconView.setTag(item);
		// When searchResultExt is null, no picture loads are issued for this row.
		if (item.searchResultExt != null) {
			// Picture 1 needs at least one image and picture 2 needs at least two. With exactly
			// one image, only picView1 is loaded.
			if (!UpgradeUtils.isEmpty(item.searchResultExt.images)
					&& item.searchResultExt.images.size() > 0) {
				imageLoader.loadImage(item.searchResultExt.images.get(0).thumbUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(picView1), false, true);
				// prefetch the large image without a target view
				if (NetworkUtils.isWifiOnNormalRom(OPPOMarketApplication.appContext)) {
					// Runs only when isWifiOnNormalRom reports a connected Wi-Fi.
					imageLoader.loadImage(item.searchResultExt.images.get(0).largeUrl, (com.nostra13.universalimageloader.core.imageaware.ImageAware) null, false, true);
				}
			}
			if (!UpgradeUtils.isEmpty(item.searchResultExt.images)
					&& item.searchResultExt.images.size() > 1) {
				imageLoader.loadImage(item.searchResultExt.images.get(1).thumbUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(picView2), false, true);
				if (NetworkUtils.isWifiOnNormalRom(OPPOMarketApplication.appContext)) {
					imageLoader.loadImage(item.searchResultExt.images.get(1).largeUrl, (com.nostra13.universalimageloader.core.imageaware.ImageAware) null, false, true);
				}
			}
		}
		nameView.setText(item.name);
		downloadButton.setTag(item);
		// The id goes under tag_second, separate from the item tag, so the listener can read both
		// values from the button.
		downloadButton.setTag(R.id.tag_second,itemId);
		downloadButton.setOnClickListener(listener);
		picView1.setOnClickListener(listener);
		picView1.setTag(item);
		picView2.setOnClickListener(listener);
		picView2.setTag(item);
		
		// SearchResultItemExposureChecker reads these container tags back, so a row counts as exposed only after
		// bind.
		container.setTag(R.id.tag_second, itemId);
		// The ExposureRecord gets the caller's row index and the item id as a string; the values
		// 11 and 49 are passed as given.
		container.setTag(R.string.tag_search_result_ext_type_pic, 
				new ExposureRecord(item, 11, 49, index, "" + itemId));
	}
}
