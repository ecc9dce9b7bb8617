/*
 * Base of the category tabs: lists top-level categories with a short line of sub-category names,
 * first from the on-disk page cache and then from the network. onViewCreated sets up the list and
 * calls loadRemoteData, which reads the cache on a ProductLoader thread that then messages the
 * fragment's handler; onMessage shows any cached rows and starts LoadCategoryTask, which sends the
 * category request. Results come back through the client callbacks, which cache, filter and
 * display them.
 */
package com.ixlalor.market.category;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.ProductTabSlideActivity;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.model.AppDetailSummary;
import com.ixlalor.market.model.CategoryEntry;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.NameValuePair;
import com.ixlalor.market.model.ProductListItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.widget.AsyncTask;
import com.ixlalor.market.widget.FootLoadingView;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.MarketImageView;
import com.ixlalor.market.widget.MarketListView;

public abstract class BaseCategoryFragment extends ExposureListFragment implements View.OnClickListener {

	protected FootLoadingView footLoadingView;
	protected BaseAdapter adapter;
	protected AppDetailSummary products = new AppDetailSummary();
	protected AsyncImageLoader imageLoader;
	protected String screenSize;
	protected String mobileName;
	protected int osVersion;
	/**
	 * Set from getCategoryKey in onCreate; "app_category" and "game_category" make setupList pick
	 * categoryType "app" or "game", and any other key leaves the type empty.
	 */
	protected String categoryKey = "";
	protected String categoryType = "";
	/**
	 * Set by ProductLoader when the cache yielded categories, which makes clientDidFailWithError
	 * skip all error handling; cleared when network results are shown.
	 */
	protected boolean errorReported = false;
	/**
	 * Set when a cache read starts; while it is set, loadRemoteData goes straight to the network
	 * task instead.
	 */
	protected boolean loading = false;
	protected ViewAnimator contentAnimator;
	protected LoadingView loadingView;
	boolean animating2 = false;

	protected void removeSpecialItems(AppDetailSummary summary) {
		if (summary == null || summary.categoryList.size() == 0) {
			return;
		}
		// Only the first entry of type 7 or 8 is removed
		for (CategoryEntry memb:summary.categoryList) {
			if (memb.id == 7 || memb.id == 8) {
				summary.categoryList.remove(memb);
				// Stopping right after remove means the for-each iterator is never advanced over
				// the modified list.
				break;
			}
		}
	}

	
	/**
	 * Default adapter: one row per category with icon, name, joined sub-category names and a
	 * divider, of which only the last one may be hidden.
	 */
	class CategoryAdapter extends BaseAdapter {
		int lastPosition = -1;
		String spacing = "";
		boolean showDivider = true;

		BaseCategoryFragment getFragment() {
			return BaseCategoryFragment.this;
		}
		
		// Hides the last divider when the list fills the visible area above the tabs
		void measureDivider() {
			try {
				int listViewHeight = 0;
				int count = getCount();
				if (count > 1) {
					// Estimates total height from the first visible child, so all rows are taken
					// to share one height; 4 rows of 200 px give 800 px.
					listViewHeight = count * listView.getChildAt(0).getHeight();
					int baseHeight = listView.getHeight();
					View tabView = MarketUtils.getRootActivity(activity).getWindow().getDecorView()
						.findViewById(android.R.id.tabs);
					int extraHeight = tabView == null ? 0 : tabView.getHeight();
					baseHeight -= extraHeight;
					if (listViewHeight >= baseHeight) {
						showDivider = false;
					} else {
						showDivider = true;
					}
				} else {
					showDivider = true;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Set once the last row has been measured; resetAdapter keeps this adapter and only
		 * notifies it, so later data changes reuse that first result.
		 */
		boolean measured = false;
		
		/**
		 * Finds how many spaces cover about 11 dp at the s33 font size, capped at 5: if 11 dp is
		 * 33 px and a space is 8 px, 33/8 = 4.125 rounds to 4 spaces; a zero-width space leaves
		 * the spacing empty.
		 */
		CategoryAdapter() {
			int targetWidth = ProductViewHelper.dipToPx(activity, 11);
			Paint textPaint = new Paint();
			textPaint.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.font_size_style_s33));
			float width1 = textPaint.measureText(" ");
			int columnCount = 0;
			if (width1 > 0) {
				columnCount = Math.round(targetWidth/width1);
			}
			columnCount = Math.round(Math.min(columnCount, 5));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < columnCount; i++) {
				sb.append(" ");
			}
			spacing = sb.toString();
		}

