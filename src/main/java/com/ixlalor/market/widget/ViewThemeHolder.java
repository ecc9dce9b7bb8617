/*
 * Binds one theme row of a market list: initViewHolder inflates the row layout and caches its
 * views in fields, then setView fills them from a product item on each bind. For items of type 2,
 * both preview slots show a ringtone icon; for other items, they load two screenshot URLs through
 * the async loader. The download button and hint go to ProductViewHelper along with the download
 * map, which decides their state. The context saved by initViewHolder is read by setView, so
 * initViewHolder must run first.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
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

public class ViewThemeHolder extends ViewHolder
{
	private static final int THEMEIMAGEVIEW_DEFAULT_LEFT=R.drawable.theme_iv_defaultleft;
	
	private static final int THEMEIMAGEVIEW_DEFAULT_RIGHT=R.drawable.theme_iv_defaultright;
	
	public MarketImageView screen1;
	
	public MarketImageView screen2;
	
	public TextView tvName;
	
	public TextView tvAuthor;
	
	public TextView tvSize;
	
	public TextView tvHint;
	
	private ProgressBar btnDownload;
	
	private LinearLayout screenshot;
	
	public ProgressBar vaStatus;
	/**
	 * Saved by initViewHolder and needed by setView for string formatting; it is null until then.
	 */
	private Context context;
	
	public ViewThemeHolder()
	{
	}
	

	@Override
	public View initViewHolder(Context context)
	{
		this.context = context;
		View parent = View.inflate(context, R.layout.list_item_theme, null);
		this.screen1 = (MarketImageView) parent.findViewById(R.id.theme_iv1);
		this.screen2 = (MarketImageView) parent.findViewById(R.id.theme_iv2);
		this.tvName = (TextView) parent.findViewById(R.id.theme_name);
		this.tvAuthor = (TextView) parent.findViewById(R.id.theme_author);
		this.tvSize = (TextView) parent.findViewById(R.id.theme_size);
		this.btnDownload = (ProgressBar) parent.findViewById(R.id.btn_download);
		this.btnDownload.setMax(100);
		this.tvHint = (TextView) parent.findViewById(R.id.theme_hint);
		this.screenshot = (LinearLayout) parent.findViewById(R.id.theme_screenshot);
		
		this.btnDownload.setOnClickListener(onClickListener);
		return parent;
	}
	/**
	 * Works like the other overload, but also marks both preview views with list positions and
	 * makes the whole row clickable with a selector background; the row and the button share the
	 * inherited listener.
	 */
	@Override
	public View initViewHolder(Context context,int position)
	{
		this.context = context;
		View parent = View.inflate(context, R.layout.list_item_theme, null);
		this.screen1 = (MarketImageView) parent.findViewById(R.id.theme_iv1);
		this.screen1.setTag(R.id.tag_icon_flag, String.valueOf(position));
		this.screen2 = (MarketImageView) parent.findViewById(R.id.theme_iv2);
		// The second slot gets position+1, so row 4 tags its views "4" and "5"; this keyed tag is
		// kept apart from the plain tag that setView sets later.
		this.screen2.setTag(R.id.tag_icon_flag, String.valueOf(position+1));
		this.tvName = (TextView) parent.findViewById(R.id.theme_name);
		this.tvAuthor = (TextView) parent.findViewById(R.id.theme_author);
		this.tvSize = (TextView) parent.findViewById(R.id.theme_size);
		this.btnDownload = (ProgressBar) parent.findViewById(R.id.btn_download);
		this.btnDownload.setMax(100);
		this.tvHint = (TextView) parent.findViewById(R.id.theme_hint);
		this.screenshot = (LinearLayout) parent.findViewById(R.id.theme_screenshot);
		
		this.btnDownload.setOnClickListener(onClickListener);
		parent.setBackgroundResource(R.drawable.listview_background_selector);
		parent.setOnClickListener(onClickListener);
		return parent;
	}

	@Override
	public void setView(View parent, Object tag, AsyncImageLoader asyncImageLoader,
			IProductItem item, final int position, boolean isSelected, HashMap<Long, AppDownloadItem> downloadsStatus,
			HashMap<Long, DownloadInfo> downloadMap,IProductItem previous,IProductItem nextDetailItem,MediaPlayer mediaPlayer)
	{
		super.setView(parent, tag, asyncImageLoader, item, position, isSelected, downloadsStatus, downloadMap, previous, nextDetailItem, mediaPlayer);
		// Type 2 items show the ringtone icon on a transparent background in both slots instead of
		// loading screenshots.
		if (item.itemType == 2)
		{
			this.screen1.setBackgroundResource(R.color.transparent);
			this.screen1.setImageResource(R.drawable.ringtone_icon);
			
			this.screen2.setBackgroundResource(R.color.transparent);
			this.screen2.setImageResource(R.drawable.ringtone_icon);
		}
		else
		{
			// Any item that is not type 2 must be a ProductItem here, and bindStatusView below
			// casts every item, so any other IProductItem class throws ClassCastException.
			asyncImageLoader.loadImage
			(
				((ProductItem) item).screenshotUrl1,
				new ImageViewAware(this.screen1),
				false,
				true
			);
			asyncImageLoader.loadImage
			(
				((ProductItem) item).screenshotUrl2,
				new ImageViewAware(this.screen2),
				false,
				true
			);
		}
		
		screen1.setTag(tag);
		this.screen2.setTag(tag);
		this.screenshot.setTag(tag);
		this.tvName.setText(item.packageName);
		// The author label is formatted with item.iconUrl as its argument.
		this.tvAuthor.setText(context.getString(R.string.lable_themeAuthor,item.iconUrl));
		// timestamp is treated as kilobytes, so 2048 becomes 2,097,152 bytes before formatting;
		// the 1024L keeps the multiplication in long arithmetic.
		this.tvSize.setText(context.getString(R.string.lable_themeSize, MarketUtils.formatFileSize(item.timestamp*1024L)));
		
		this.btnDownload.setTag(tag);
		// The hint and button state come from downloadMap, not from downloadsStatus.
		ProductViewHelper.bindStatusView(context, (ProductItem) item,tvHint,btnDownload,null,downloadMap);
		
		
	}


	/**
	 * List-based binding does nothing for this holder.
	 */
	@Override
	public void setView(View parent, Object tag, AsyncImageLoader asyncImageLoader,
			List<ProductListItem> productListItems, boolean isNextProduct)
	{
	}
	
}
