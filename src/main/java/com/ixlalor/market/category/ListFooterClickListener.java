/*
 * Handles taps on the product list's footer. Only a footer in the retry state makes the fragment
 * reload; taps while loading or on the end hint do nothing.
 */
package com.ixlalor.market.category;

import android.view.View;

import com.ixlalor.market.util.ProductViewHelper;

class ListFooterClickListener implements View.OnClickListener {
    final CategoryProductListFragment fragment;

    ListFooterClickListener(CategoryProductListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (ProductViewHelper.footerIsRetry(v)) {
            this.fragment.reload();
        }
    }
}
