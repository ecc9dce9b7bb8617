/*
 * Plain preference row that shows an optional mark drawable and up to three status texts beside
 * the usual title and summary. All four values are read once in the constructor from the
 * ColorJumpPreference attributes, with the colorJumpPreferenceStyle theme attribute as default.
 * onBindView applies them each time the row view is bound: each view shows its value when one is
 * set and is hidden otherwise.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import color.support.v7.appcompat.R;

public class ColorJumpPreference extends Preference {
    Context context;
    /**
     * Each status text is shown only when non-empty. Null and empty both hide its TextView.
     */
    CharSequence statusText1;
    CharSequence statusText2;
    CharSequence statusText3;
    /**
     * Null hides the mark view when the row is bound.
     */
    Drawable markDrawable;

    public ColorJumpPreference(Context context) {
        this(context, null);
    }

    public ColorJumpPreference(Context context, AttributeSet attrs) {
        // The default style comes from the theme's colorJumpPreferenceStyle attribute, so themed
        // values apply when the XML leaves them out.
        this(context, attrs, R.attr.colorJumpPreferenceStyle);
    }

    public ColorJumpPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ColorJumpPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Defaults come from defStyleAttr. Attributes set nowhere are null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorJumpPreference, defStyleAttr, 0);
        this.markDrawable = a.getDrawable(R.styleable.ColorJumpPreference_color_jump_mark);
        this.statusText1 = a.getText(R.styleable.ColorJumpPreference_color_jump_status1);
        this.statusText2 = a.getText(R.styleable.ColorJumpPreference_color_jump_status2);
        this.statusText3 = a.getText(R.styleable.ColorJumpPreference_color_jump_status3);
        a.recycle();
    }

    @Override // android.preference.Preference
    protected void onBindView(View view) {
        super.onBindView(view);
        // Each lookup may return null when the row layout lacks that id. The view is then skipped
        // instead of failing.
        View jumpLayout = view.findViewById(R.id.color_preference_widget_jump);
        if (jumpLayout != null) {
            // Without a drawable the mark view is set to GONE, so it takes no space in the row.
            if (this.markDrawable != null) {
                jumpLayout.setBackgroundDrawable(this.markDrawable);
                jumpLayout.setVisibility(View.VISIBLE);
            } else {
                jumpLayout.setVisibility(View.GONE);
            }
        }
        TextView st1 = (TextView) view.findViewById(R.id.color_statusText1);
        if (st1 != null) {
            CharSequence text1 = this.statusText1;
            // TextUtils.isEmpty covers both null and "", so a missing attribute and an empty one
            // behave alike.
            if (!TextUtils.isEmpty(text1)) {
                st1.setText(text1);
                st1.setVisibility(View.VISIBLE);
            } else {
                st1.setVisibility(View.GONE);
            }
        }
        TextView st2 = (TextView) view.findViewById(R.id.color_statusText2);
        if (st2 != null) {
            CharSequence text2 = this.statusText2;
            if (!TextUtils.isEmpty(text2)) {
                st2.setText(text2);
                st2.setVisibility(View.VISIBLE);
            } else {
                st2.setVisibility(View.GONE);
            }
        }
        TextView st3 = (TextView) view.findViewById(R.id.color_statusText3);
        if (st3 != null) {
            CharSequence text3 = this.statusText3;
            if (!TextUtils.isEmpty(text3)) {
                st3.setText(text3);
                st3.setVisibility(View.VISIBLE);
            } else {
                st3.setVisibility(View.GONE);
            }
        }
    }
}
