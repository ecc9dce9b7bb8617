package com.oppo.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.text.Collator;

/**
 * The touch index bar of the colour UI library. sCollator is the shared collator its entries are
 * ordered by (see CollatorComparator).
 */
public class OppoTouchSearchView extends View {
    static final Collator sCollator = Collator.getInstance();

    public OppoTouchSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
