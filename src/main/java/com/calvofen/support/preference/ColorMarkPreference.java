/*
 * Checkbox preference that shows its checked state on one of two mark views in the row, a tail
 * mark or a head mark. The colorMarkStyle attribute picks the mark, with colorMarkPreferenceStyle
 * as the theme default. onBindView sets the chosen mark's visibility and checked state, then runs
 * the base binding.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import color.support.v7.appcompat.R;

public class ColorMarkPreference extends CheckBoxPreference {
    // 0 shows the tail mark, 1 shows the head mark
    int markStyle = 0;

    public ColorMarkPreference(Context context) {
        this(context, null);
    }

    public ColorMarkPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorMarkPreferenceStyle);
    }

    public ColorMarkPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public ColorMarkPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // Without the attribute, markStyle falls back to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorMarkPreference, defStyleAttr, 0);
        this.markStyle = a.getInt(R.styleable.ColorMarkPreference_colorMarkStyle, 0);
        a.recycle();
        // The preference starts checked on construction.
        setChecked(true);
    }

    @Override // android.preference.Preference
    protected void onBindView(View view) {
        View iv = view.findViewById(R.id.color_tail_mark);
        // A view missing from the layout, or one that is not Checkable, is left untouched.
        if (iv != null && (iv instanceof Checkable)) {
            if (this.markStyle == 0) {
                iv.setVisibility(View.VISIBLE);
                ((Checkable) iv).setChecked(isChecked());
            } else {
                iv.setVisibility(View.GONE);
            }
        }
        View iv_head = view.findViewById(R.id.color_head_mark);
        if (iv_head != null && (iv_head instanceof Checkable)) {
            // Any markStyle other than 0 or 1 hides both marks.
            if (this.markStyle != 1) {
                iv_head.setVisibility(View.GONE);
            } else {
                iv_head.setVisibility(View.VISIBLE);
                ((Checkable) iv_head).setChecked(isChecked());
            }
        }
        // The base binding runs last, after the mark views already reflect isChecked().
        super.onBindView(view);
    }
}
