/*
 * Product detail load view whose error child is a vertical container. The container holds a
 * horizontal divider with 18dp side margins above the error page, which uses the caller's layout
 * params. The container replaces the error view added by the superclass constructor and keeps its
 * index.
 */
package com.ixlalor.market.view.loadview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlalor.market.R;
import com.ixlalor.market.util.ProductViewHelper;

public class ProductDetailPageLoadView extends PageLoadViewImp {
    public ProductDetailPageLoadView(Context context, LinearLayout.LayoutParams layoutParams) {
        super(context);
        setErrorView(context, layoutParams);
    }

    private void setErrorView(Context context, LinearLayout.LayoutParams layoutParams) {
        LinearLayout ll_container = new LinearLayout(context);
        ll_container.setOrientation(LinearLayout.VERTICAL);
        // Building a new error view repoints error_page, so later error messages go to this view
        // rather than the one it replaces.
        View errorVIew = initErrorView();

        ImageView iv_divider = new ImageView(context);
        iv_divider.setBackgroundResource(R.drawable.divider_horizontal_no_padding);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.leftMargin = ProductViewHelper.dipToPx(context, 18f);
        params.rightMargin = ProductViewHelper.dipToPx(context, 18f);

        ll_container.addView(iv_divider, params);
        ll_container.addView(errorVIew, layoutParams);

        this.setLoadErrorView(ll_container, new FrameLayout.LayoutParams(-1, -1));
    }

}
