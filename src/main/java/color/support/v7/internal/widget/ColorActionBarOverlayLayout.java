package color.support.v7.internal.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Decor content parent of color-themed windows.
 */
public class ColorActionBarOverlayLayout extends ActionBarOverlayLayout {

    public ColorActionBarOverlayLayout(Context context) {
        super(context);
    }

    public ColorActionBarOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
