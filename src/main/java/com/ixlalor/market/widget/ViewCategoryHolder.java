/*
 * Holds and fills one category grid cell, made of an icon and a title bound from a ProductListItem
 * at a given index. It builds on ViewGridHolder, filling its padding fields and calling its
 * addPadding and shared onClickListener. The two initViewHolder overloads do identical work and
 * ignore cellId. Data is bound through the list-based setView; the single-item overload does
 * nothing.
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
import com.ixlalor.market.model.ProductListItem;

import java.util.HashMap;
import java.util.List;

public class ViewCategoryHolder extends ViewGridHolder {
	public ImageView iv;
	public TextView tv;
	protected boolean isForceLoad;
	protected int IMAGEVIEW_DEFAULT_SRC = R.drawable.default_rect_icon;
	private Context context;
	
	/**
	 * Loads the grid margins from dimension resources into the inherited padding fields. It runs
	 * in initViewHolder, so they are set before setView calls addPadding.
	 */
	private void initPadding(Context context) {
		paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.gridview_margin_left);
		paddingRight = context.getResources().getDimensionPixelSize(R.dimen.gridview_margin_right);
		paddingTop = context.getResources().getDimensionPixelSize(R.dimen.grid_padding_top);
		paddingMiddle = context.getResources().getDimensionPixelSize(R.dimen.grid_padding_middle);
		paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.grid_padding_bottom);
	}
	@Override
	public View initViewHolder(Context context) {
		this.context = context;
		initPadding(context);
		View convertView = View.inflate(context, R.layout.grid_item_category, null);
		iv = (ImageView)convertView.findViewById(R.id.iv);
		tv = (TextView)convertView.findViewById(R.id.tv);
		iv.setOnClickListener(onClickListener);
		return convertView;
	}

	@Override
	public void setView(View convertView, Object param, AsyncImageLoader mAsync,
			List<ProductListItem> nodes, boolean isScrolling) {
		// param is the Integer index into nodes. addPadding receives that index and the list size,
		// so it can place the cell relative to the whole grid.
		addPadding((Integer)param, convertView, nodes.size());
		ProductListItem item = nodes.get((Integer)param);
		// The same index is stored as the tag on both the icon and the title, so the shared click
		// listener can tell which item was tapped.
		iv.setTag(param);
		// show the bundled icon first when there is one, then load the remote image
		if (item.iconResId != -1) {
			iv.setImageResource(item.iconResId);
			// With a bundled icon, the loader's last flag is false whatever isForceLoad holds. In
			// the else branch it is the inverse of isForceLoad, and -1 in iconResId means there is
			// no bundled icon.
			mAsync.loadImage(item.imageUrl, new ImageViewAware(iv), false, false);
		} else {
			mAsync.loadImage(item.imageUrl, new ImageViewAware(iv), false, !isForceLoad);
		}
		tv.setTag(param);
		tv.setText(item.title);
	}
	@Override
	public void setForceLoad(boolean isForceLoad){
		this.isForceLoad = isForceLoad; 
	}
	@Override
	public void setImageViewDefaultResource(int resId){
		IMAGEVIEW_DEFAULT_SRC = resId;
	}
	@Override
	public View initViewHolder(Context context, int cellId) {
		this.context = context;
		initPadding(context);
		View convertView = View.inflate(context, R.layout.grid_item_category, null);
		iv = (ImageView)convertView.findViewById(R.id.iv);
		tv = (TextView)convertView.findViewById(R.id.tv);
		iv.setOnClickListener(onClickListener);
		return convertView;
	}
	/**
	 * Binding a single IProductItem leaves the views unchanged; this holder is filled through the
	 * list-based setView.
	 */
	@Override
	public void setView(View convertView, Object param, AsyncImageLoader mAsync,
						IProductItem item, int i, boolean isInstaller,
						HashMap<Long, AppDownloadItem> curInstaller,
						HashMap<Long, DownloadInfo> downloadInfos,
						IProductItem mHeader, IProductItem mFooter,
						MediaPlayer mediaPlayer) {
	}
}
