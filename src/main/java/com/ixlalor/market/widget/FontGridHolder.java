/*
 * Fills one cell of a font grid. A holder inflates the cell layout and keeps its icon, name, size,
 * hint and download-progress views, and setView then binds a product to them. The product item is
 * tagged onto each clickable view so the shared click listener can tell which item was tapped. The
 * icon image loads through the async loader, and price and progress display is handed to
 * ProductViewHelper.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.ProductListItem;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;

import java.util.HashMap;
import java.util.List;

public class FontGridHolder extends ViewHolder {
	
	/**
	 * Only this value is stored by setGridViewParams; the padding fields keep their defaults.
	 */
	protected int columns = 2;
	protected int paddingLeft;
	protected int paddingMiddle;
	protected int paddingRight;
	protected int paddingTop;
	protected int paddingBottom;
	protected Context context;
	public ImageView vipIcon;

	public MarketImageView ivIcon;
	public TextView tvHint;
	public TextView tvType;
	public TextView tvName;
	public TextView tvSize;
	public ProgressBar btnDownload;
	public int IMAGEVIEW_DEFAULT_SRC = R.drawable.transparent;
	
	@Override
	public View initViewHolder(Context context) {
		this.context = context;
		View view = View.inflate(context, R.layout.font_list_grid_item, null);
		ivIcon = (MarketImageView) view.findViewById(R.id.iv_icon);
		vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
		tvName = (TextView) view.findViewById(R.id.item_name);
		tvSize = (TextView) view.findViewById(R.id.item_size);
		btnDownload = (ProgressBar) view.findViewById(R.id.btn_download);
		tvHint = (TextView) view.findViewById(R.id.tv_hint);
		tvHint.setOnClickListener(onClickListener);
		btnDownload.setOnClickListener(onClickListener);

		return view;
	}

	/**
	 * Same as the one-argument version, but it also makes the icon clickable and fixes the
	 * progress range at 0 to 100.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View initViewHolder(Context context, int index) {
		this.context = context;
		View view = View.inflate(context, R.layout.font_list_grid_item, null);
		ivIcon = (MarketImageView) view.findViewById(R.id.iv_icon);
		vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
		tvName = (TextView) view.findViewById(R.id.item_name);
		tvSize = (TextView) view.findViewById(R.id.item_size);
		ivIcon.setOnClickListener(onClickListener);
		btnDownload = (ProgressBar) view.findViewById(R.id.btn_download);
		btnDownload.setMax(100);
		tvHint = (TextView) view.findViewById(R.id.tv_hint);
		tvHint.setOnClickListener(onClickListener);
		btnDownload.setOnClickListener(onClickListener);

		return view;
	}


	@Override
	public void setGridViewParams(int columns, int paddingLeft, int paddingMiddle,
			int paddingRight, int paddingTop, int paddingBottom) {
		this.columns = columns;
	}


	@Override
	public void setView(View view, Object item, AsyncImageLoader loader, IProductItem item2, int flag, boolean showCB, HashMap<Long, AppDownloadItem> map, 
			HashMap<Long, DownloadInfo> downloadInfos,
			IProductItem item3, IProductItem item4, MediaPlayer mp) {
		int type = item2.productType;
		// item2 is cast to ProductItem here and below, so any other IProductItem type throws
		// ClassCastException.
		tvName.setText(((ProductItem) item2).name);
		// appSize (KB) is multiplied by 1024 before formatting, e.g. 2048 becomes 2,097,152 bytes.
		tvSize.setText(MarketUtils.formatFileSize(((ProductItem) item2).appSize * 1024L));
		ivIcon.setVisibility(View.VISIBLE);
		// The download URL is used as the image source when no icon URL is given.
		String icon = item2.downloadUrl;
		if (!MarketUtils.isEmptyValue(item2.iconUrl)) {
			icon = item2.iconUrl;
		}
		
		// Tagging the same item on all three views lets one click listener recover the item from
		// whichever view was tapped.
		tvHint.setTag(item);
		btnDownload.setTag(item);
		ivIcon.setTag(item);
		loader.loadImage(icon, new ImageViewAware(ivIcon), false, false);
				
		// The helper sets the hint text and the download progress from the product's price and
		// download state.
		ProductViewHelper.bindPriceAndProgress(context, (ProductItem) item2, tvHint, btnDownload);
	}

	@Override
	public void setView(View arg0, Object arg1, AsyncImageLoader arg2, List<ProductListItem> arg3, boolean arg4) {
		
	}
}
