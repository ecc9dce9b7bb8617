package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Page shown where a list has nothing to show: an image with a message below it, centered.
 */
public class ColorEmptyPage extends LinearLayout {
    private static final int TEXT_COLOR = Color.GRAY;
    private static final int DEEP_TEXT_COLOR = Color.WHITE;

    private final ImageView imageView;
    private final TextView messageView;

    public ColorEmptyPage(Context context) {
        this(context, null);
    }

    public ColorEmptyPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorEmptyPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(TEXT_COLOR);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImage(int resid) {
        imageView.setImageResource(resid);
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setMessage(int resid) {
        messageView.setText(resid);
    }

    public void setMessage(String customStr) {
        messageView.setText(customStr);
    }

    public void setTextColor(int color) {
        messageView.setTextColor(color);
    }

    /**
     * The deep style shows the message in light text, for pages on a dark background.
     */
    public void useDeepColorStyle(boolean deep) {
        messageView.setTextColor(deep ? DEEP_TEXT_COLOR : TEXT_COLOR);
    }
}
