package color.support.v7.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The window decor's content parent: it holds the action bar container, the content and the split
 * bar.
 */
public class ActionBarOverlayLayout extends FrameLayout {
    private boolean mHideOnContentScroll;

    public ActionBarOverlayLayout(Context context) {
        this(context, null);
    }

    public ActionBarOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHideOnContentScrollEnabled(boolean hideOnContentScroll) {
        mHideOnContentScroll = hideOnContentScroll;
    }

    public boolean isHideOnContentScrollEnabled() {
        return mHideOnContentScroll;
    }
}
