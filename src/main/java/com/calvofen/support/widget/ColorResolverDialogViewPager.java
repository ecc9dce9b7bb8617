package com.calvofen.support.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the app chooser dialog of the colour UI library; its pages are the ColorGridViews
 * of a ResolverPagerAdapter.
 */
public class ColorResolverDialogViewPager extends ViewPager {
    public ColorResolverDialogViewPager(Context context) {
        super(context);
    }

    public ColorResolverDialogViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
