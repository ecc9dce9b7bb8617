package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of menu items of the colour UI library.
 */
public class ColorMenuView extends LinearLayout {
    public ColorMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
