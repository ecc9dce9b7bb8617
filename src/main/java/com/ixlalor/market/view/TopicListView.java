/*
 * Product list screen for a topic. It picks a header view from the topic_type extra and shows
 * cached catalog bytes when they parse to a non-empty list. Otherwise it fills the list from
 * network pages merged into one catalog. Raw response bytes are written back to the cache for the
 * next start. Positions passed to detail and download actions are shifted by the header's
 * getViewType. Intent extras about the entry source choose the enter category, page size and
 * empty-text value.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.common.image.LocalImageLoader;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ExtendedProductCatalog;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ModelItem;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.view.adapter.BaseItemAdapter;
import com.ixlalor.market.view.adapter.ProductListAdapter;
import com.ixlalor.market.view.adapter.ProductWithDescAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class TopicListView extends ProductListView {
	/**
	 * 是否已加载缓存数据
	 **/
	private boolean isCached;

	private int topicType;
	
	/**
	 * Chosen once in initView and null for topic types outside 0 to 3; every use checks for null.
	 */
	private TopicHeaderView headerView;
	
	private AsyncImageLoader imageLoader;
	/**
	 * Local loader for the image and ad headers, sized to the screen width; the product header
	 * gets the plain async loader.
	 */
	private AsyncImageLoader cacheImageLoader;
	
	public TopicListView(Activity activity, Intent intent) {
		super(activity, intent);
		
		// Switches the tracker to key 12 and registers the list's own callback as target 13,
		// alongside the header targets 14 and 15.
		if (exposureTracker != null) {
			exposureTracker.changeKey(12);
			exposureTracker.addTarget(new PageExposureEntry(13, 
					exposureCallback));
		}
	}

	@Override
	public BaseItemAdapter createAdapter() {
		// The adapter is also stored as productAdapter. Item taps go to TopicItemClickListener
		// rather than onItemClick, which is empty.
		ProductListAdapter adapter = new ProductWithDescAdapter(activity);
		productAdapter = adapter;
		adapter.setSourcePosition(12);
		adapter.setOffset(13);
		adapter.setOnItemClickListener(new TopicItemClickListener(this));
		return adapter;
	}

	/** 读取缓存的数据 **/
	private boolean registerPhoneReceiver() {
		// Reads cached bytes for this class and category and parses them into productList. Returns
		// true only when the parsed catalog holds at least one product. Missing bytes or any
		// exception delete the cache entry, so the same bytes are not parsed again.
		try {
			byte[] data = MarketCacheStore.getCacheContent(
					activity, encodedClassName, categoryId);
			if (data == null) {
				AppLog.logTimestamped("market","byte[] 为null");
				MarketCacheStore.removeCacheEntry(activity , encodedClassName, 0);
				return false;
			} else {
				productList = ResponseParser.parseProductListWithBanner(data);
				if (productList == null) {
					return false;
				} else if (productList.productList.size() == 0) {
					return false;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			MarketCacheStore.removeCacheEntry(activity , encodedClassName, 0);
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void clientDidFailWithError(int resultCode, int reasonCode,
			String reason, GenericRecord sender) {
		// Only result code 40 is handled; all other failures are ignored.
		switch (resultCode) {
		case 40:
			isLoading = false;
			int headerCount = listView.getHeaderViewsCount();
			int footerCount = listView.getFooterViewsCount();
			// Counts data rows only; for example, 12 rows with one header and one footer leave 10.
			int count = listView.getCount() - headerCount - footerCount;
			// When rows are already shown, a failed page turns the footer into a retry button
			// unless the list came from cache. When there are none, the whole view shows an error.
			if (count > 0) {
				if(!isCached){
					ProductViewHelper.showFooterRetry(footView);
				}
			} else {
				// When reasonCode is Integer.MAX_VALUE, the given reason text is shown; any other
				// code shows the generic string.
				if (reasonCode == Integer.MAX_VALUE) {
					showError(reason);
				} else {
					showError(activity.getString(R.string.warning_get_product_error_1));
				}
			}
			break;

		default:
			break;
		}		
	}
	
	@Override
	public void clientDidGetResultObject(Object resultObject,int requestCode) {
		isLoading = false;
		// isCached is assigned only in initView, so once the cache was used, every later network
		// result is logged and dropped.
		if (isCached) {
			AppLog.logTimestamped("market", "使用缓存数据");
		} else {
			if (!isCached) {
				ProductViewHelper.showNoFooter(footView);
			}
			ProductCatalog catalog = (ProductCatalog) resultObject;
			// Merges into the existing catalog; mergeProductList skips a page whose index matches
			// the current one.
			mergeProductList(this.productList, catalog);
			
			if (hasNextPage()) {
				// scrollCount becomes the merged index plus one, so index 2 gives 3.
				scrollCount = this.productList.index + 1;
			}
			
			if (this.productList.productList.size() == 0) {
				showEmpty();
			} else {
				listHandler.sendEmptyMessage(1003);
				if (headerView != null) {
					if (resultObject instanceof ExtendedProductCatalog) {
						// Only ExtendedProductCatalog results carry pageSize, which becomes the
						// header's position in its exposure records and ad request.
						headerView.setPosition(((ExtendedProductCatalog) resultObject).pageSize);
					}
					headerView.setTopic(this.productList);
				}
				showContent();
			}
			
			// Exposure is rescheduled after every network page, including empty ones.
			exposureTracker.scheduleDefault();
			
		}			
	}

	@Override
	public void clientGetPbBytes(byte[] bytes, String path,int requestCode) {
		// Stores the raw response under the same class and category keys that
		// registerPhoneReceiver reads, so the next initView can show it.
		MarketCacheStore.saveCache(activity , encodedClassName, categoryId,
				path, bytes, true);
		AppLog.logTimestamped("market", "缓存数据写入文件");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	protected int handleProductAction(ProductItem product, HashMap<Long, AppDownloadItem> sources, 
			HashMap<Long, DownloadInfo> downloads, int position, View icon) {
		// Main-list products that are not header products are shifted by the header's getViewType.
		// With a TopicHeaderBView of three products, adapter position 0 becomes 3; header products
		// keep their own index.
		if (headerView != null && productList.productList.contains(product) 
				&& !productList.addProductList.contains(product)) {
			position += headerView.getViewType();
		}
		return super.handleProductAction(product, sources, downloads, position, icon);
	}
	
	@Override
	protected void mergeProductList(ProductCatalog source, ProductCatalog resultObject) {
		// Pages are merged only when the incoming index differs, so a repeated page is not
		// appended twice. Scalar fields take the newest page's values, and both product lists are
		// appended.
		if (source.index != resultObject.index) {
			source.index = resultObject.index;
			source.total = resultObject.total;
			source.keyword = resultObject.keyword;
			source.sort = resultObject.sort;
			source.pageIndex = resultObject.pageIndex;
			source.filter = resultObject.filter;
			source.productList.addAll(resultObject.productList);
			source.addProductList.addAll(resultObject.addProductList);
			
			if (items == null) {
				items = new ArrayList<ModelItem>();
			}
			// Casting through the raw Collection lets productList's elements be added to items
			// without a compile-time type check.
			items.addAll((Collection<? extends ModelItem>) (Collection) resultObject.productList);
		}		
	}
	
	@Override
	protected int getEnterCategory() {
		// A missing extra defaults to 1007, which takes the default branch.
		int from =  intent.getIntExtra("extra.key.intent.from", 1007);
		int enterCategory = -1;
		switch (from) {
		// These sources read the enter-category extra, and all others read the category-id extra;
		// both give -1 when the extra is absent.
		case 1016:
		case 1064:
		case 1096:
		case 1194:
		case 1196:
			enterCategory = intent.getIntExtra("extra.key.enter.category", -1);
			break;
			
		default:
			enterCategory = intent.getIntExtra("extra.key.category.id", -1);
			break;
		}
			
		return enterCategory;
	}

	@Override
	protected void reportProductAt(int position) {
		// Adds the header's getViewType to every position, unlike handleProductAction, which
		// checks list membership first.
		super.showProductDetail(productList.productList.get(position),
				headerView != null ? position + headerView.getViewType() : position);
	}
	
	@Override
	public String getDefaultTitle() {
		return "ZHXQ";
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (headerView != null) {
			// Resuming calls the header's onRecycle, which in TopicHeaderBView re-binds the
			// download states.
			headerView.onRecycle();
		}
	}

	@Override
	public void release() {
		super.release();
		if (headerView != null) {
			// Releasing the list calls the header's onShow, which in TopicAdHeaderView releases
			// the pager's exposure checker.
			headerView.onShow();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected int getPageSize(int requestCode) {
		int pageSize;
		
		// Each listed source code maps to a fixed value. Any other or missing source (-100) goes
		// through resolveFromSource with 1272 passed in.
		int from = intent.getIntExtra("extra.key.intent.from", -100);
		
		switch (from) {
		case 1016:
			pageSize = 1145;
			break;

		case 1064:
			pageSize = 1153;
			break;
			
		case 1194:
			pageSize = 1179;
			break;
			
		case 1196:
			pageSize = 1187;
			break;
			
		case 1220:
			pageSize = 1222;
			break;
			
		case 1223:
			pageSize = 1225;
			break;
			
		case 1226:
			pageSize = 1228;
			break;
		
		case 1229:
			pageSize = 1230;
			break;
			
		case 1234:
			pageSize = 1235;
			break;
			
		case 1239:
			pageSize = 1241;
			break;
		
		case 1242:
			pageSize = 1244;
			break;
		
		case 1245:
			pageSize = 1247;
			break;
			
		case 1248:
			pageSize = 1250;
			break;
			
		default:
			pageSize = DownloadActions.resolveFromSource(intent, 1272);
			break;
		}
		
		return pageSize;
	}
	
	@Override
	protected int getEmptyTextRes(int requestCode) {
		int emptyResId;
		
		// Uses the same source codes as getPageSize, each with its own fixed value; unlisted
		// sources go through resolveFromSource with 1041 passed in.
		int from = intent.getIntExtra("extra.key.intent.from", -100);
		
		switch (from) {
		case 1016:
			emptyResId = 1144;
			break;
			
		case 1064:
			emptyResId = 1152;
			break;
			
		case 1194:
			emptyResId = 1178;
			break;
			
		case 1196:
			emptyResId = 1186;
			break;
			
		case 1220:
			emptyResId = 1221;
			break;
		
		case 1223:
			emptyResId = 1224;
			break;
			
		case 1226:
			emptyResId = 1227;
			break;
			
		case 1229:
			emptyResId = 1231;
			break;
		
		case 1234:
			emptyResId = 1236;
			break;
		
		case 1239:
			emptyResId = 1240;
			break;
		
		case 1242:
			emptyResId = 1243;
			break;
		
		case 1245:
			emptyResId = 1246;
			break;
			
		case 1248:
			emptyResId = 1249;
			break;
			
		default:
			emptyResId = DownloadActions.resolveFromSource(intent, 1041);
			break;
		}
		
		return emptyResId;
	}

	@Override
	public void onStatusChange(long productId, int status, String pkgName) {
		// The header updates its own items first, and the base class then handles the change for
		// the list.
		if (headerView != null) {
			headerView.onExposure(productId, status, pkgName);
		}
		super.onStatusChange(productId, status, pkgName);
	}

	@Override
	public void initView() {
		super.initView();
		
		imageLoader = new AsyncImageLoader(activity);
		cacheImageLoader = new LocalImageLoader(
				activity, ProductViewHelper.getScreenWidth(activity));
		
		topicType = intent.getIntExtra("extra.topic_type", -1);
		
		// Types 0 and 1 use the image header, 2 the product header and 3 the ad header; any other
		// value leaves no header.
		switch (topicType) {
		case 0:
		case 1:
			headerView = new TopicImageHeaderView(activity, 
					cacheImageLoader, this);
			break;
			
		case 2:
			headerView = new TopicHeaderBView(activity, imageLoader, this);
			break;
			
		case 3:
			headerView = new TopicAdHeaderView(activity, cacheImageLoader, this);
			break;
			
		default:
			break;
		}
		if (headerView != null) {
			// Added with isSelectable false. The headers' exposure checks only run while the first
			// visible position is below 1.
			listView.addHeaderView(headerView.getView(), null, false);
		}
		
		// A fresh catalog is created before the cache read, which may replace it.
		productList = new ExtendedProductCatalog();
		
		isCached = registerPhoneReceiver();
		
		// With a usable cache, the content and header show at once; clientDidGetResultObject then
		// ignores network results.
		if (isCached) {
			listHandler.sendEmptyMessage(1003);
			if (headerView != null) {
				if (productList instanceof ExtendedProductCatalog) {
					headerView.setPosition(((ExtendedProductCatalog) productList).pageSize);
				}
				headerView.setTopic(productList);
			}
			showContent();
		}
	}
}
