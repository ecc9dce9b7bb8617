/*
 * Switches a list fragment between its content and a LoadingView held in one ViewAnimator.
 * bindViews must run first, because every show method uses the switcher and loading view it looks
 * up. Loading, error and empty states show the loading child at once. showContent animates back to
 * the content child and relies on LoadingAnimationListener to finish the switch. A tap on the
 * retry hint reloads the list.
 */
package com.ixlalor.market.category;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.widget.LoadingView;

public abstract class LoadingFragment extends BaseListFragment implements OnClickListener {

    /**
     * Child 0 holds the content; child 1 holds the LoadingView used for loading, error and empty
     * states.
     */
    ViewAnimator contentSwitcher;
    /**
     * Set from the start of a switch to content until LoadingAnimationListener clears it, so
     * overlapping showContent calls return early.
     */
    boolean animating3 = false;
    private View rootView2;
    private LoadingView loadingView2;

    protected abstract ListView getListView();

    protected abstract void onDataLoaded();

    @Override
    public void showNoData() {
        loadingView2.setErrorView(getString(R.string.no_data), R.drawable.color_empty_page);
        contentSwitcher.setDisplayedChild(1);
    }

    @Override
    public void showContent() {
        if (animating3 || (contentSwitcher.getChildAt(0) == contentSwitcher.getCurrentView())) {
            return;
        }
        animating3 = true;
        contentSwitcher.getChildAt(0).setVisibility(View.VISIBLE);
        Animation oldAnimation = contentSwitcher.getCurrentView().getAnimation();
        Animation exitAnimation = AnimationUtils.loadAnimation(contentSwitcher.getContext(), R.anim.loading_view_content_enter);
        // If the current view is still mid-animation, the switch is abandoned and the guard reset,
        // so a later showContent can try again.
        if (oldAnimation != null && oldAnimation.hasStarted() && !oldAnimation.hasEnded()) {
            animating3 = false;
            return;
        }
        // The animation loaded from loading_view_content_exit plays on the current view and
        // carries the listener that completes the switch. The one from loading_view_content_enter
        // plays on child 0, which was made visible above.
        Animation enterAnimation = AnimationUtils.loadAnimation(contentSwitcher.getContext(), R.anim.loading_view_content_exit);
        enterAnimation.setAnimationListener(new LoadingAnimationListener(this));
        contentSwitcher.getCurrentView().startAnimation(enterAnimation);
        contentSwitcher.getChildAt(0).startAnimation(exitAnimation);
    }

    protected void onAnimationFinished() {
    }

    @Override
    public void reload() {
        // Counts data rows without header and footer views. For example, 12 items with 1 header
        // and 1 footer leave 10, so the rows stay and only a footer spinner shows; with 0 the full
        // loading page is shown.
        int headerViewSize = listView.getHeaderViewsCount();
        int footerViewSize = listView.getFooterViewsCount();
        if (listView.getCount() - headerViewSize - footerViewSize > 0) {
            ProductViewHelper.showFooterLoading(rootView2);
        } else {
            showLoading();
        }
        onDataLoaded();

    }

    @Override
    public void showLoading() {
        loadingView2.initLoadingView();
        contentSwitcher.setDisplayedChild(1);
    }

    protected void bindViews(View rootView, int h) {
        // The root is updated on every call, but the switcher and loading view are looked up only
        // once; later calls keep the first ones and ignore h.
        this.rootView2 = rootView;
        if (this.contentSwitcher != null)
            return;
        this.contentSwitcher = (ViewAnimator) rootView.findViewById(R.id.va_center_area);
        this.loadingView2 = (LoadingView) rootView.findViewById(R.id.loadingView);
        this.loadingView2.setTopMargin(h);
        this.loadingView2.setOnClickListener(this);
    }

    @Override
    public void showError(String errorMsg) {
        loadingView2.setErrorView(errorMsg);
        contentSwitcher.setDisplayedChild(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hint:
                // Retries only when the loading view reports that a retry is needed.
                if (loadingView2.isNeedRetry()) {
                    reload();
                }
                break;
            default:
                break;
        }
    }
}
