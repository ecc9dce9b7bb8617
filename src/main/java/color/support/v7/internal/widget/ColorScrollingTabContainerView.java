package color.support.v7.internal.widget;

import android.content.Context;

/**
 * Tab container of color-themed action bars.
 */
public class ColorScrollingTabContainerView extends ScrollingTabContainerView {

    public ColorScrollingTabContainerView(Context context) {
        super(context);
    }

    public static ColorScrollingTabContainerView newInstance(Context context) {
        return new ColorScrollingTabContainerView(context);
    }
}
