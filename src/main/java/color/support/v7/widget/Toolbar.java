package color.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import color.support.v7.internal.widget.DecorToolbar;
import color.support.v7.internal.widget.ScrollingTabContainerView;

/**
 * A bar laid out in the view tree. Used as the window decor's bar, it is driven through its
 * wrapper; embedded tabs are added to it as a child.
 */
public class Toolbar extends FrameLayout {
    private DecorToolbar mWrapper;
    private ScrollingTabContainerView mTabView;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecorToolbar getWrapper() {
        if (mWrapper == null) {
            mWrapper = new DecorToolbar() {
                @Override
                public ViewGroup getViewGroup() {
                    return Toolbar.this;
                }

                @Override
                public boolean isSplit() {
                    return false;
                }

                @Override
                public boolean hasEmbeddedTabs() {
                    return mTabView != null;
                }

                @Override
                public void setEmbeddedTabView(ScrollingTabContainerView tabView) {
                    if (mTabView != null && mTabView.getParent() == Toolbar.this) {
                        removeView(mTabView);
                    }
                    mTabView = tabView;
                    if (tabView != null) {
                        addView(tabView);
                    }
                }
            };
        }
        return mWrapper;
    }
}
