/*
 * Page load view whose error child is moved down by a top margin the caller supplies. The margin
 * is applied after the superclass constructor has already added the error view at mIndexLoadError.
 */
package com.ixlalor.market.view.loadview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class FinenessDesignPageLoadView extends PageLoadViewImp {

    public FinenessDesignPageLoadView(Context context, View contentView, int errorTopMargin) {
        super(context, contentView);
        setErrorViewMargin(errorTopMargin);
    }

    private void setErrorViewMargin(int top) {
        View view = getChildAt(mIndexLoadError);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = top;
        view.setLayoutParams(layoutParams);
    }
}
