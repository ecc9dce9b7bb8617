/*
 * Header for topic pages that shows ads. Binding the view requests the ad list, and the result
 * callback then does one of three things: hides the header, shows a single image, or fills an
 * auto-snapping pager with one page per ad. On construction it registers with the list's exposure
 * tracker. While the header is the first visible row, it records the ad on the current page as
 * exposed. Clicks go through one shared AdClickListener, which reads each image's AdItem tag and
 * looks it up in adItems.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.model.AdItem;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.widget.AdView;
import com.ixlalor.market.widget.MarketGestureDetector;
import com.ixlalor.market.widget.MarketImageView;
import com.ixlalor.market.widget.ScreenIndicatorWidget;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicAdHeaderView extends TopicHeaderView implements 
		ResultCallback {
	
	/**
	 * Maps each ad image URL to its image view; a later ad with the same URL replaces the earlier
	 * entry, so with two duplicated ads the map ends up holding the views of pages 3 and 4.
	 */
	private HashMap<String, ImageView> imageViewsByUrl=new HashMap<String, ImageView>();
	/**
	 * Image views in page order, rebuilt on every bindAds call and read by bindClickListeners.
	 */
	ArrayList<MarketImageView> imageViews;
	private LayoutInflater inflater;
	/**
	 * Ads from the last non-empty response; starts as an empty list, so code that runs before a
	 * response sees no items.
	 */
	ArrayList<AdItem> adItems = new ArrayList<AdItem>();
	
	AdView adView;
	ScreenIndicatorWidget screenIndicator;
	ViewGroup singleImageContainer;
	
	View.OnClickListener adClickListener = new AdClickListener(this);
	
	public TopicAdHeaderView(Activity activity, 
			AsyncImageLoader imageLoader, TopicListView topicView) {
		super(activity, imageLoader, topicView);
		
		// Registers as exposure target 15, the same id given to the pager's exposure checker and
		// used in the records from checkViewsExposure.
		listener.exposureTracker.addTarget(
				new PageExposureEntry(15, this));
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Inflates one page per ad, tags each image with its AdItem, then hands the pages to whichever
	 * container clientDidGetResultObject made visible. It must run after that visibility is set,
	 * because the branch below reads it.
	 */
	private void bindAds(ArrayList<AdItem> adItems) {
		imageViews = new ArrayList<MarketImageView>();
		
		int size = adItems.size();

		// Exactly two ads are appended again in the same order, so [a, b] becomes [a, b, a, b] and
		// the pager gets four pages. size still holds 2, so initIndicators receives 2. This
		// mutates the list passed in, which is the adItems field.
		if (size == 2) {
			AdItem temp1 = adItems.get(0);
			AdItem temp2 = adItems.get(1);
			adItems.add(temp1);
			adItems.add(temp2);
		}
		
		ArrayList<View> adViews = new ArrayList<View>();
		for (int i = 0; i < adItems.size(); i++) {
			View view = inflater.inflate(
					R.layout.view_ad_item, null);
			
			MarketImageView ivItem = (MarketImageView)view.findViewById(R.id.iv_item);
			
			ivItem.setTag(adItems.get(i));
			
			imageViewsByUrl.put(adItems.get(i).imageUrl, ivItem);
			
			imageViews.add(ivItem);
			adViews.add(view);
		}
		
		// The pager case takes every page; the single-image case uses only the first page and
		// needs at least one.
		if(adView.getVisibility()==View.VISIBLE){
			adView.initIndicators(size);
			adView.setPageTransformer(R.id.iv_item);
			adView.setViews(adViews);
			adView.invalidate();
		}else if(singleImageContainer.getVisibility()==View.VISIBLE 
				&& adViews.size() >=1){
			singleImageContainer.addView(adViews.get(0));
		}
		
		bindClickListeners();
		
		// Auto-snapping starts only after images and click listeners are set up, and only for the
		// pager.
		if(adView.getVisibility()==View.VISIBLE)
			adView.startAutoSnap();
	}

	/**
	 * Loads each tagged image and attaches the shared click listener; null or untagged views are
	 * left as they are.
	 */
	private void bindClickListeners() {
		if(imageViews != null){
			int size = imageViews.size();
			for (int i = 0; i < size; i++) {
				MarketImageView view = imageViews.get(i);
				if(view != null){
					AdItem item = (AdItem) view.getTag();
					if(item != null){
						imageLoader.loadImage(item.imageUrl, view, false, false);
						view.setOnClickListener(adClickListener);
					}
				}
			}
		}
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(activity).inflate(R.layout.topic_header_view_type_c, null);
	}

	/**
	 * Shows the trimmed topic keyword, or hides the label when there is none, then requests the ad
	 * list. The reply arrives in clientDidGetResultObject with this header as the callback.
	 */
	@Override
	public void bindView(ProductCatalog catalog) {
		TextView info = (TextView) view.findViewById(R.id.tv_apkinfo);
		if (topic.keyword != null) {
			info.setText(topic.keyword.trim());
			info.setVisibility(View.VISIBLE);
		} else {
			info.setVisibility(View.GONE);
		}
		
		RequestSender.sendModuleAdList(this, 
				1, 
				getPosition());
	}

	@Override
	public void checkViewsExposure() {
		// Exposure is recorded only while the header row at list position 0 is visible and the
		// pager has been looked up.
		if (listener.listView.getFirstVisiblePosition() >= 1
				|| topic == null || adView == null || adItems==null) {
			return;
		}
		
		// The pager's current page is used both as the index into adItems and as the exposure
		// position.
		int curIndex = adView.getCurrentPos();
		
		AdItem curAdItem = adItems.get(curIndex);

		listener.exposureTracker.addRecord(new ExposureRecord(
				curAdItem.id, 12, 15, curIndex, "" + getPosition())
				.setTransInfo(StatisLogger.newDefaultTransInformation(
						(TabIdProvider) null, 
						activity.getIntent())));
	}

	/**
	 * TopicListView.release calls this; it forwards to the pager's releaseChecker once the pager
	 * exists.
	 */
	@Override
	public void onShow() {
		if (adView != null) {
			adView.releaseChecker();
		}
	}

	@Override
	public void clientGetResult(int result, String result2, int requestCode) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void clientDidGetResultObject(Object result, int requestCode) {
		
		// A non-empty list replaces adItems; an empty one hides the whole header and stops. Any
		// other result keeps the previous adItems and continues with them.
		if (result != null && result instanceof ArrayList) {
			adItems=(ArrayList<AdItem>) result;
			if(adItems.size()<=0){
				view.setVisibility(View.GONE);
				return;
			}
		}
		
		// Views are looked up here, not in bindView, so adView stays null until the first response
		// and checkViewsExposure returns early until then.
		adView=(AdView) view.findViewById(R.id.ad_layout);
		adView.setExposureChecker(listener.exposureTracker, 15);
		screenIndicator = (ScreenIndicatorWidget) view
				.findViewById(R.id.screen_indicator);
		singleImageContainer=(ViewGroup) view.findViewById(R.id.single_image_view_container);
		
		// More than one ad uses the pager with its indicator; one ad or none uses the single image
		// container.
		if(adItems.size()>1){
			adView.setVisibility(View.VISIBLE);
			screenIndicator.setVisibility(View.VISIBLE);
			singleImageContainer.setVisibility(View.GONE);
			
			if(screenIndicator != null){
				adView.setScreenIndicator(screenIndicator);
			}
			MarketGestureDetector detector = new MarketGestureDetector(activity, listener.listView);
			adView.setGestureDetector(detector);
		}else{
			adView.setVisibility(View.GONE);
			screenIndicator.setVisibility(View.GONE);
			singleImageContainer.setVisibility(View.VISIBLE);
		}
		
		bindAds(adItems);
		
		listener.exposureTracker.scheduleExposure(0);

	}

	@Override
	public void clientDidSerializeResultObject(Object result, int requestCode) {
		
	}

	/**
	 * Failures are ignored, so a failed ad request leaves the header as it was laid out.
	 */
	@Override
	public void clientDidFailWithError(int resultCode, int reasonCode,
			String reason, GenericRecord sender) {
		
	}

	@Override
	public void clientGetPbBytes(byte[] bytes, String path, int requestCode) {
		
	}

}
