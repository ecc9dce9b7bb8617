package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.internal.view.menu.MenuView;

import java.util.List;

/**
 * The bottom option menu of the colour UI library: a row of cells, one per item, its icon above
 * its title. The presenter asks it for an updater, an animator that fades the row in with the
 * given items or fades it out.
 */
public class ColorOptionMenuView extends LinearLayout implements MenuView {
    private ColorOptionMenuPresenter mPresenter;
    private MenuBuilder mMenu;

    public ColorOptionMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ColorOptionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPresenter(ColorOptionMenuPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initialize(MenuBuilder menu) {
        mMenu = menu;
    }

    /**
     * Returns the animator that shows the row with these items, or hides it; with no items the row
     * is hidden. Returns null when the row already stands as asked and shows the same items.
     */
    public Animator getUpdater(List<MenuItem> items, boolean show) {
        final boolean visible = show && !items.isEmpty();
        final boolean changed = bindItems(items);
        final float targetAlpha = visible ? 1.0f : 0.0f;
        final boolean shown = getVisibility() == VISIBLE;
        if (!changed && shown == visible && getAlpha() == targetAlpha) {
            return null;
        }
        if (visible) {
            setVisibility(VISIBLE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), targetAlpha);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visible) {
                    setVisibility(GONE);
                }
            }
        });
        return animator;
    }

    /** Puts the items into the cells; true when the cells changed. */
    private boolean bindItems(List<MenuItem> items) {
        boolean changed = getChildCount() != items.size();
        final int count = items.size();
        for (int i = 0; i < count; i++) {
            TextView cell;
            if (i < getChildCount()) {
                cell = (TextView) getChildAt(i);
            } else {
                cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            }
            final MenuItem item = items.get(i);
            if (cell.getTag() != item) {
                changed = true;
            }
            cell.setTag(item);
            cell.setText(item.getTitle());
            cell.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            cell.setEnabled(item.isEnabled());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMenu != null) {
                        mMenu.performItemAction(item);
                    }
                }
            });
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        return changed;
    }
}
