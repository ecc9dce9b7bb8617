/*
 * Reloads the red bag list when the footer is tapped, but only while the footer shows its retry
 * state.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.view.View;

import com.ixlalor.market.util.ProductViewHelper;

class LoadMoreClickListener implements View.OnClickListener {
    final RedBagCenterFragment fragment;

    LoadMoreClickListener(RedBagCenterFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (ProductViewHelper.footerIsRetry(v)) {
            fragment.reload();
        }
    }
}
