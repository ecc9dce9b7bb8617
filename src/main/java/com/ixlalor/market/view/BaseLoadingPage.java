/*
 * Wraps a page's content in a shared loading layout whose ViewAnimator shows the content (child
 * 0), the loading or error view (child 1) or the empty view (child 2). initView() builds the
 * layout through createContentView, setContent and wrapContent, then initLoadingViews looks up the
 * switcher and loading view in rootView, so every show method needs initView to have run first.
 * showContent animates to the content and relies on ContentAnimationListener to finish the switch.
 * A retry tap reruns findTopActivity.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.widget.LoadingView;

public abstract class BaseLoadingPage extends BaseView implements
		View.OnClickListener {
	private LoadingView loadingView;
	protected ViewAnimator contentSwitcher;
	protected View contentView;
	/**
	 * Set while showContent's exit animation runs; ContentAnimationListener clears it when that
	 * animation ends, and showContent ignores calls until then.
	 */
	boolean animating = false;

	public BaseLoadingPage(Activity activty, Intent intent) {
		super(activty, intent);
	}

	private void setContent(View contentView, ViewGroup.LayoutParams params) {
		wrapContent(contentView, params);
		initLoadingViews();
	}

	/**
	 * Inflates the loading layout. A given content view replaces whatever the content_view frame
	 * holds, while a null content lets the subclass fill the frame through initView(ViewGroup).
	 * Either way the wrapper becomes rootView.
	 */
	private View wrapContent(View content, ViewGroup.LayoutParams params) {
		View wrappedView = LayoutInflater.from(activity).inflate(
				R.layout.activity_base_loading, null);

		FrameLayout frame = (FrameLayout) wrappedView
				.findViewById(R.id.content_view);

		if (content != null) {
			// Null params, or params of any other LayoutParams type, are replaced with
			// match-parent on both axes because the content is added to a FrameLayout.
			if (params == null
					|| !(params instanceof FrameLayout.LayoutParams)) {
				params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}

			frame.removeAllViews();
			frame.addView(content, params);
		} else {
			initView(frame);
		}

		rootView = wrappedView;

		return rootView;
	}

	public void initView(ViewGroup view) {
	}

	/**
	 * Shows the loading view.
	 */
	public void showLoading() {
		loadingView.initLoadingView();

		contentSwitcher.setDisplayedChild(1);
	}

	public void showEmpty() {
		contentSwitcher.setDisplayedChild(2);

	}

	/**
	 * Shows the content view with an animation.
	 */
	public void showContent() {
		if (animating) {
			return;
		}

		// Child 0 is the content, so nothing is done when it is already displayed.
		if (contentSwitcher.getChildAt(0) == contentSwitcher.getCurrentView()) {
			// the content view is already shown.
			return;
		}
		animating = true;
		contentSwitcher.getChildAt(0).setVisibility(View.VISIBLE);

		Animation currentAnimation = contentSwitcher.getCurrentView()
				.getAnimation();

		Animation in = null;
		Animation out = null;

		try {
			in = AnimationUtils.loadAnimation(activity, getEnterAnimRes());

			// If the current view is still mid-animation, the switch is abandoned and the flag is
			// reset so that a later call can try again.
			if (currentAnimation != null && currentAnimation.hasStarted()
					&& !currentAnimation.hasEnded()) {
				animating = false;
				return;
			}

			out = AnimationUtils.loadAnimation(activity,
					R.anim.loading_view_content_exit);
		} catch (NumberFormatException e) {
			// On this exception the content is shown at once, without animation, and the flag is
			// cleared.
			contentSwitcher.setDisplayedChild(0);
			animating = false;
			return;
		}

		out.setAnimationListener(new ContentAnimationListener(this));

		contentSwitcher.getCurrentView().startAnimation(out);
		contentSwitcher.getChildAt(0).startAnimation(in);
	}

	public abstract void loadData();

	public void showError(String error) {
		loadingView.setErrorView(error);
		contentSwitcher.setDisplayedChild(1);
	}

	public abstract View createContentView();

	public int getEnterAnimRes() {
		return R.anim.loading_view_content_enter;
	}

	@Override
	public View getContentView() {
		return super.getContentView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_hint:
			if (loadingView.isNeedRetry()) {
				findTopActivity();
			}
			break;
		}
	}

	/**
	 * Shows the loading view and loads data.
	 */
	protected void findTopActivity() {
		showLoading();
		loadData();
	}

	@Override
	public void initView() {
		contentView = createContentView();
		setContent(contentView, null);
		showLoading();
	}

	public void initLoadingViews() {
		// The lookups run only once, so repeated calls keep the first switcher and loading view.
		if (contentSwitcher == null) {
			contentSwitcher = (ViewAnimator) rootView
					.findViewById(R.id.va_center_area);

			loadingView = (LoadingView) rootView
					.findViewById(R.id.loadingView);

			// Add click listener for retry hint view.
			loadingView.setOnClickListener(this);
		}
	}

}