		@Override
		public int getCount() {
			return products != null && products.categoryList != null
				? products.categoryList.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			// Positions past the end yield null, and getView then leaves that row's content
			// unchanged.
			return position < products.categoryList.size()
				? products.categoryList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_category, null);
				holder = new CategoryViewHolder();
				holder.icon = (MarketImageView) convertView.findViewById(R.id.iv_icon);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.divider = convertView.findViewById(R.id.divider);
				holder.subItems = (TextView) convertView.findViewById(R.id.tv_sub_item);
				convertView.setTag(holder);
			} else {
				holder = (CategoryViewHolder) convertView.getTag();
			}

			CategoryEntry item = (CategoryEntry) getItem(position);

			if (item != null) {
				imageLoader.loadImage(item.iconUrl,
					new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(holder.icon), true, false);
				holder.name.setText(item.name);
				
				int itemCount = item.subCategories.size();
				String items = "";
				// Join sub-category names until about 20 visible characters are reached
				for (int i = 0; i < itemCount; i++) {
					NameValuePair pair = item.subCategories.get(i);
					if (pair != null) {
						items += pair.name;
						if (i < itemCount - 1) {
							items += spacing;
						}
					}
					// Counts non-space characters plus one per position checked, and runs after
					// the name is appended: names of 6, 6 and 8 letters give 7, 14 and 23, so all
					// three are shown.
					if (i + 1 + items.replaceAll(" ", "").length() >= 20) {
						break;
					}
				}
				holder.subItems.setText(items);
				
				// Only the last row's divider depends on measureDivider, which runs on the first
				// bind of that row.
				if (position == getCount() - 1) {
					if(!measured){
						measureDivider();
						measured = true;
					}
					if (showDivider) {
						holder.divider.setVisibility(View.VISIBLE);
					} else {
						holder.divider.setVisibility(View.GONE);						
					}
				} else {
					holder.divider.setVisibility(View.VISIBLE);
				}
			}
			
			// A new listener is attached on every bind, so a recycled row always reports its
			// current position.
			convertView.setOnClickListener(new CategoryClickListener(this, position));

