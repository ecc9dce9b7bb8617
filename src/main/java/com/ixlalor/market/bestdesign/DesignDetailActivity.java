/*
 * Shows one design article as a swipeable pager of sections, switching viewSwitcher among its
 * content, loading/error and empty children. onCreate builds the views, registers an exposure
 * checker with ExposureManager and requests the article by id. The result then arrives through
 * clientDidGetResultObject or clientDidFailWithError, which pick the child to show. While resumed,
 * the activity is DownloadService's primary listener and forwards each status change to
 * DesignDetailView, which keeps the download buttons current. On the first article ever loaded, a
 * hand-gesture guide is prepared and a delayed message goes to DesignDetailHandler.
 */
package com.ixlalor.market.bestdesign;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.BaseActivity;
import com.ixlalor.market.cpd.exposure.ExposureChecker;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.common.StatusBarUtil;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.widget.LoadingView;

public class DesignDetailActivity extends BaseActivity implements
		View.OnClickListener, StatusChangeListener {
	Context context;
	ViewAnimator viewSwitcher;
	LoadingView loadingView;
	DesignDetailView detailView;
	ImageView backButton;
	int articleId;
	DesignDetailItem detailItem;
	ImageView guideHand;
	PopupWindow guideWindow;
	AnimationSet guideAnimation;
	int pageIndex = 0;
	boolean hasStatusPadding = false;
	Handler delayHandler = new DesignDetailHandler(DesignDetailActivity.this);
	RelativeLayout rootLayout;
	/**
	 * Registered with ExposureManager for the activity's whole life, but only started between
	 * onResume and onPause.
	 */
	ExposureChecker statusListener = new ExposureChecker();

	ViewPager.OnPageChangeListener pageChangeListener = new DesignDetailPageChangeListener(
			DesignDetailActivity.this);

	PageExposureEntry statusCallback = new PageExposureEntry(30,
			new DesignDetailExposureChecker(DesignDetailActivity.this));

	/**
	 * Child 1 of viewSwitcher hosts loadingView, which serves both the loading state and the error
	 * state.
	 */
	public void showError(String result) {
		loadingView.setErrorView(result);
		viewSwitcher.setDisplayedChild(1);
	}

	@Override
	public void clientDidFailWithError(int callbackID, int resultCode,
			String message, GenericRecord extra) {
		super.clientDidFailWithError(callbackID, resultCode, message, extra);
		// Integer.MAX_VALUE marks a failure whose message is shown as is; any other code shows the
		// generic product error string instead.
		if (resultCode == Integer.MAX_VALUE) {
			showError(message);
		} else {
			showError(getString(R.string.warning_get_product_error_1));
		}
	}

	@Override
	public void clientDidGetResultObject(Object jsonObjectStr, int returnCode) {
		super.clientDidGetResultObject(jsonObjectStr, returnCode);
		detailItem = (DesignDetailItem) jsonObjectStr;
		// A null result, or one with no sections, shows the empty child rather than an empty
		// pager.
		if (detailItem != null && detailItem.sections.size() > 0) {
			detailView.setDetailData(detailItem);
			if (AppPreferences.isFirstGoDesignDetail(getApplicationContext())) {
				// The flag is cleared before the guide is built, so the guide is attempted only on
				// the first article that loads, even if showGuide throws.
				AppPreferences.setFirstGoDesignDetail(
						getApplicationContext(), false);
				showGuide();
				// The handler receives message 3 after 300 ms; what it does with it is decided by
				// DesignDetailHandler.
				delayHandler.sendEmptyMessageDelayed(3, 300);
			}
			showContent();
		} else {
			showEmpty();
		}
	}

	void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		// Picks one of the two backgrounds at random each time the activity is created.
		if(MarketUtils.getRandomZeroOrOne()==0){
			rootLayout.setBackgroundResource(R.drawable.bg_purple);
		}else{
			rootLayout.setBackgroundResource(R.drawable.bg_gray);
		}
		// Padding is added only if hasStatusPadding is already true at this point; it is set in
		// initStatusBar.
		if (hasStatusPadding) {
			rootLayout.setPadding(rootLayout.getPaddingLeft(),
					MarketUtils.getStatusBarHeight(this),
					rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
		}
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setBackgroudTran();
		loadingView.setOnClickListener(this);
		viewSwitcher = (ViewAnimator) findViewById(R.id.view_switch);
		detailView = (DesignDetailView) findViewById(R.id.ddv);
		detailView.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void initStatusBar() {
		// Records whether the translucent status bar was applied; initViews reads this flag to pad
		// the root layout by the status bar height.
		hasStatusPadding = StatusBarUtil.setTranslucentStatusBar(this, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hint:
			// The hint retries only when loadingView reports that the last attempt needs it;
			// otherwise the tap is ignored.
			if (loadingView.isNeedRetry()) {
				retryLoad();
			}
			break;
		case R.id.iv_back:
			finish();
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_detail);
		context = DesignDetailActivity.this;
		// initViews must run before loadData, because showLoading uses loadingView and
		// viewSwitcher.
		initViews();
		// The id arrives as a long extra and is narrowed to int; a missing extra gives -1, which
		// is still sent in the request.
		articleId = (int) this.getIntent().getLongExtra(
				"extra.key.article.id", -1);

		// The checker gets its key and its page entry before it is added to ExposureManager;
		// onDestroy removes it again.
		statusListener.changeKey(29);
		statusListener.addTarget(statusCallback);
		ExposureManager.getInstance().addChecker(statusListener);

		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ExposureManager.getInstance().removeChecker(statusListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (statusListener != null) {
			statusListener.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-registers on every resume so that download status changes reach this activity, then
		// rebinds the buttons, whose state may have changed while paused.
		DownloadService.setPrimaryListener(this);
		DownloadService.setStatusCheckEnabled(true);
		detailView.refreshDownloadBtn();

		if (statusListener != null) {
			statusListener.start();
		}
	}

	@Override
	public void onStatusChange(long productID, int status, String extra) {
		// Only forwards the change; DesignDetailView moves the refresh onto the UI thread itself.
		detailView.onStatusChange(productID, status, extra);
	}

	void showGuide() {
		try {
			View popWindow = LayoutInflater.from(context).inflate(
					R.layout.view_pop_window_guide, null);
			guideHand = (ImageView) popWindow.findViewById(R.id.iv_hand);
			// AnimationSet(false) lets each child animation keep its own interpolator, and
			// fillAfter leaves the hand at its end point, shifted left and fully transparent.
			guideAnimation = new AnimationSet(false);
			guideAnimation.setFillAfter(true);
			guideAnimation
					.setAnimationListener(new DesignDetailAnimationListener(
							DesignDetailActivity.this));

			// The hand slides from 25% of the screen width right of its layout position to 15%
			// left of it over 2 s. On a 1080 px screen that is from +270 px to -162 px, while it
			// fades from opaque to invisible.
			TranslateAnimation xAnim = new TranslateAnimation(0.25f
					* MarketUtils.getScreenWidth(this), -0.15f
					* MarketUtils.getScreenWidth(this), 0, 0);
			xAnim.setDuration(2000);
			xAnim.setFillAfter(true);

			AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
			alphaAnim.setDuration(2000);
			alphaAnim.setFillAfter(true);

			guideAnimation.addAnimation(xAnim);
			guideAnimation.addAnimation(alphaAnim);
			guideHand.startAnimation(guideAnimation);
			guideHand.setVisibility(View.VISIBLE);

			guideWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// A non-touchable popup lets touches reach the pager beneath it; the pager's touch
			// handling is replaced with DesignDetailTouchListener.
			guideWindow.setTouchable(false);

			findViewById(R.id.ddv).setOnTouchListener(
					new DesignDetailTouchListener(DesignDetailActivity.this));
			guideWindow.setAnimationStyle(R.style.PopWindowAnimStyle);
			guideWindow.setBackgroundDrawable(new BitmapDrawable());

		} catch (Exception ex) {

		}
	}

	void loadData() {
		showLoading();
		// Shows the loading state first; the response later replaces it through the client
		// callbacks.
		RequestSender.sendProductArticle(this, articleId);
	}

	void retryLoad() {
		loadData();
	}

	void showLoading() {
		loadingView.initLoadingView();
		viewSwitcher.setDisplayedChild(1);
	}

	void showEmpty() {
		viewSwitcher.setDisplayedChild(2);
	}

	void showContent() {
		viewSwitcher.setDisplayedChild(0);
	}
}
