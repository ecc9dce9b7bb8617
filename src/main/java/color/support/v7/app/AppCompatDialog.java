package color.support.v7.app;

import android.app.Dialog;
import android.content.Context;

/**
 * Base dialog of the color support library.
 */
public class AppCompatDialog extends Dialog {

    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Requests a window feature; must come before the content is set.
     */
    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }
}
