/*
 * Footer click handler: when the footer shows its retry state, a tap reloads the fragment's data;
 * taps in any other state do nothing.
 */
package com.ixlalor.market.fargment;

import android.view.View;

import com.ixlalor.market.util.ProductViewHelper;

final class FootClickListener implements View.OnClickListener {
    final BaseListFragment fragment;

    FootClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ProductViewHelper.footerIsRetry(v)) {
            fragment.reload();
        }
    }
}