			return convertView;
		}

		class CategoryViewHolder {
			MarketImageView icon;
			TextView name;
			TextView subItems;
			View divider;
		}
	}

	/**
	 * Alternative adapter showing each category with a clickable header and its sub-category names
	 * laid out two per row, each name opening that sub-category.
	 */
	class SubCategoryAdapter extends BaseAdapter {

		BaseCategoryFragment fragment;

		public void clearCache() {
			layoutCache.clear();
		}
		
		SparseArray<LinearLayout> layoutCache;

		@Override
		public int getCount() {
			return fragment.products.categoryList.size();
		}
		@Override
		public Object getItem(int position) {
			return position < fragment.products.categoryList.size()
				? fragment.products.categoryList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		class SubCategoryViewHolder {
			ImageView icon;
			TextView name;
			LinearLayout itemsLayout;
			LinearLayout titleLayout;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			SubCategoryViewHolder itemHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(fragment.activity)
					.inflate(R.layout.list_item_category_jump_subcategory, null);
				itemHolder = new SubCategoryViewHolder();
				itemHolder.icon = (ImageView)convertView.findViewById(R.id.iv_icon);
				itemHolder.name = (TextView)convertView.findViewById(R.id.tv_name);
				itemHolder.titleLayout = (LinearLayout)convertView.findViewById(R.id.ll_image_title);
				itemHolder.itemsLayout = (LinearLayout)convertView.findViewById(R.id.ll_all_items);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (SubCategoryViewHolder)convertView.getTag();
			}

			final CategoryEntry item = (CategoryEntry) getItem(position);

			if (item != null) {
				fragment.imageLoader.loadImage(item.iconUrl,
					new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(itemHolder.icon), true, false);
				itemHolder.name.setText(item.name);
				// A parsed value of 0 uses the default style color, the same as an empty
				// nameColor.
				if (!TextUtils.isEmpty(item.nameColor)) {
					int color = MarketUtils.parseIntSafe(16, item.nameColor);
					if (color != 0) {
						itemHolder.name.setTextColor(color);
					} else {
						itemHolder.name.setTextColor(fragment.activity.getResources()
							.getColor(R.color.color_market_style_b));	
					}
				} else {
					itemHolder.name.setTextColor(fragment.activity.getResources()
						.getColor(R.color.color_market_style_b));
				}

				// Sub-category rows are built once per category and cached by id
				if (layoutCache.indexOfKey(item.id) < 0) {
					int itemCount = item.subCategories.size();
					LinearLayout layout = new LinearLayout(fragment.activity);
					layout.setLayoutParams(
						new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					layout.setOrientation(LinearLayout.VERTICAL);

					LinearLayout row = null;
					itemHolder.itemsLayout.removeAllViews();
					for (int i = 0; i < itemCount; i++) {
						if (i%2 == 0) {
							row = (LinearLayout)LayoutInflater.from(fragment.activity).inflate(
								R.layout.list_item_category_jump_subcategory_item, null);
							layout.addView(row);
						}

						row = (LinearLayout) layout.getChildAt(i/2);
						LinearLayout right = (LinearLayout) row.getChildAt(1);
						// The first item of a row goes to child 0 of the right-hand container and
						// the second to child 2; with 5 items, item 4 lands in row 2 at child 0.
						TextView text = (TextView) right.getChildAt(i%2*2);
						NameValuePair pair = item.subCategories.get(i);
						text.setText(pair.name);
						// The tag carries the pair's value, which SubCategoryItemClickListener
						// passes on as the sub-index.
						text.setTag(Integer.valueOf(pair.value));
						text.setVisibility(View.VISIBLE);
						text.setOnClickListener(new SubCategoryItemClickListener(this, item));
					}
					
					if (itemCount > 0 && itemCount < 3) {
						row.findViewById(R.id.im_divider_bottom).setVisibility(View.VISIBLE);
					}
					layoutCache.put(item.id, layout);
				}

				// A cached layout may still sit in a row that this convertView no longer backs; a
				// View can have only one parent, so it is removed from the old one before addView,
				// which would otherwise throw IllegalStateException.
				LinearLayout old = (LinearLayout) layoutCache.get(item.id).getParent();

				if (old != null) {
					old.removeAllViews();
				}
				itemHolder.itemsLayout.removeAllViews();
				itemHolder.itemsLayout.addView(layoutCache.get(item.id));
				itemHolder.titleLayout.setOnClickListener(new SubCategoryHeaderClickListener(this, position));
			}
			return convertView;
		}
	}
	
	class LoadCategoryTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object[] params) {
			return MarketCacheStore.getCacheHash(activity, cacheKey, 0);
		}

		@Override
		protected void onPostExecute(Object result) {
			// scrolling marks a request in flight: it is set before sending and cleared by the
			// success and failure callbacks, so overlapping tasks send only one request.
			if (scrolling == false) {
				String hash = (String)result;
				scrolling = true;
				RequestSender.sendNewCategories(BaseCategoryFragment.this
					, -1, categoryType
					, osVersion + ""
					, SystemProperties
						.get("ro.build.version.release", "2.2.2")
					, screenSize, mobileName
					, "normal"
					, hash, null);
			}
		}
	} 

	/**
	 * Checked here and again in onPostExecute, since another task may have sent its request in
	 * between.
	 */
	public void startLoadTask() {
		if (scrolling == false) {
			new LoadCategoryTask().execute();
		}
	}

	private boolean hasProducts(AppDetailSummary items) {
		return items != null && items.categoryList.size() > 0;
	}

	/**
	 * Reads cached categories on a new plain thread through ProductLoader; changeToList makes the
	 * loader also remove the special entry from a non-empty cache result.
	 */
	protected void loadProducts(final String cacheKey
		, final boolean changeToList) {
		if (!loading) {
			loading = true;
			new Thread(new ProductLoader(this, cacheKey, changeToList)).start();
		}
	}

	public abstract String getCategoryKey();

	/**
	 * Ignores positions outside the current list, reports the click, and for the app or game type
	 * also logs an advert click with tab id 11002 or 12002 before opening.
	 */
	protected void onItemClicked(int position) {
		if (position >= 0 && position < products.categoryList.size()) {
			ProductListItem item = products.categoryList.get(position);
			StatsReporter.reportSecondCategoryClick(item.id, position);
			if (categoryType.equals("app")) {
				StatisLogger.reportAdvClick(activity, "11002", item.id + "");
			} else if (categoryType.equals("game")) {
				StatisLogger.reportAdvClick(activity, "12002", item.id + "");
			}
			openCategory(item);
		}
	}

	@Override
	public void showLoading() {
		if (contentAnimator != null) {
			loadingView.initLoadingView();
		}
		if (contentAnimator != null) {
			contentAnimator.setDisplayedChild(1);
		}
	}

	@Override
	public void showNoData() {
		String message = getString(R.string.no_data);
		loadingView.setErrorView(message, R.drawable.color_empty_page);
		contentAnimator.setDisplayedChild(1);
	}
	@Override
	public void showError(String message) {
		loadingView.setErrorView(message);
		contentAnimator.setDisplayedChild(1);
	}

	@Override
	protected void reload() {
		showLoading();
		loadRemoteData();
	}
	
	@Override  
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_hint:
				if (loadingView != null && loadingView.isNeedRetry()) {
					reload();
				}
				break;
		}
	}


	@Override
	public void loadRemoteData() {
		// The first call shows the spinner and reads the cache, which then leads to the network
		// task; calls made while loading is set go straight to the network task.
		if (loading == false) {
			showLoading();
			loadProducts(cacheKey, true);
		} else {
			startLoadTask();
		}
		
	}

	@Override
	public void updateContent() {
		// The list view's adapter count includes the two footer views added in onCreateView, so
		// flinging is cleared once the last footer position is visible.
		if (this.listView.getLastVisiblePosition() >= this.listView.getAdapter().getCount() - 1) {
			this.flinging = false	;
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_category, container, false);
		contentAnimator = (ViewAnimator) view.findViewById(R.id.va_center_area);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		loadingView.setOnClickListener(this);
		listView = (MarketListView) view.findViewById(R.id.lv_product);
		listView.setOnScrollListener(this);
		footLoadingView = new FootLoadingView(activity);
		listView.addFooterView(footLoadingView, null, false);
		listView.addFooterView(ProductViewHelper.createMenuFootView(activity), null, false);
		ProductViewHelper.showFooterEndBlank(view);
		setupList();
		return view;
	}

	@Override
	public void onMessage(Message msg) {
		// When the cache produced nothing, the loading view stays up; in both cases the network
		// request follows.
		if (products == null || products.categoryList.size() == 0) {
		} else {
			resetAdapter();
			showContent2();
		}
		startLoadTask();
	}
	
	private void resetAdapter() {
		// Sub-category layouts are cached per id, so the cache is emptied first; otherwise rows
		// would keep showing old sub-categories.
		if (adapter instanceof SubCategoryAdapter) {
			((SubCategoryAdapter) adapter).clearCache();
		}
		adapter.notifyDataSetChanged();	
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupList();
		loadRemoteData();
	}

	/**
	 * Creates a fresh CategoryAdapter and image loader and reads device details for the request
	 * parameters; it runs from both onCreateView and onViewCreated, so the second call replaces
	 * the first adapter.
	 */
	void setupList() {
		imageLoader = new AsyncImageLoader(activity);
		screenSize = AppPreferences.getScreenSize(activity);
		mobileName = AppPreferences.getMobileName(activity);
		osVersion = AppPreferences.getOsVersion(activity);

		adapter = new CategoryAdapter();
		listView.setAdapter(adapter);
		
		if (categoryKey.equals("app_category")) {
			categoryType = "app";
		} else if (categoryKey.equals("game_category")) {
			categoryType = "game";
		}
	}

	public void openCategory(ProductListItem category) {
		openCategory(category, 0);
	}

	/**
	 * Logs a tab stat, then opens the product list for the category with its id, name, type and
	 * sub-category index as extras; SINGLE_TOP reuses that activity when it is already on top.
	 */
	public void openCategory(ProductListItem category, int subIndex) {
		if (categoryKey.equals("app_category")) {
			StatsReporter.recordStatsAsync(activity.getBaseContext(), 12102);
		} else if (categoryKey.equals("game_category")) {
			StatsReporter.recordStatsAsync(activity.getBaseContext(), 12202);
		}
		Intent intent = new Intent(activity, ProductTabSlideActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("extra.key.category.id", category.id);
		intent.putExtra("extra.key.category.name", category.name);
		intent.putExtra("extra.key.first.category.name", categoryType);
		intent.putExtra("extra.key.resource.type", 0);
		intent.putExtra("extra.key.category.subindex", subIndex);
		DownloadActions.copyFromBundle(arguments, intent);
		activity.startActivity(intent);
	}

	public void showContent2() {
		// Runs only when the content child is not already shown and no switch is under way; the
		// footer is hidden in every case.
		if (!animating2 && contentAnimator.getChildAt(0) != contentAnimator.getCurrentView()) {
			animating2 = true;
			contentAnimator.getChildAt(0).setVisibility(View.VISIBLE);
			Animation exit = contentAnimator.getCurrentView().getAnimation();
			Animation enter = AnimationUtils.loadAnimation(activity, R.anim.loading_view_content_enter);
			// If the current view is still mid-animation, no second exit animation is started, and
			// the flag is reset so a later call can try again.
			if (exit != null && exit.hasStarted() && !exit.hasEnded()) {
				animating2 = false;
				footLoadingView.showNoFooter();
				return;
			}
			// The actual switch to child 0 happens in CategoryAnimationListener when this exit
			// animation ends.
			exit = AnimationUtils.loadAnimation(activity, R.anim.loading_view_content_exit);
			exit.setAnimationListener(new CategoryAnimationListener(this));
			contentAnimator.getCurrentView().startAnimation(exit);
			contentAnimator.getChildAt(0).startAnimation(enter);
		}
		footLoadingView.showNoFooter();
	}

	@Override
	public void clientDidSerializeResultObject(Object result
		, int from) {
		// Only a non-empty result is written to the page cache, so an empty response never
		// replaces cached categories.
		if (result != null && hasProducts((AppDetailSummary) result)) {
			MarketUtils.writePageCache(activity, cacheKey, 0, result);
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categoryKey = getCategoryKey();
	}

	@Override
	public void clientDidGetResultObject(Object result
		, int from) {
		AppDetailSummary list = (AppDetailSummary) result;
		// A null or empty result keeps the products already loaded from the cache.
		if (hasProducts(list)) {
			products = list;
		}
		scrolling = false;
		removeSpecialItems(products);
		// products is null only if ProductLoader stored null and no later result had categories.
		if (products == null) {
			showError(activity.getString(R.string.warning_get_product_error_1));
		} else if (products.categoryList.size() < 1) {
			showNoData();
		} else {
			errorReported = false;
			resetAdapter();
			showContent2();
		}
	}


	@Override
	public void clientDidFailWithError(int code, int subCode
		, String message
		, GenericRecord userInfo) {
		scrolling = false;
		// When the cache already supplied categories, the failure is ignored entirely, base
		// handling included.
		if (!errorReported) {
			switch (code) {
				case 115:
					// Code 115 with subCode Integer.MAX_VALUE shows the message as given, and
					// other subCodes show the generic product error; other codes only reach the
					// base handler.
					if (subCode == Integer.MAX_VALUE) {
						showError(message);
					} else {
						showError(getString(R.string.warning_get_product_error_1));
					}
					break;
			}
			super.clientDidFailWithError(code, subCode, message, userInfo);
		}
	}
}
