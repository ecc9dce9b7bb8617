/*
 * Reloads the comment fragment on a click, but only when the clicked footer is in its retry state.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.util.ProductViewHelper;

class ClickRetryListener implements View.OnClickListener {

    TopicCommentFragment fragment;

    @Override
    public void onClick(View paramView) {
        if (ProductViewHelper.footerIsRetry(paramView)) {
            fragment.refresh();
        }

    }
}
