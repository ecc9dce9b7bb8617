/*
 * Shows the footer end hint in the fragment's root view, reading rootView only when run executes.
 */
package com.ixlalor.market.recommend;

import com.ixlalor.market.util.ProductViewHelper;

class ViewDismissTask implements Runnable {

    final RecommendFragment owner;

    ViewDismissTask(RecommendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        ProductViewHelper.showFooterEndHint(owner.rootView);
    }
}
