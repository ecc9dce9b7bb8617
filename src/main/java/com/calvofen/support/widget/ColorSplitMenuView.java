package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import color.support.v7.internal.view.menu.MenuItemImpl;

import java.util.List;

/**
 * The split menu bar of the colour UI library: one equal-width cell per item, its icon above its
 * title. A click on a cell runs the item.
 */
public class ColorSplitMenuView extends LinearLayout {
    public ColorSplitMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ColorSplitMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows the given items; when cleared, the old cells are dropped first, else they are reused
     * in order and the ones left over removed.
     */
    public void update(List<MenuItem> items, boolean cleared) {
        if (cleared) {
            removeAllViews();
        }
        final int count = items.size();
        for (int i = 0; i < count; i++) {
            TextView cell;
            if (i < getChildCount()) {
                cell = (TextView) getChildAt(i);
            } else {
                cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            }
            final MenuItem item = items.get(i);
            cell.setText(item.getTitle());
            cell.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            cell.setEnabled(item.isEnabled());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MenuItemImpl) item).invoke();
                }
            });
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
    }
}
