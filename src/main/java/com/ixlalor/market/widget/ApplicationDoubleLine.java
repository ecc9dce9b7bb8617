/*
 * Shows one app as an icon, a name and a size, with a single action button whose label, progress
 * and integer tag follow that product's purchase, download and install state. setProduct binds a
 * ProductItem, either directly or between a disappear and appear animation, and then calls
 * updateInstallStatusView, which asks DownloadActions for a button state and writes a tag onto
 * btnDownload. A tap on downloadWrapper goes through onClick to clickDownload, which reads that
 * tag back and runs the matching action. initDownloadManager must be called first, because the
 * install, buy, download and open paths need mActivity and downloadManager.
 */
package com.ixlalor.market.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.gift.ProductDownloadManager;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.activity.PurchaseActivity;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.UserCenterHelper;

public class ApplicationDoubleLine extends FrameLayout implements View.OnClickListener, ProductActionListener {
	static final String TAG = "APPDL";
	TextView tvAppName = null, tvAppSize = null;
	MarketImageView ivIcon = null;
	ProductItem productItem = null;
	Context ctx = null;
	protected AsyncImageLoader imageLoader;
	ProductDownloadManager downloadManager = null;
	View app = null;
	protected View llDownload;
	/**
	 * Its tag holds the action code that clickDownload reads, and its progress is set from 0 to
	 * 100 alongside operaText.
	 */
	protected ProgressBar btnDownload;
	protected View downloadWrapper;
	protected ExchangeColorTextView operaText;
	AppDownloadListener mAppDownloadListener = null;

	Animation appScaleZoomIn = null;
	Animation appScaleZoomOut = null;
	Animation appRotateClockwise = null;
	Animation appRotateAnticlockwise = null;

	Animation alphaIn = null;
	Animation alphaOut = null;

	Animation scaleZoomIn = null;
	Animation scaleZoomOut = null;

	Animation rotateRepeat = null;
	TabIdProvider Tab_Id = null;
	/**
	 * Both values are handed to ProductDownloadManager in initDownloadManager. position stays -1
	 * until setProduct receives an exposure record.
	 */
	int SourceCode = -1;
	int position = -1;
	Activity mActivity = null;
	ViewGroup localViewGroup = null;
	ExposureRecord mExposureCount = null;
	public ApplicationDoubleLine(Context context) {
		this(context, null);
	}

