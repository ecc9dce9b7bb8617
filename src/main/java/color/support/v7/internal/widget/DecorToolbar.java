package color.support.v7.internal.widget;

import android.view.ViewGroup;

/**
 * The window decor's bar as the action bar drives it.
 */
public interface DecorToolbar {
    ViewGroup getViewGroup();

    boolean isSplit();

    boolean hasEmbeddedTabs();

    void setEmbeddedTabView(ScrollingTabContainerView tabView);
}
