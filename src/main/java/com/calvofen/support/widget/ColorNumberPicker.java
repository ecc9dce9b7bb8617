package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import color.support.v7.appcompat.R;

import java.util.Locale;

/**
 * The number picker of the colour UI library, built on the platform NumberPicker. Value changes
 * go to an OnValueChangeListener that receives this picker; the left and right padding of the
 * picker can be set on their own. The text field of the picker carries the id
 * R.id.numberpicker_input, so the pickers built on it can find it.
 */
public class ColorNumberPicker extends NumberPicker {
    /** Formats values below 10 with a leading zero, e.g. 5 as "05". */
    public static final NumberPicker.Formatter TWO_DIGIT_FORMATTER = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.getDefault(), "%02d", value);
        }
    };

    /** Told when the value of the picker changes. */
    public interface OnValueChangeListener {
        void onValueChange(ColorNumberPicker picker, int oldVal, int newVal);
    }

    public ColorNumberPicker(Context context) {
        super(context);
        tagInput();
    }

    public ColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagInput();
    }

    public ColorNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tagInput();
    }

    private void tagInput() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                child.setId(R.id.numberpicker_input);
            }
        }
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(ColorNumberPicker.this, oldVal, newVal);
            }
        });
    }

    public void setNumberPickerPaddingLeft(int padding) {
        setPadding(padding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setNumberPickerPaddingRight(int padding) {
        setPadding(getPaddingLeft(), getPaddingTop(), padding, getPaddingBottom());
    }
}
