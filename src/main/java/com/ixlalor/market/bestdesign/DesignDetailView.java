/*
 * ViewPager that renders a DesignDetailItem as a head page followed by one page per section, where
 * the section id selects a layout template. Every section page carries a download button for the
 * article's single product. setDetailData stores the item and builds all pages at once into a
 * fixed adapter, and refreshDownloadBtn binds each page's hint text and button to the download
 * state held by DownloadService. Status changes arrive through onStatusChange and are pushed to
 * the UI thread. operationProduct picks pause, resume, install, open or a fresh download from the
 * product's current download record. A fresh download ends in startDownloadThread with a
 * statistics configuration attached.
 */
package com.ixlalor.market.bestdesign;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisChannel;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.widget.ExchangeColorTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 详情文章页主体
 * 
 */
public class DesignDetailView extends ViewPager implements StatusChangeListener {
	/**
	 * Must be an Activity, because init casts the constructor's context to one.
	 */
	Activity mContext;
	/**
	 * The hosting activity's intent, captured once in init and read for the download source,
	 * category and statistics extras.
	 */
	Intent mIntent;
	DesignDetailItem detailItem;
	/**
	 * Both maps are keyed by section index i, not pager position. The head page has no entry, and
	 * a section whose id has no template gets no page and no entry.
	 */
	SparseArray<ExchangeColorTextView> operaTextMap = new SparseArray<ExchangeColorTextView>();
	SparseArray<ViewAnimator> vaStatusMap = new SparseArray<ViewAnimator>();
	/**
	 * Shared by every page's next arrow and download area.
	 */
	OnClickListener viewOncListener = new DesignDetailClickListener(
			DesignDetailView.this);
	com.nostra13.universalimageloader.core.listener.ImageLoadingListener mImageLoadingListener = new DesignDetailImageLoadListener(
			DesignDetailView.this);
	AsyncImageLoader mImageLoader;

	public DesignDetailView(Context context) {
		super(context);
		init(context);
	}

	public DesignDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Passes the product fields by position into startDownloadThread, with 0 or empty strings in
	 * the unused slots. Many neighbouring parameters share a type, so this order must match that
	 * method's parameter list exactly.
	 */
	final void operationDownload(ProductItem product, int position, View view) {
		startDownloadThread(
				product.productId,
				product.cpdJson,
				product.cpdId,
				product.cpdPositionId,
				product.from,
				product.fileUrl,
				"",
				product.name,
				product.shortDesc,
				product.iconUrl,
				product.iconMd5,
				product.packageName,
				product.versionCode,
				product.installType,
				0,
				"",
				"",
				product.fileSize,
				getDirectIntentFrom(position),
				mIntent.getIntExtra("extra.key.enter.category", -1),
				position,
				product.productType,
				product.topCategoryId,
				product.headerMd5,
				product.categoryId,
				"",
				getIntentFromIndex(), product.statisFlag);
	}

	protected void downloadProduct(ProductItem product, int position, View view) {
		// The download starts through ProductViewHelper's checked path, with a
		// DesignDetailDownloadListener handed over as the callback.
		ProductViewHelper.startDownloadWithCheck(mContext, product, position,
				view, new DesignDetailDownloadListener(
						DesignDetailView.this));
	}

	public DesignDetailItem getDesignDetailItem() {
		return detailItem;
	}

	protected int getDirectIntentFrom(int position) {
		// The source id is resolved from the intent with 1259 as the value passed for this page;
		// the position argument is not used.
		return DownloadActions.resolveFromSource(mIntent, 1259);
	}

	protected int getIntentFromIndex() {
		return mIntent.getIntExtra("extra.key.intent.from.index", 0);
	}

	void init(Context context) {
		// A context that is not an Activity fails here with ClassCastException.
		mContext = (Activity) context;
		mIntent = mContext.getIntent();
		// The image loader holds the application context rather than the activity.
		mImageLoader = new AsyncImageLoader(mContext.getApplicationContext());
	}

	protected void installAppCheckFileExist(Activity context,
			DownloadInfo downloadInfo, ProductItem product, int position,
			View view) {
		// DesignDetailInfoDialogListener receives the product, position and view for any dialog
		// that openFile raises.
		DownloadActions.openFile(context, downloadInfo,
				new DesignDetailInfoDialogListener(DesignDetailView.this,
						product, position, view));
	}

