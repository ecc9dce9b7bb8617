/*
 * Header for topic pages that shows the topic's added products as a row of items, each with icon,
 * name, size and a download button whose state follows the download service. bindView inflates one
 * item per product and records its sub-views in parallel lists, then refreshItems fills them.
 * Status changes arrive through onExposure and are posted back as single-item or full refreshes.
 * Taps on an item or its button reach onClick, which recovers the product from the tag and
 * delegates to the TopicListView.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicHeaderBView extends TopicHeaderView implements View.OnClickListener {
	/**
	 * Holder lists for the current products, replaced on each bindView and null until the first
	 * bind.
	 */
	ItemViewHolders itemViews;

	public TopicHeaderBView(Activity activity,
			AsyncImageLoader imageLoader, TopicListView topicView) {
		super(activity, imageLoader, topicView);
		
		// Registers as exposure target 14, the same id used in the records from
		// checkViewsExposure.
		listener.exposureTracker.addTarget(
				new PageExposureEntry(14, this));
	}
	
	
	/**
	 * Looks up the product with the given id among the added products; a negative id or no match
	 * falls back to refreshing every item. The work is posted to the view, so the binding runs on
	 * the view's message queue.
	 */
	@Override
	public void onExposure(long productId, int status, String pkgName) {
		int index = -1;
		if (productId >= 0) {
			for (int i = 0; i < topic.addProductList.size(); ++i) {
				if (topic.addProductList.get(i).productId == productId) {
					index = i;
					break;
				}
			}
		}
		
		if (index == -1) {
			view.post(new DownloadStateRefresher(this));
		} else {
			view.post(new SingleItemRefresher(this, index));
		}
	}
	
	/**
	 * Assumes bindView has built holders for the current list, since every index reads from them.
	 * Each item gets its product tag and this listener on both its root and its download button,
	 * so onClick can recover the product.
	 */
	private void refreshItems() {
		for (int i = 0; i < topic.addProductList.size(); ++i) {
			ProductItem item = topic.addProductList.get(i);
			final ImageView icon = itemViews.icons.get(i);
			final TextView hint = itemViews.hintViews.get(i);
			TextView name = itemViews.nameViews.get(i);
			TextView size = itemViews.sizeViews.get(i);
			View v = itemViews.itemViews.get(i);
			ViewAnimator vAnimator = itemViews.animators.get(i);
			FrameLayout vLayout = itemViews.downloadButtons.get(i);
			
			if (item != null) {
				v.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.default_icon);
				v.setTag(item);
				v.setOnClickListener(this);
				vLayout.setTag(item);
				vLayout.setOnClickListener(this);
				name.setText(item.name);
				// The file size is multiplied by 1024 before formatting, so 2048 becomes 2097152.
				size.setText(MarketUtils.formatFileSize(item.fileSize * 1024L));
				imageLoader.displayImage(
						item.iconUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(icon), 
						false, true);
				
				ProductViewHelper.bindDownloadState(
						activity, item, 
						hint, vAnimator, 
						DownloadService.getSourceInfoMap(), 
						DownloadService.getCachedTaskMap(), 
						true);
				
				// The download button is enabled only while its progress animator is visible after
				// the state bind.
				if (vAnimator.getVisibility() == View.VISIBLE) {
					vLayout.setEnabled(true);
				} else {
					vLayout.setEnabled(false);
				}
			} else {
				// INVISIBLE rather than GONE keeps the slot in the layout, so the other items keep
				// their place.
				v.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Parallel lists: index i in every list belongs to the product at index i of
	 * topic.addProductList at the time bindView ran.
	 */
	final class ItemViewHolders {
		List<ImageView> icons = new ArrayList<>();
		List<TextView> hintViews = new ArrayList<>();
		List<TextView> nameViews = new ArrayList<>();
		List<TextView> sizeViews = new ArrayList<>();
		List<View> itemViews = new ArrayList<>();
		List<ViewAnimator> animators = new ArrayList<>();
		List<FrameLayout> downloadButtons = new ArrayList<>();
	}



	@Override
	protected View createView() {
		return LayoutInflater.from(activity).inflate(R.layout.topic_header_view_type_b, null);
	}

	@Override
	public void bindView(ProductCatalog catalog) {
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(catalog.keyword);
		
		ViewGroup vgContainer = (ViewGroup) view.findViewById(R.id.item_container);
		// Old items are removed first so that rebinding does not stack a second row.
		vgContainer.removeAllViews();
		
		itemViews = new ItemViewHolders();
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Every item gets the same weight of 1, so the items share the container's space equally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				1.0f);
		
		for (int i = 0; i < topic.addProductList.size(); ++i) {
			View v = inflater.inflate(R.layout.topic_header_view_type_b_item, null);
			
			itemViews.icons.add((ImageView) v.findViewById(R.id.iv_icon));
			itemViews.nameViews.add((TextView) v.findViewById(R.id.tv_name));
			itemViews.sizeViews.add((TextView) v.findViewById(R.id.tv_size));
			itemViews.hintViews.add((TextView) v.findViewById(R.id.tv_hint));
			itemViews.itemViews.add(v);
			itemViews.animators.add((ViewAnimator) v.findViewById(R.id.pb_download));
			itemViews.downloadButtons.add((FrameLayout) v.findViewById(R.id.btn_download));
			
			vgContainer.addView(v, lp);
		}
		
		refreshItems();
	}

	@Override
	public void onRecycle() {
		// Re-binds the download state of all items before the base recycle runs; TopicListView
		// calls this from onResume.
		refreshItems();
		super.onRecycle();
	}

	@Override
	public void checkViewsExposure() {
		// Returns unless the header row is visible; otherwise records one exposure per added
		// product, using its index as the position.
		if (listener.listView.getFirstVisiblePosition() >= 1
				|| topic == null) {
			return;
		}
		for (int i = 0; i < topic.addProductList.size(); ++i) {
			ProductItem curPro = topic.addProductList.get(i);
			listener.exposureTracker.addRecord(new ExposureRecord(
					curPro.productId, 12, 14, i, "" + getPosition())
					.setTransInfo(StatisLogger.newDefaultTransInformation(
							(TabIdProvider) null, 
							activity.getIntent())));
		}	
	}

	/**
	 * Returns the number of added products. TopicListView adds this to adapter positions, so with
	 * three products adapter row 0 is reported as 3.
	 */
	@Override
	public int getViewType() {
		return topic.addProductList.size();
	}

	@Override
	public void onClick(View v) {
		// The tag is the ProductItem set in refreshItems, and indexOf gives its first matching
		// position.
		ProductItem item = (ProductItem) v.getTag();
		int position = topic.addProductList.indexOf(item);
		switch (v.getId()) {
		// The icon at the same index is passed along, because handleProductAction takes an icon
		// view.
		case R.id.btn_download:
			final View icon = itemViews.icons.get(position);
			listener.handleProductAction(item, 
					DownloadService.getSourceInfoMap(),
					DownloadService.getCachedTaskMap(), 
					position,
					icon);
			break;

		case R.id.layout_player:
			break;

		// Play and icon taps play the item only when featureType is 2; for any other type they do
		// nothing.
		case R.id.iv_play:
			if (item.featureType == 2) {
				listener.playItem(item);
			}
			break;
			
		case R.id.iv_icon:
			if (item.featureType == 2) {
				listener.playItem(item);
			}
			break;
			
		// Any other view, such as the item root, opens the product details.
		default:
			listener.showProductDetail(item, position);
			break;
		}
	}
}
