/*
 * Base for fragments whose view is a frame holding a loading view, a no-data view and a content
 * container; the show methods each leave exactly one of them visible. onCreateView inflates that
 * frame, lets the subclass fill the container through initContent, and starts in the loading
 * state. reload, which the retry hint also triggers, goes back to loading and calls
 * loadRemoteData; the subclass later calls showContent, animateContentIn, showError or showNoData.
 * Raw response bytes are cached under a per-class key, and messages posted to handler reach
 * onMessage only while the fragment is still reachable.
 */
package com.ixlalor.market.fargment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import color.support.v4.app.Fragment;

import com.ixlalor.market.R;
import com.ixlalor.market.listener.MessageListener;
import com.ixlalor.market.model.BackgroundHandlerThread;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.NoDataView;

import java.lang.ref.WeakReference;

import org.apache.commons.codec.binary.Base64;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements TabPage, MessageListener, ResultCallback, TabIdProvider, View.OnClickListener {

	public Bundle arguments;// 包含参数集合
	public Activity activity;// 当前Activity
	public WeakCallbackHandler handler;
	public View rootView;// 布局视图
	private FrameLayout contentContainer;// 主内容容器
	private LoadingView loadingView;// 界面载入动画
	private NoDataView noDataView;// 没有数据
	/**
	 * Base64 of the simple class name, so each subclass caches under its own key; MineFragment,
	 * for example, gives TWluZUZyYWdtZW50.
	 */
	public String cacheKey = new String(Base64.encodeBase64(getClass().getSimpleName().getBytes()));// fragment标识

	/**
	 * Handler() binds to the looper of the thread that constructs the fragment, and it holds this
	 * fragment only weakly, so queued messages do not keep it alive.
	 */
	public BaseFragment() {
		// 初始化Handler
		this.handler = new WeakCallbackHandler(this);
	}

	public static Looper getBackgroundLooper() {
		return BackgroundHandlerThread.getBackgroundLooper();
	}

	/**
	 * 初始化布局
	 */
	private View createLoadingLayout(LayoutInflater inflater, ViewGroup container) {

		View view = inflater.inflate(R.layout.fragment_base_loading, null, false);

		// customView and contentContainer are the same content_view frame, so whatever initContent
		// adds is what showContent reveals.
		FrameLayout customView = (FrameLayout) view.findViewById(R.id.content_view);
		// 数据加载视图
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		loadingView.setOnClickListener(this);

		noDataView = (NoDataView) view.findViewById(R.id.view_no_data);
		// 内容容器
		contentContainer = (FrameLayout) view.findViewById(R.id.content_view);
		// 为内容容器添加子视图
		initContent(customView);
		return view;
	}

	/**
	 * 重新加载数据
	 */
	protected void reload() {
		showLoading();
		loadRemoteData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = createLoadingLayout(inflater, container);
		// The view stays on loading until a subclass switches it to another state.
		showLoading();
		return rootView;
	}


	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		arguments = getArguments();
		// After onCreate, arguments is never null, so subclasses can read it without checking.
		if (arguments == null) {
			arguments = new Bundle();
		}

		activity = getActivity();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 加载远程数据
	 */
	public abstract void loadRemoteData();

	public abstract void onLoadFinished();


	/**
	 * 显示内容容器
	 */
	public void showContent() {
		contentContainer.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
	}


	@Override
	public void onMessage(Message msg) {

	}

	/**
	 * 初始化内容容器
	 */
	public abstract void initContent(ViewGroup content);

	boolean animating = false;

	public void animateContentIn() {
		// Runs only when no transition is in progress and the content is not already the visible
		// view; BaseFragmentAnimationListener clears the animating flag when the exit animation
		// ends.
		if (!animating && contentContainer != getCurrentView()) {
			animating = true;
			// The container is made visible before the animations so that the enter animation can
			// be seen; getCurrentView still returns the loading or no-data view, because those are
			// checked first.
			contentContainer.setVisibility(View.VISIBLE);
			Animation preAnimation = getCurrentView().getAnimation();
			Animation enter;
			Animation exit;
			try {
				enter = AnimationUtils.loadAnimation(activity, getEnterAnimationRes());
				// If the current view is already mid-animation, the transition is skipped and the
				// content is shown at once.
				if (preAnimation != null && preAnimation.hasStarted() && !preAnimation.hasEnded()) {
					showContent();
					animating = false;
					return;
				}
				exit = AnimationUtils.loadAnimation(activity, R.anim.loading_view_content_exit);
			} catch (NumberFormatException e) {
				showContent();
				animating = false;
				return;
			}
			exit.setAnimationListener(new BaseFragmentAnimationListener(this));
			// Both animations start together, but only the exit animation has a listener, so its
			// end decides when the other views are hidden.
			getCurrentView().startAnimation(exit);
			contentContainer.startAnimation(enter);
		}
	}

	public void showError(String errorText) {
		loadingView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		contentContainer.setVisibility(View.GONE);
    loadingView.setErrorView(errorText);
	}

	/**
	 * Show that no data is found. This view will cover
	 * the main view and make itself visible.
	 */
	public void showNoData() {
		loadingView.setVisibility(View.GONE);
		contentContainer.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		contentContainer.setVisibility(View.GONE);
		loadingView.initLoadingView();
	}

	/**
	 * 进入内容容器动画
	 */
	public int getEnterAnimationRes() {
		return R.anim.loading_view_content_enter;
	}

	/**
	 * Precedence is loading, then no data, then content, so when several views are visible the
	 * loading view wins.
	 */
	public View getCurrentView() {
		if (loadingView.getVisibility() == View.VISIBLE) {
			return loadingView;
		}

		if (noDataView.getVisibility() == View.VISIBLE) {
			return noDataView;
		}

		return contentContainer;
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	// 标签查询接口
	@Override
	public String getTabId(int suggestFlag) {
		return "";
	}

	public Dialog createDialog(int dialogId, Bundle args) {
		return null;
	}

	/**
	 * Observers are held while the fragment is resumed; subclasses add theirs after super.
	 */
	@Override
	public void onResume() {
		super.onResume();
		registerObserver();
	}

	@Override
	public void onPause() {
		// Observers are released before the superclass pauses, mirroring onResume, which registers
		// them after super.onResume.
		unregisterObserver();
		super.onPause();
	}

	/**
	 * onClear runs once as the fragment is destroyed, before the superclass.
	 */
	@Override
	public void onDestroy() {
		onClear();
		super.onDestroy();
	}

	public void registerObserver() {
	}

	public void unregisterObserver() {
	}

	public void onClear() {
	}

	@Override
	public void clientGetResult(int responseCode, String description, int actionType) {

	}

	@Override
	public void clientDidSerializeResultObject(Object resultObj, int actionType) {

	}

	@Override
	public void clientDidGetResultObject(Object resultObj, int actionType) {

	}

	@Override
	public void clientGetPbBytes(byte[] resultBytes, String url, int actionType) {
		// Fetched here in case bytes arrive before onCreate(Bundle) has set activity.
		if (this.activity == null) {
			this.activity = getActivity();
		}

		// Stores the raw bytes and their url under this class's cacheKey, which keeps the caches
		// of different fragment classes apart.
		MarketCacheStore.saveCache(this.activity, this.cacheKey, 0, url, resultBytes, false);
		AppLog.logTimestamped("market", "缓存数据写入文件");
	}

	@Override
	public void clientDidFailWithError(int responseCode, int errorCode, String errorMsg, GenericRecord errorMessage) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hint:
			// Only a view with id tv_hint triggers a retry, and only when the loading view reports
			// that one is needed; reload then shows loading again and calls loadRemoteData.
			if (loadingView.isNeedRetry())
				reload();
			break;
		default:
			break;
		}
	}

	/**
	 * Forwards each message to a MessageListener held through a WeakReference; once the listener
	 * has been collected, or if null was passed, messages are dropped silently.
	 */
	public static class WeakCallbackHandler extends Handler {

		private WeakReference<MessageListener> callbackRef = null;

		public WeakCallbackHandler(MessageListener callback) {
			if (callback != null && callback instanceof MessageListener) {
				this.callbackRef = new WeakReference<MessageListener>(callback);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (this.callbackRef != null) {
				MessageListener callback = this.callbackRef.get();
				if (callback != null) {
					callback.onMessage(msg);
				}
			}
		}
	}
}
