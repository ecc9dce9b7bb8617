/*
 * Fills the two expandable text blocks of the product detail screen. The main description is set
 * at once from the bound detail. The upgrade notes are loaded from the market cache on a
 * background task and shown only when they are not blank. Views are looked up on the first bind,
 * and the layout and click listeners created there read this object's package-private fields to
 * show expand icons and toggle expansion.
 */
package com.ixlalor.market.view.detail;

import android.app.Activity;
import android.view.View;

import com.calvofen.support.widget.ColorRotateView;
import com.ixlalor.market.R;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.util.HtmlTextUtils;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.widget.AsyncTask;
import com.ixlalor.market.widget.ExpandWithFromRotateTextView;

public class DescriptionSection {
    /**
     * Package-private so DetailDescClickListener can take the context and intent it needs for its
     * statistics report.
     */
    Activity activity;

    ExpandWithFromRotateTextView upgradeDescriptionText;

    ExpandWithFromRotateTextView descriptionText;

    private View upgradeDescView;

    private View detailDescView;

    ColorRotateView detailExpandIcon;

    ColorRotateView upgradeExpandIcon;

    public DescriptionSection(Activity activity) {
        this.activity = activity;
    }

    private View findView(int resId) {
        return activity.findViewById(resId);
    }

    /**
     * Because of the null check on detailDescView, lookups and listener wiring run only once, so
     * bindDetail can be called again without adding more listeners.
     */
    private void initViews() {
        if (detailDescView == null) {
            upgradeDescView = findView(R.id.view_upgrade_desc);
            descriptionText = (ExpandWithFromRotateTextView) findView(R.id.tv_description);
            upgradeDescriptionText = (ExpandWithFromRotateTextView) findView(R.id.tv_description_upgrade);

            // The upgrade block starts hidden, and only showUpgradeDescription makes it visible.
            upgradeDescView.setVisibility(View.GONE);
            upgradeDescView.setOnClickListener(new UpgradeDescClickListener(this));
            detailDescView = findView(R.id.view_detail_desc);
            detailDescView.setOnClickListener(new DetailDescClickListener(this));
            detailExpandIcon = (ColorRotateView) detailDescView.findViewById(R.id.iv_expand);
            upgradeExpandIcon = (ColorRotateView) upgradeDescView.findViewById(R.id.iv_expand);
            descriptionText.setTextLayoutListener(new DescriptionLayoutListener(this));
            upgradeDescriptionText.setTextLayoutListener(new UpgradeLayoutListener(this));
        }
    }

    private void showUpgradeDescription(String text) {
        // Null, empty or whitespace-only text such as "  " leaves the upgrade block hidden.
        if (text != null && text.trim().length() > 0) {
            upgradeDescView.setVisibility(View.VISIBLE);
            upgradeDescriptionText.setText(text);
        }
    }

    /**
     * loadDescription runs on a worker thread, and its text reaches showDescription on the UI
     * thread through onPostExecute.
     */
    private class LoadDescriptionTask extends AsyncTask<Long, Void, String> {
        protected String loadDescription(Long... params) {
            // Returns null when no id is passed, when no cached item exists for the id, or when
            // the item has no comment. Each literal <br> becomes a newline, so "Fixes<br>Speed"
            // becomes two lines.
            if (params.length > 0) {
                AppDownloadItem category = MarketCacheStore.getCategory(activity, params[0]);
                String comment = (category == null ? null : category.comment);
                if (comment != null) {
                    return comment.replaceAll("<br>", "\n");
                }
            }
            return null;
        }

        @Override
        protected String doInBackground(Long... params) {
            return loadDescription(params);
        }

        protected void showDescription(String result) {
            super.onPostExecute(result);
            if (result != null) {
                showUpgradeDescription(result);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            showDescription(result);
        }
    }

    public void bindDetail(ProductDetail detail) {
        initViews();
        // An empty fitType selects sellerUrl as the description source, and any other fitType
        // selects categoryName. The normalized text is written back into the detail object.
        if (MarketUtils.isEmptyValue(detail.fitType)) {
            if (detail.sellerUrl != null) {
                // The regex matches a literal backslash followed by n, so an escaped "\n" in the
                // data becomes a real newline. Then <br> tags are converted and HtmlTextUtils
                // formats the result.
                detail.sellerUrl = detail.sellerUrl.replaceAll("\\\\n", "\n");
                detail.sellerUrl = detail.sellerUrl.replaceAll("<br>", "\n");
                detail.sellerUrl = HtmlTextUtils.formatText(detail.sellerUrl);
                descriptionText.setText(detail.sellerUrl);
            }
        } else {
            if (detail.categoryName != null) {
                detail.categoryName = detail.categoryName.replaceAll("\\\\n", "\n");
                detail.categoryName = detail.categoryName.replaceAll("<br>", "\n");
                detail.categoryName = HtmlTextUtils.formatText(detail.categoryName);
                descriptionText.setText(detail.categoryName);
            }
        }
        // DetailDescClickListener casts this tag back to Long for its statistics report.
        descriptionText.setTag(detail.appId);
        if (detail != null) {
            descriptionText.setFromText(detail.discountText);
        }
        // Every bind starts a new upgrade-notes task keyed by the same app id.
        new LoadDescriptionTask().execute(detail.appId);
    }
}
