/*
 * Routes view styling through the single ThemeHolder, so text colors and the tab widget background
 * come from its ThemeResources rather than from the passed context, which only matters on the
 * first call.
 */
package com.ixlalor.market.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.ixlalor.market.R;

public class ThemeUtils {
    public static Resources getResources(final Context context) {
        return ThemeHolder.getInstance(context).getResources();
    }
    
    public static void setTextColorFromTheme(final Context context, final TextView textView, final int n) {
        textView.setTextColor(getResources(context).getColorStateList(n));
    }

	public static Drawable getBackgroundDrawable(Context context) {
		return getResources(context).getDrawable(R.drawable.nearme_tab_widget_bg);
	}
}