	@Override
	public void onStatusChange(long id, int state, String res) {
		// Every change, whatever its id or state, schedules one refresh task on the UI thread;
		// runOnUiThread runs it at once when the caller is already on that thread.
		mContext.runOnUiThread(new DesignDetailRefreshTask(
				DesignDetailView.this));
	}

	protected void operationProduct(ProductItem product,
			HashMap<Long, AppDownloadItem> ssDownloadMap,
			HashMap<Long, DownloadInfo> installedApps, int position, View view) {
		// A null result means the product has no download record, which leads to the payCategory
		// branch below.
		DownloadInfo downloadInfo = DownloadActions.getDownloadInfoByItem(
				product, installedApps);
		if (downloadInfo != null) {
			// dispatch on the current download status
			switch (downloadInfo.status) {
			// Status 0 or 1 pauses, 2 or 8 resumes, 3 opens the file for installation and 5 is
			// checked further; any other status does nothing.
			case 0:
			case 1:
				pauseProduct(product, position);
				break;
			case 2:
			case 8:
				resumeProduct(product, position);
				break;
			case 3:
				installAppCheckFileExist(mContext, downloadInfo, product,
						position, view);
				break;
			case 5:
				// A product present in ssDownloadMap is downloaded again instead of being opened.
				if (ssDownloadMap.containsKey(product.productId)) {
					downloadProduct(product, position, view);
					break;
				}
				// Only type 0 is handled; any other type leaves the tap without effect.
				switch (downloadInfo.type) {
				case 0:
					if (downloadInfo.status == 3) {
						if (NetworkUtils.isSdCardMounted()) {
							NotificationManager nMgr = (NotificationManager) mContext
									.getSystemService(Context.NOTIFICATION_SERVICE);
							nMgr.cancel((int) downloadInfo.pid);
							installAppCheckFileExist(mContext, downloadInfo,
									product, position, view);
						} else {
							showSdcardUnmountedHint();
						}
					} else {
						// Opens the product with a statistics record that carries the download
						// record's category id as a string.
						TransInformation transInformation = StatisLogger
								.newDefaultTransInformation((TabIdProvider) null, mIntent)
								.setCategoryId(downloadInfo.categoryId + "");
						DownloadActions.openProductWithStat(mContext,
								downloadInfo, transInformation);
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} else {
			// With no download record, only payCategory 1 or 3 starts a download; other values do
			// nothing.
			switch (product.payCategory) {
			case 1:
			case 3:
				downloadProduct(product, position, view);
				break;
			default:
				break;
			}
		}
	}

	protected void pauseProduct(ProductItem product, int position) {
		// Pause and resume pass the application context and only the product id, so they act on
		// the service's task for that id.
		DownloadService.pauseDownload(mContext.getApplicationContext(),
				product.productId);
	}

	void refreshDatas() {
		// Without data, nothing is built and the current adapter stays in place.
		if (detailItem != null) {
			ArrayList<View> views = new ArrayList<View>();
			// The head page sums up the article: name, author, publish time, the short description
			// wrapped by design_title_surround, the spanned description, and the download count
			// with the size. fileSize is multiplied by 1024 before formatting, so a fileSize of
			// 2048 reaches formatFileSize as 2097152.
			View headView = View.inflate(mContext,
					R.layout.view_design_detail_start, null);
			((TextView) headView.findViewById(R.id.tv_name))
					.setText(detailItem.name);
			((TextView) headView.findViewById(R.id.tv_author))
					.setText(detailItem.author);
			((TextView) headView.findViewById(R.id.tv_time))
					.setText(detailItem.publishTime);

			((TextView) headView.findViewById(R.id.tv_desc_title)).setText(mContext.getString(R.string.design_title_surround,detailItem.shortDesc));
			((TextView) headView.findViewById(R.id.tv_desc)).setText(
					detailItem.getSpannedDescription());
			((TextView) headView.findViewById(R.id.tv_info)).setText(detailItem.downloadCount 
					+ " / " + MarketUtils.formatFileSize(detailItem.fileSize * 1024));
			views.add(headView);

			// Pages are built only for sections whose id is 1 to 7, so pager positions can fall
			// behind section indexes. For example, ids 1, 9, 2 give pages for the head, section 0
			// and section 2 at positions 0, 1 and 2.
			for (int i = 0; i < detailItem.sections.size(); i++) {
				DesignInfo di = detailItem.sections.get(i);
				View view = null;
				// Ids 1 to 4 differ only in layout: a picture from iconUrl, the name wrapped by
				// design_title_surround in tv_title, and the url text in tv_desc. Id 5 adds a
				// second picture from description and shows the name without a title, 6 has no
				// title, and 7 adjusts the scale type first.
				switch (di.id) {
				case 1:
					view = View.inflate(mContext,
							R.layout.view_design_detail_templet1, null);

					setPic0(view, di);

					((TextView) view.findViewById(R.id.tv_title)).setText(mContext.getString(R.string.design_title_surround,di.name));
					((TextView) view.findViewById(R.id.tv_desc))
							.setText(di.url);
					break;
				case 2:
					view = View.inflate(mContext,
							R.layout.view_design_detail_templet2, null);

					setPic0(view, di);

					((TextView) view.findViewById(R.id.tv_title)).setText(mContext.getString(R.string.design_title_surround,di.name));
					((TextView) view.findViewById(R.id.tv_desc))
							.setText(di.url);
					break;
				case 3:
					view = View.inflate(mContext,
							R.layout.view_design_detail_templet3, null);

					setPic0(view, di);

					((TextView) view.findViewById(R.id.tv_title)).setText(mContext.getString(R.string.design_title_surround,di.name));
					((TextView) view.findViewById(R.id.tv_desc))
							.setText(di.url);
					break;
				case 4:
					view = View.inflate(mContext,
							R.layout.view_design_detail_templet4, null);

					setPic0(view, di);

					((TextView) view.findViewById(R.id.tv_title)).setText(mContext.getString(R.string.design_title_surround,di.name));
					((TextView) view.findViewById(R.id.tv_desc))
							.setText(di.url);
					break;
				case 5:
					view = View.inflate(mContext,
							R.layout.view_design_detail_templet5, null);

					setPic0(view, di);
					setPic1(view, di);

					((TextView) view.findViewById(R.id.tv_desc0)).setText(di.name);
					((TextView) view.findViewById(R.id.tv_desc1))
							.setText(di.url);
					break;
				case 6:
					view = View.inflate(mContext,
							R.layout.view_design_detail_templet6, null);

					setPic0(view, di);

					((TextView) view.findViewById(R.id.tv_desc))
							.setText(di.url);
					break;
				case 7:
					view = View.inflate(mContext,
							R.layout.view_design_detail_templet7, null);

					ImageView iv = (ImageView) view.findViewById(R.id.iv_pic0);
					// When the screen width exceeds 720, the picture is stretched with FIT_XY; the
					// scale type is set before setPic0 starts loading the image.
					if (MarketUtils.getScreenWidth(mContext
							.getApplicationContext()) > 720) {
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
					}
					setPic0(view, di);

					((TextView) view.findViewById(R.id.tv_desc))
							.setText(di.url);
					break;
				}
				// A section with an unknown id gets no page, no map entry and no download binding.
				// The page label still counts all sections, so with 3 sections where the second is
				// skipped, the pages read 1/3 and 3/3.
				if (view == null) {
					continue;
				}

				((TextView) view.findViewById(R.id.tv_page)).setText((i + 1)
						+ "/" + detailItem.sections.size());
				
				ImageView next = ((ImageView) view.findViewById(R.id.iv_next));
				next.setOnClickListener(viewOncListener);
				// Only the page for the last section index hides its next arrow, using INVISIBLE
				// so that the layout keeps its space.
				if (i == detailItem.sections.size() - 1) {
					next.setVisibility(View.INVISIBLE);
				}

				View downloadView = view.findViewById(R.id.layout_download);
				downloadView.setOnClickListener(viewOncListener);
				ExchangeColorTextView operaText = (ExchangeColorTextView) downloadView
						.findViewById(R.id.tv_hint);
				ViewAnimator downloadBtn = (ViewAnimator) downloadView
						.findViewById(R.id.btn_download);
				// Both maps receive the same key together, which lets refreshDownloadBtn pair
				// their entries by index through valueAt.
				operaTextMap.put(i, operaText);
				vaStatusMap.put(i, downloadBtn);

				views.add(view);
			}

			// The adapter owns the page list from here on; refreshDownloadBtn then gives the new
			// buttons their initial state.
			setAdapter(new DetailPagerAdapter(views));
			refreshDownloadBtn();
		}
	}

	public void refreshDownloadBtn() {
		// Every bound page shows the same product, detailItem. Before setDetailData both maps are
		// empty, so a call from onResume does nothing.
		for (int i = 0; i < operaTextMap.size(); i++) {
			ProductViewHelper.bindDownloadState(mContext, detailItem,
					operaTextMap.valueAt(i), (View) vaStatusMap.valueAt(i),
					DownloadService.getSourceInfoMap(),
					DownloadService.getCachedTaskMap(), true);
		}
	}

	protected void resumeProduct(ProductItem product, int position) {
		DownloadService
				.startDownloadOrLimit(mContext.getApplicationContext(),
						product.productId);
	}

	/**
	 * Replaces the item and rebuilds every page; setting an item again puts the new views under
	 * the same keys in both maps.
	 */
	public void setDetailData(DesignDetailItem detailItem) {
		this.detailItem = detailItem;
		refreshDatas();
	}

	void setPic0(View view, DesignInfo di) {
		ImageView iv0 = (ImageView) view.findViewById(R.id.iv_pic0);
		// iconUrl feeds the first picture, and the shared loading listener observes each load.
		mImageLoader.displayImage(
				di.iconUrl,
				new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(iv0), false,
				mImageLoadingListener, false);
	}

	void setPic1(View view, DesignInfo di) {
		ImageView iv1 = (ImageView) view.findViewById(R.id.iv_pic1);
		// The second picture, used only by template 5, is loaded from di.description.
		mImageLoader.displayImage(
				di.description,
				new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(iv1), false,
				mImageLoadingListener, false);
	}

	public void showSdcardUnmountedHint() {
		Toast.makeText(mContext.getApplicationContext(),
				R.string.notify_nosdcard_for_opera, Toast.LENGTH_SHORT).show();
	}

	protected void startDownloadThread(long pid, String appName,int sourceFrom, int typeCode,
			int flagCode, String iconMd5, 
			String updateUrl,String packageName, String title, String downloadUrl, 
			String bannerUrl,String versionName,int versionNo, int installType, int subType,
			String previewFile, String icon, long timestamp, int directFrom,
			int fromCategory, int itemPosition, int apptype, int pos,
			String extraInfo, int categoryId, String iconurl, int intentFrom,int statisFlag) {
		// categoryId enters the statistics record as a string, so 12 becomes "12".
		TransInformation transInformation = StatisLogger
				.newDefaultTransInformation((TabIdProvider) null, mIntent).setCategoryId(
						categoryId + "");
		// The download is logged under the download channel's category, with the name
		// detail_download and the product id as its object.
		StatisConfiguration config = new StatisConfiguration.StatisConfigurationBuilder()
				.setCategory(StatisChannel.download.category)
				.setName("detail_download").setOptObj(pid + "")
				.setTransInfo(transInformation).build();
		// The arguments pass to DownloadService.startDownload in order, with 0.0 and several empty
		// strings filled in and the statistics configuration last.
		DownloadService.startDownload(mContext.getApplicationContext(), pid, appName, sourceFrom, typeCode, flagCode, iconMd5, 
				updateUrl, packageName, title, downloadUrl, 
				bannerUrl, versionName, versionNo, installType, subType,
				previewFile, icon, timestamp, directFrom, fromCategory,
				itemPosition, 0.0, iconurl, "", pos, "", extraInfo, categoryId, intentFrom, config);

	}

	/**
	 * Serves a fixed list of views that refreshDatas built once; the pages are never inflated
	 * again here.
	 */
	private class DetailPagerAdapter extends PagerAdapter {
		ArrayList<View> pages;

		public DetailPagerAdapter(ArrayList<View> pages) {
			super();
			this.pages = pages;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public float getPageWidth(int position) {
			// The head page takes three quarters of the pager width, so part of the first section
			// page shows beside it; every other page fills the full width.
			if (position == 0) {
				return 0.75f;
			} else {
				return 1f;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (pages.size() <= 0) {
				return null;
			}
			try {
				((ViewPager) container).addView(pages.get(position), 0);
			} catch (Exception e) {

			}
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity comparison is enough to
			// match a page to its key.
			return arg0 == arg1;
		}
	}
}