	public ApplicationDoubleLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both other constructors end up here, so every view and animation field is set once
	 * construction finishes.
	 */
	public ApplicationDoubleLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}


	/**
	 * The listener is told before the manager is called. If initDownloadManager never ran, the tap
	 * is only logged and nothing downloads.
	 */
	private void download() {
		if(mAppDownloadListener!=null){
			mAppDownloadListener.onDownloadStart(productItem);
		}
		if (downloadManager != null) {
			downloadManager.handleItemClick(mActivity, productItem, position);
		} else {
			AppLog.logTimestamped(TAG, "must init DownloadManager,"
					+ "call initDownloadManager(Activity activity,int sourceCode,IStatisTabIdInter tabID)");
		}
	}

	/**
	 * Tag 10 makes clickDownload open the installed product.
	 */
	private int getInstallOperaTag() {
		return 10;
	}

	/**
	 * The label depends only on whether the id is in the application-wide cachedIds set.
	 */
	private String getInstallOperaText(long productId) {
		if (OPPOMarketApplication.cachedIds.contains(productId)) {
			return ctx.getString(R.string.setting);
		} else {
			return ctx.getString(R.string.download_open);
		}
	}

	/**
	 * DownloadActions.openFile attempts the install. When its dialog reports OK, the view is
	 * re-tagged 6 and clickDownload runs again, so the download branch takes over. That second
	 * pass also calls onClickDownload on the listener again.
	 */
	private void installAppCheckFileExist(final Activity activity, final DownloadInfo info, final View view) {
		DownloadActions.openFile(activity, info, new DialogHelper.InfoDialogListener() {

			@Override
			public void onInfoDialogOK(int which) {
				// file is gone: fall back to downloading it again
				view.setTag(6);
				clickDownload(view);
			}
		});
	}

	/**
	 * The view argument is ignored. Both the download tag (6) and the upgrade tag (5) reach
	 * download() through here.
	 */
	final void processDownload(View v) {
		download();
	}

	/**
	 * Both overloads reset the text colour to b6, overriding any setTextColor made just before.
	 * Branches that need another colour must set it after this call.
	 */
	private void setOperaTextandDrawable(int warnText) {
		operaText.setText(warnText);
		operaText.setTextColor(ctx.getResources().getColor(R.color.color_market_style_b6));
	}

	private void setOperaTextandDrawable(CharSequence warnText) {
		operaText.setText(warnText);
		operaText.setTextColor(ctx.getResources().getColor(R.color.color_market_style_b6));
	}

	// download status: 0 running, 1 pending, 2 paused, 7 connecting, 8 failed
	private void showInstallingView(long productID) {
		DownloadInfo info = MarketCacheStore.getDownloadById(ctx, productID);
		// The background is restored first because the status 8 branch clears it with
		// setBackgroundColor(0x00000000). Without this reset, a later refresh would keep that
		// cleared background.
		llDownload.setBackgroundResource(R.drawable.list_download_btn_normal_bg);
		if (info == null) {
			setOperaTextandDrawable(R.string.download_waiting);
			btnDownload.setEnabled(false);
			btnDownload.setBackgroundResource(R.drawable.app_double_line_download_progress);
			operaText.setTextColor(0xFF279A8B);
			btnDownload.setProgress(0);
			operaText.updateProgress(0);
		} else if (info.status == 0) {
			btnDownload.setBackgroundResource(R.drawable.app_double_line_download_progress);
			operaText.setTextColor(0xFF279A8B);
			setOperaTextandDrawable(ProductViewHelper.formatPercent(info));
			// The bar takes the percent cut to an int, while operaText gets the value unconverted.
			btnDownload.setProgress((int) ProductViewHelper.getProgressPercent(info));
			operaText.updateProgress(ProductViewHelper.getProgressPercent(info));
			// Tag 8 makes the next tap pause the download.
			btnDownload.setTag(8);
		} else if (info.status == 2) {
			btnDownload.setBackgroundResource(R.drawable.app_double_line_download_progress);
			operaText.setTextColor(0xFF279A8B);
			setOperaTextandDrawable(ctx.getString(R.string.resume_download_text));
			btnDownload.setProgress((int) ProductViewHelper.getProgressPercent(info));
			operaText.updateProgress(ProductViewHelper.getProgressPercent(info));
			// Tag 9 makes the next tap resume the download through DownloadService.
			btnDownload.setTag(9);
		} else if (info.status == 8) {
			setOperaTextandDrawable(ctx.getString(R.string.retry_download_text));
			operaText.setTextColor(ctx.getResources().getColor(R.color.color_market_style_b1));
			llDownload.setBackgroundColor(0x00000000);
			btnDownload.setBackgroundResource(R.drawable.list_download_btn_retry_bg);
			btnDownload.setProgress(0);
			operaText.updateProgress(0);
			btnDownload.setTag(14);
		} else if (info.status == 1) {
			btnDownload.setBackgroundResource(R.drawable.app_double_line_download_progress);
			operaText.setTextColor(0xFF279A8B);
			setOperaTextandDrawable(R.string.download_waiting);
			btnDownload.setProgress((int) ProductViewHelper.getProgressPercent(info));
			operaText.updateProgress(ProductViewHelper.getProgressPercent(info));
			btnDownload.setTag(8);
		} else if (info.status == 7) {
			setOperaTextandDrawable(R.string.connecting);
			btnDownload.setTag(13);
		}
	}

	/**
	 * Plays the zoom-out and anticlockwise rotation together on the whole row, with a shared
	 * interpolator. Fill-after keeps the last frame in place.
	 */
	public void appear(Animation.AnimationListener al) {
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(appScaleZoomOut);
		as.addAnimation(appRotateAnticlockwise);
		as.setFillAfter(true);
		as.setFillEnabled(true);

		if (al != null) {
			as.setAnimationListener(al);
		}
		this.startAnimation(as);
	}

	/**
	 * Animates only the icon and the two texts. The Animation objects are reused, so passing null
	 * leaves any listener from an earlier call attached to scaleZoomOut.
	 */
	public void appear1(Animation.AnimationListener al) {
		scaleZoomOut.setFillAfter(true);
		scaleZoomOut.setFillEnabled(true);

		alphaIn.setFillAfter(true);
		alphaIn.setFillEnabled(true);

		if (al != null) {
			scaleZoomOut.setAnimationListener(al);
		}

		ivIcon.startAnimation(scaleZoomOut);
		tvAppName.startAnimation(alphaIn);
		tvAppSize.startAnimation(alphaIn);
	}

	// button tags: 1 install, 2 buy, 5 upgrade, 6 download, 8 pause, 9/14 resume, 10 open
	protected void clickDownload(final View view) {
		if (mAppDownloadListener != null) {
			mAppDownloadListener.onClickDownload(productItem);
		}
		DownloadInfo info = DownloadActions.getDownloadInfo(productItem.productId, productItem.packageName,
				productItem.name, null);

		int downloadOpera = 0;
		try {
			// A missing tag fails the Integer unboxing with a NullPointerException, and a
			// non-Integer tag throws ClassCastException. Either way downloadOpera stays 0 and the
			// default case does nothing.
			downloadOpera = (Integer) view.getTag();
		} catch (Exception e) {
			// no usable tag: nothing to do
		}
		switch (downloadOpera) {
		case 1:
			if (mActivity != null) {
				installAppCheckFileExist(mActivity, info, view);
			}
			break;
		case 2:
			// The buy path runs inside handleFitAction's callback. A logged-out user is sent to
			// log in. Otherwise PurchaseActivity opens with a ProductDetail holding only the id
			// and name, plus the resource type, under request code 10.
			productItem.handleFitAction(ctx, new ProductItem.ActionCallback() {

				@Override
				public void process() {
					if (mActivity != null) {
						if (!UserCenterHelper.isLoggedIn(getContext())) {
							UserCenterHelper.login(mActivity);
						} else {
							Intent intent = new Intent(getContext(), PurchaseActivity.class);
							// FLAG_ACTIVITY_SINGLE_TOP reuses a PurchaseActivity already at the
							// top of the task instead of stacking another copy.
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							ProductDetail pd = new ProductDetail();
							pd.productId = productItem.productId;
							pd.name = productItem.name;
							intent.putExtra("extra.key.product.detail", (Parcelable) pd);
							intent.putExtra("extra.key.resource.type", productItem.resourceType);
							mActivity.startActivityForResult(intent, 10);
						}
					}
				}

				@Override
				public void processAfterCancel() {

				}
			});
			break;
		case 6:
			productItem.handleFitAction(ctx, new ProductItem.ActionCallback() {

				@Override
				public void process() {
					processDownload(view);
				}

				@Override
				public void processAfterCancel() {

				}
			});

			break;
		case 5:
			// The upgrade tag takes the same gated download path as tag 6.
			productItem.handleFitAction(ctx, new ProductItem.ActionCallback() {

				@Override
				public void process() {
					processDownload(view);
				}

				@Override
				public void processAfterCancel() {

				}
			});

			break;
		case 8:
			if (info != null) {
				DownloadService.pauseDownload(ctx, productItem.productId);
			}
			break;
		case 9:
		case 14:
			if (info != null) {
				// Resuming uses info.pid, while pausing above uses productItem.productId.
				DownloadService.startDownloadOrLimit(ctx, info.pid);
			}
			break;
		case 10:
			if (info != null) {
				// Records a stats event, then builds a TransInformation with no tab provider, the
				// host intent (null without an activity) and the category id as a string.
				StatsReporter.recordStatsAsync(ctx, 13115);
				TransInformation trans = StatisLogger.newDefaultTransInformation((TabIdProvider) null, getIntent())
						.setCategoryId("" + productItem.categoryId);
				DownloadActions.openProductWithStat(ctx, info, trans);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The reverse of appear: zoom-in plus clockwise rotation on the whole row.
	 */
	public void disappear(Animation.AnimationListener al) {
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(appScaleZoomIn);
		as.addAnimation(appRotateClockwise);
		as.setFillAfter(true);
		as.setFillEnabled(true);

		if (al != null) {
			as.setAnimationListener(al);
		}
		this.startAnimation(as);
	}

	/**
	 * The icon's zoom-in and the texts' fade-out both start 300 ms late, so the icon's rotation
	 * runs alone at first. The listener sits on the set, and setProduct swaps in the new content
	 * when the set ends.
	 */
	public void disappear1(Animation.AnimationListener al) {
		rotateRepeat.setFillAfter(true);
		rotateRepeat.setFillEnabled(true);

		scaleZoomIn.setFillAfter(true);
		scaleZoomIn.setFillEnabled(true);
		scaleZoomIn.setStartOffset(300);

		alphaOut.setFillAfter(true);
		alphaOut.setFillEnabled(true);
		alphaOut.setStartOffset(300);

		AnimationSet as = new AnimationSet(true);
		as.addAnimation(rotateRepeat);
		as.addAnimation(scaleZoomIn);

		as.setFillAfter(true);
		as.setFillEnabled(true);

		if (al != null) {
			as.setAnimationListener(al);
		}

		ivIcon.startAnimation(as);
		tvAppName.startAnimation(alphaOut);
		tvAppSize.startAnimation(alphaOut);
	}

	/**
	 * Returns null before initDownloadManager and after release.
	 */
	public Intent getIntent() {
		if (mActivity != null) {
			return mActivity.getIntent();
		}
		return null;
	}

	public ProductItem getProduct() {
		return productItem;
	}

	/**
	 * Returns -1 while no product is bound.
	 */
	public long getProductID() {
		return productItem != null ? productItem.productId : -1;
	}

	/**
	 * The activity must already have a window, because its decor view is read here. The
	 * TransInformation is built once, from the tab provider and intent as they are at this call.
	 */
	public void initDownloadManager(Activity activity, int sourceCode, TabIdProvider tabID) {
		this.mActivity = activity;
		this.Tab_Id = tabID;
		this.SourceCode = sourceCode;
		localViewGroup = (ViewGroup) activity.getWindow().getDecorView();
		this.downloadManager = new ProductDownloadManager(this.SourceCode, -1, -1,
				StatisLogger.newDefaultTransInformation(this.Tab_Id, getIntent()));
	}

	/**
	 * The layout is inflated with this view as its parent. After inflation, only downloadWrapper
	 * gets this view as its click listener.
	 */
	void initView(Context context) {
		this.ctx = context;
		imageLoader = new AsyncImageLoader(ctx);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_app_double_line, this);

		app = findViewById(R.id.ll_app);
		ivIcon = (MarketImageView) findViewById(R.id.iv_icon);
		tvAppName = (TextView) findViewById(R.id.tv_app_name);
		tvAppSize = (TextView) findViewById(R.id.tv_size);
		btnDownload = (ProgressBar) findViewById(R.id.btn_download);
		llDownload = findViewById(R.id.ll_download);
		downloadWrapper = findViewById(R.id.download_wrapper);
		downloadWrapper.setOnClickListener(this);
		operaText = (ExchangeColorTextView) findViewById(R.id.opera_text);

		appScaleZoomIn = AnimationUtils.loadAnimation(ctx, R.anim.application_scale_zoom_in_anim);
		appScaleZoomOut = AnimationUtils.loadAnimation(ctx, R.anim.application_scale_zoom_out_anim);
		appRotateClockwise = AnimationUtils.loadAnimation(ctx, R.anim.application_rotate_clockwise_anim);
		appRotateAnticlockwise = AnimationUtils.loadAnimation(ctx, R.anim.application_rotate_anticlockwise_anim);

		alphaIn = AnimationUtils.loadAnimation(ctx, R.anim.alpha_in);
		alphaOut = AnimationUtils.loadAnimation(ctx, R.anim.alpha_out);

		scaleZoomIn = AnimationUtils.loadAnimation(ctx, R.anim.anim_scale_zoom_in);
		scaleZoomOut = AnimationUtils.loadAnimation(ctx, R.anim.anim_scale_zoom_out);
		rotateRepeat = AnimationUtils.loadAnimation(ctx, R.anim.anim_rotate_repeat);

		// These durations override whatever the animation resources set, giving both fades 500 ms.
		alphaIn.setDuration(500);
		alphaOut.setDuration(500);
	}

	@Override
	public void noDownloadProduct(ProductItem productItem, int position,View v) {
	}

	@Override
	public void onClick(View v) {
		// Only download_wrapper is registered, and btnDownload is passed instead of v because the
		// action tag lives on btnDownload.
		switch (v.getId()) {
		case R.id.download_wrapper:
			clickDownload(btnDownload);
			break;
		default:
			break;
		}

	}

	/**
	 * Updates the record bound by the last setProduct. Without a record, nothing happens.
	 */
	public void refreshExposureTime() {
		if (mExposureCount != null)
			mExposureCount.exposeTime = System.currentTimeMillis();
	}

	/**
	 * With mActivity null, the install and buy branches do nothing, getIntent returns null, and
	 * download() passes null to the manager.
	 */
	public void release() {
		mActivity = null;
	}

	public void setInstalledListener(AppDownloadListener appInstalledListener) {
		this.mAppDownloadListener = appInstalledListener;
	}

	public void setProduct(ProductItem productItem, boolean hasAnim) {
		setProduct(productItem, hasAnim, null);
	}

	/**
	 * A null item makes the row INVISIBLE, so it keeps its layout space, and the previous item,
	 * exposure record and position are left as they were.
	 */
	public void setProduct(final ProductItem productItem, final boolean hasAnim, ExposureRecord exposeRecord) {
		if (productItem == null) {
			app.setVisibility(View.INVISIBLE);
		} else {
			if (exposeRecord != null) {
				int localType = 0;
				// Types 40 to 44 map to 0 to 4, and any other type maps to 0. For example, type 42
				// with index 1 gives position 1 + 2*2 = 5. Without a record, position keeps its
				// earlier value.
				switch (exposeRecord.type) {
				case 40:
					localType = 0;
					break;
				case 41:
					localType = 1;
					break;
				case 42:
					localType = 2;
					break;
				case 43:
					localType = 3;
					break;
				case 44:
					localType = 4;
					break;
				default:
					localType = 0;
					break;
				}
				position = exposeRecord.index + (localType * 2);
			}
			// On the animated path, productItem changes only when disappear1 ends, so getProduct
			// still returns the old item during the animation. The click listener is removed at
			// the start and put back at the end, so taps in between are ignored.
			if (hasAnim) {
				if (app.getVisibility() != View.VISIBLE) {
					app.setVisibility(View.VISIBLE);
				}

				disappear1(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						ApplicationDoubleLine.this.productItem = productItem;
						ivIcon.setVisibility(View.VISIBLE);

						tvAppName.setText(productItem.name);
						// fileSize is multiplied by 1024 in long arithmetic before formatting, so
						// 2048 becomes 2,097,152 without int overflow.
						tvAppSize.setText(MarketUtils.formatFileSize(productItem.fileSize * 1024L));
						imageLoader.loadImage(productItem.iconUrl, new ImageViewAware(ivIcon), true, true);
						updateInstallStatusView();

						appear1(null);
						downloadWrapper.setOnClickListener(ApplicationDoubleLine.this);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
						downloadWrapper.setOnClickListener(null);
					}
				});
			} else {
				app.setVisibility(View.VISIBLE);
				this.productItem = productItem;
				tvAppName.setText(productItem.name);
				tvAppSize.setText(MarketUtils.formatFileSize(productItem.fileSize * 1024L));
				imageLoader.loadImage(productItem.iconUrl, new ImageViewAware(ivIcon), true, true);
				updateInstallStatusView();
			}
			// The record is stored at once, even while an animation is still running. It is also
			// set as a view tag under tag_exposure_count.
			mExposureCount = exposeRecord;
			setTag(R.id.tag_exposure_count, mExposureCount);
		}
	}

	@Override
	public void startdownloadProduct(ProductItem productItem, int position,View v) {
		download();
	}

	/**
	 * Colour, progress, background and enabled state are reset before the switch so nothing left
	 * over from an earlier product shows. An unknown state applies only these resets and leaves
	 * the old tag in place.
	 */
	public void updateInstallStatusView() {
		if (productItem == null)
			return;
		operaText.setTextColor(ctx.getResources().getColor(R.color.color_market_style_b6));
		btnDownload.setProgress(0);
		btnDownload.setBackgroundResource(R.drawable.app_double_line_download_progress);
		int optType = DownloadActions.getButtonState(ctx, productItem.payCategory, productItem.productId,
				productItem.packageName);
		btnDownload.setEnabled(true);
		switch (optType) {
		case 1:
			setOperaTextandDrawable(R.string.download);
			btnDownload.setTag(6);
			break;
		case 2:
			// payCategory 5 shows a points price, and any other category shows the money price.
			if (productItem.payCategory == 5) {
				setOperaTextandDrawable(ctx.getString(R.string.unit_point, productItem.point));
			} else {
				setOperaTextandDrawable(ctx.getString(R.string.unit_O, productItem.price));
			}
			btnDownload.setTag(2);
			break;
		case 3:
			if (productItem.payCategory == 5) {
				setOperaTextandDrawable(ctx.getString(R.string.unit_point, productItem.point));
			} else {
				setOperaTextandDrawable(ctx.getString(R.string.unit_O, productItem.price));
			}
			btnDownload.setTag(2);
			break;
		// With a download record, status 3 shows the install label with tag 1. Statuses 4 and 6
		// show a disabled, full bar and keep the previous tag. Any other status, or no record,
		// goes to showInstallingView.
		case 4: {
			DownloadInfo info = MarketCacheStore.getDownloadById(ctx, productItem.productId);
			if (info == null) {
				showInstallingView(productItem.productId);
			} else if (info.status == 3) {
				setOperaTextandDrawable(R.string.click_install);
				btnDownload.setTag(1);
				btnDownload.setProgress(0);
				operaText.updateProgress(0);
				btnDownload.setTag(1);
			} else if (info.status == 4 || info.status == 6) {
				setOperaTextandDrawable(R.string.installing);
				btnDownload.setEnabled(false);
				btnDownload.setProgress(100);
				operaText.updateProgress(100);
			} else {
				showInstallingView(productItem.productId);
			}
			break;
		}
		case 5:
			btnDownload.setProgress(0);
			operaText.updateProgress(0);
			// The listener hears onInstalledFinish on every refresh that finds the installed
			// state, not only the first one.
			setOperaTextandDrawable(getInstallOperaText(productItem.productId));
			btnDownload.setTag(getInstallOperaTag());
			if (mAppDownloadListener != null) {
				mAppDownloadListener.onInstalledFinish(productItem);
			}
			break;
		case 6:
			setOperaTextandDrawable(R.string.re_download);
			btnDownload.setTag(6);
			break;
		case 7:
			btnDownload.setProgress(0);
			operaText.updateProgress(0);
			setOperaTextandDrawable(R.string.upgrade);
			btnDownload.setTag(5);
			break;
		default:
			break;
		}
	}

	/**
	 * onClickDownload fires on every tap before the action runs. onDownloadStart fires only when
	 * download() runs.
	 */
	public interface AppDownloadListener {

		void onDownloadStart(ProductItem product);

		void onClickDownload(ProductItem product);

		void onInstalledFinish(ProductItem product);
	}

}
