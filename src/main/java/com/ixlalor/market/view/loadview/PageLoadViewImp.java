/*
 * Full page load view. Its constructors add the loading, no-data and error children at indices 0,
 * 1 and 2, so content set by the resource or view constructors lands at 3. Content and no-data
 * switches can animate: the current child plays an exit animation while the target plays an enter
 * one, and PageAnimationListener completes the switch. The error child wraps an empty-page widget
 * whose image, message and settings button depend on network availability, and its button opens
 * the system settings.
 */
package com.ixlalor.market.view.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.market.color.widget.MarketColorEmptyPage;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.util.NetworkUtils;

public class PageLoadViewImp extends PageLoadView {
    /**
     * Optional outside listener; PageAnimationListener forwards start, repeat and end events to
     * it.
     */
    Animation.AnimationListener mAnimationListener = null;
    /**
     * True from the start of an animated switch until its exit animation ends; while it is set,
     * startAnimation ignores new requests.
     */
    boolean isContentInAnimation = false;

    private MarketColorEmptyPage error_page;

    public PageLoadViewImp(Context context) {
        super(context);
        initView();
    }

    public PageLoadViewImp(Context context, int resource) {
        this(context);
        setContentView(resource, null);
    }

    public PageLoadViewImp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PageLoadViewImp(Context context, View view) {
        this(context);
        setContentView(view, null);
    }

    private void initView() {
        initView(new FrameLayout.LayoutParams(-1, -1));
    }

    private void initView(FrameLayout.LayoutParams layoutParams) {
        setLoadingView(inflate(getContext(), R.layout.view_load_page_loading, null), layoutParams);
        setNoDataView(R.layout.view_no_data, layoutParams);
        setLoadErrorView(initErrorView(), layoutParams);
    }

    private void showErrorView(String error) {
        showErrorView(error, R.drawable.color_no_network);
    }

    /**
     * Without a network, the fixed no-network image and message are shown whatever error and
     * imgRes were passed. With a network, the settings button appears only when error equals the
     * warning_get_product_error_1 string, and a null error throws at that comparison.
     */
    private void showErrorView(String error, int imgRes) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            error_page.setSettingBtnDraw(true);
            error_page.setImage(R.drawable.color_no_network);
            error_page.setMessage(R.string.warning_get_product_nonetUp);
            error_page.invalidate();
        } else {
            if (error.equals(OPPOMarketApplication.appContext.getString(R.string.warning_get_product_error_1))) {
                error_page.setSettingBtnDraw(true);
            } else {
                error_page.setSettingBtnDraw(false);
            }
            error_page.setImage(imgRes);
            error_page.setMessage(error);
            error_page.invalidate();
        }
    }

    private String[] splitHintTexts(String text) {
        String[] texts = text.split("\n");
        if (texts != null && texts.length >= 2) {
            for (int i = 2; i < texts.length; i++) {
                texts[1] += texts[i];
            }
        } else {
            texts = new String[]{text, ""};
        }
        return texts;
    }

    /**
     * Returns early when isAllow rejects the index, another switch is animating, or the target is
     * already shown. The target is made visible first so it can play its enter animation beside
     * the current child. Both animations start only when the current child has no animation
     * running. The displayed index changes later, in PageAnimationListener.onAnimationEnd.
     */
    private void startAnimation(int index) {
        if (!isAllow(index)) return;
        if (isContentInAnimation) return;
        if (index == getDisplayedChild()) return;
        View view = getChildAt(index);
        view.setVisibility(View.VISIBLE);
        Animation anim = getCurrentView().getAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_view_content_enter);
        if ((null == anim) || (!anim.hasStarted()) || (anim.hasEnded())) {
            isContentInAnimation = true;
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_view_content_exit);
            anim.setAnimationListener(new PageAnimationListener(this, index));
            getCurrentView().startAnimation(anim);
            getChildAt(index).startAnimation(animation);
        }
    }

    public void clearAnimListener() {
        this.mAnimationListener = null;
    }

    /**
     * Each call inflates a new layout and points error_page at its widget, so showErrorView
     * updates the error view built most recently.
     */
    protected View initErrorView() {
        View view = View.inflate(getContext(), R.layout.view_load_page_error, null);
        error_page = (MarketColorEmptyPage) view.findViewById(R.id.error_page);
        error_page.setOnBtnClickListener(new SettingsClickListener(this));
        return view;
    }

    public void setAnimListener(Animation.AnimationListener animationListener) {
        this.mAnimationListener = animationListener;
    }

    @Override
    public void showContentView(boolean isAnim) {
        if (isAnim) startAnimation(this.mIndexContent);
        else if (isAllow(this.mIndexContent)) {
            getChildAt(this.mIndexContent).setVisibility(View.VISIBLE);
            setDisplayedChild(this.mIndexContent);
        }
    }

    @Override
    public void showLoadErrorView(String text) {
        // The error page content is refreshed even when the error child is already displayed,
        // because showErrorView runs whether or not the switch happened.
        super.showLoadErrorView(text);
        showErrorView(text);
    }

    @Override
    public void showNoData() {
        // No-data always takes the animated path, so the request is dropped while another switch
        // is animating.
        startAnimation(this.mIndexNoData);
    }
}
