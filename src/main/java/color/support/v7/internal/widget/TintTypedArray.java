package color.support.v7.internal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Styled attribute values read for the color widgets, held until recycle().
 */
public class TintTypedArray {
    private final TypedArray wrapped;

    private TintTypedArray(TypedArray array) {
        this.wrapped = array;
    }

    public static TintTypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs,
            int defStyleAttr, int defStyleRes) {
        return new TintTypedArray(context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    public void recycle() {
        wrapped.recycle();
    }
}
