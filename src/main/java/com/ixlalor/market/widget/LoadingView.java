/*
 * Swaps this layout between an inflated loading spinner layout and a hint page with an error page,
 * and the caller picks the state by calling initLoadingView or setErrorView. Both layouts are
 * inflated once in the constructor and reused, and each switch runs removeAllViews before adding
 * the chosen one back with half the configured top margin. setErrorView checks connectivity first,
 * so the no-network image and message replace whatever text the caller passed. The error page's
 * button opens the system settings screen, and the retry listener is attached to the hint page
 * only.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.market.color.widget.MarketColorEmptyPage;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.util.NetworkUtils;

/**
 * Shows a loading view while data is being prepared, and a hint page with an
 * error message and a retry listener when preparing the data failed.
 */
public class LoadingView extends RelativeLayout {
    /**
     * Kept for the connectivity check in setErrorView and for launching the settings screen from
     * the error page button.
     */
    Context context;

    private MarketColorEmptyPage error_page;
    private LinearLayout loadingView;

    private View hintView;

    /**
     * Set through setTopMargin and only read when a state is shown, so a change takes effect on
     * the next initLoadingView or setErrorView call.
     */
    private int topMargin = 0;

    public LoadingView(Context context) {
        super(context);
        addLoadingView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addLoadingView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addLoadingView(context);
    }

    /**
     * Runs from every constructor, so both child layouts and the error page listener exist before
     * any public method is used; only the loading layout is attached at first.
     */
    private void addLoadingView(Context context) {
        this.context = context;
        loadingView = (LinearLayout) View.inflate(context, R.layout.loading_view, null);
        hintView = View.inflate(context, R.layout.hint_view, null);
        findViews();
    }

    private void findViews() {
        error_page = (MarketColorEmptyPage) hintView.findViewById(R.id.error_page);
        error_page.setOnBtnClickListener(new MarketColorEmptyPage.OnBtnClickListener() {

            @Override
            public void onClick() {
                // FLAG_ACTIVITY_NEW_TASK is added because the stored context may not be an
                // Activity; if no activity can handle the intent, the exception is swallowed and
                // the tap does nothing.
                if (context != null) {
                    Intent intent = new Intent("android.settings.SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
        });
        this.setGravity(Gravity.CENTER);
        addView(loadingView);
    }

    // Appends every line after the second one to the second element
    private String[] splitHintTexts(String msg) {
        // String.split drops trailing empty pieces, so "a\n" yields one element and falls into the
        // {msg, ""} branch; "a\nb\nc" ends as {"a", "bc", "c"}.
        String[] result = msg.split("\n");
        if (result == null || result.length < 2) {
            result = new String[] {
                    msg, ""
            };
        } else {
            for (int i = 2; i < result.length; i++) {
                result[1] += result[i];
            }
        }
        return result;
    }

    /**
     * Shows the loading state; the layout is detached and re-added each time so the new params,
     * whose top margin is half of topMargin (200 gives 100), replace the ones set at construction.
     */
    public void initLoadingView() {
        removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.topMargin = topMargin >> 1;
        hintView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        this.setGravity(Gravity.CENTER);
        addView(loadingView, lp);

    }

    /**
     * True only after setErrorView has hidden the loading layout; before any state call the layout
     * keeps its inflated visibility, so this returns false.
     */
    public boolean isNeedRetry() {

        return loadingView.getVisibility() == View.GONE;
    }

    public void setBackgroudTran() {
        if (loadingView != null && hintView != null) {
            // Color value 0 is fully transparent, applied to this layout and to both child
            // layouts.
            this.setBackgroundColor(0);
            loadingView.setBackgroundColor(0);
            hintView.setBackgroundColor(0);
        }
    }

    public void setErrorView(String hintText) {
        setErrorView(hintText, R.drawable.color_no_network);
    }

    /**
     * Attaches the hint page in place of the loading layout; gravity is horizontal only here,
     * unlike the centered loading state.
     */
    public void setErrorView(String hintText, int drawable) {
        removeAllViews();
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.topMargin = topMargin >> 1;
        addView(hintView, lp);
        loadingView.setVisibility(View.GONE);
        hintView.setVisibility(View.VISIBLE);
        // With no network, the caller's text and drawable are ignored and the fixed no-network
        // image and message are shown with the settings button.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            error_page.setSettingBtnDraw(true);
            error_page.setImage(R.drawable.color_no_network);
            error_page.setMessage(R.string.warning_get_product_nonetUp);
            error_page.invalidate();
        } else {
            // With a network, hintText must be non-null because equals is called on it; the
            // settings button is drawn only when the text matches that one error string resource.
            if (hintText.equals(OPPOMarketApplication.appContext.getString(R.string.warning_get_product_error_1))) {
                error_page.setSettingBtnDraw(true);
            } else {
                error_page.setSettingBtnDraw(false);
            }
            error_page.setImage(drawable);
            error_page.setMessage(hintText);
            error_page.invalidate();
        }
    }

    /**
     * Clicks on this layout itself are not captured; the listener goes to the hint page, so it
     * fires only while the error state is visible.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {

        setRetryListener(listener);
    }

    public void setRetryListener(OnClickListener retryListener) {
        hintView.setOnClickListener(retryListener);
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }
}
