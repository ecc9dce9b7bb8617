/*
 * List footer that switches among loading, error and end-of-list children. Unlike the base view,
 * it allows a switch while the footer is hidden, and every switch makes the footer visible again.
 */
package com.ixlalor.market.view.loadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.FrameLayout;

import com.ixlalor.market.R;

public class FooterLoadView extends LoadView {
    protected int mIndexLoadEnd = -1;

    public FooterLoadView(Context context) {
        super(context);
        initView();
    }

    public FooterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Only children that are not gone are measured, so the footer's height follows the child
        // being shown.
        setMeasureAllChildren(false);
        // Match parent width and wrap content height. The children are added in the order loading,
        // error, end, so on an empty footer their indices are 0, 1 and 2.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        setLoadingView(inflate(getContext(), R.layout.view_load_footer_loading, null), layoutParams);
        setLoadErrorView(inflate(getContext(), R.layout.view_load_footer_error, null), layoutParams);
        setLoadEndView(inflate(getContext(), R.layout.view_load_footer_end, null), layoutParams);
    }

    private void setLoadEndView(View v, FrameLayout.LayoutParams layoutParams) {
        if (layoutParams == null) {
            addView(v);
        }else {
            addView(v, layoutParams);
        }
        // Records the index of the child just appended; a second call would append another end
        // view and move the index to it.
        this.mIndexLoadEnd = getChildCount() - 1;
    }

    public void showLoadEndView() {
        if (isAllow(this.mIndexLoadEnd)) {
           setDisplayedChild(this.mIndexLoadEnd);
        }
    }

    @Override
    protected boolean isAllow(int index) {
        // While the footer is hidden, any index passes, including the current one, so
        // setDisplayedChild runs and makes the footer visible.
        return super.isAllow(index) || getVisibility() != View.VISIBLE;
    }

    @Override
    @RemotableViewMethod
    public void setDisplayedChild(int whichChild) {
       super.setDisplayedChild(whichChild);
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }
}
