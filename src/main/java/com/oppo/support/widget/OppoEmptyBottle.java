package com.oppo.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import color.support.v7.appcompat.R;

import com.calvofen.support.widget.ColorEmptyPage;

/**
 * Each override passes straight to ColorEmptyPage, so drawing, measuring, image, message and color
 * all behave as in the base class.
 */
public class OppoEmptyBottle extends ColorEmptyPage{

    private	static	final	String	TAG	=	"OppoEmptyBottle";

    private	int	mDefaultColor	=	Color.WHITE;
    private	int	mUserColor	=	Color.WHITE;
    protected	TextPaint	mTextPaint	=	null;
    private	String	mDefaultTextView	=	null;
    private	String	mUserTextView	=	null;
    protected	String	mTextView	=	null;
    private	Drawable	mUserDrawable	=	null;
    private	Drawable	mDefaultDrawable	=	null;
    protected	Drawable	mDrawable	=	null;
    private	int	mViewMarginTop	=	0;
    private	int	mTextMarginTop;
    private	int	mTextSize;
    private	int	mContentWidth	=	0;

    public OppoEmptyBottle(Context context) {
        this(context, null);
    }

    public OppoEmptyBottle(Context context, AttributeSet attrs) {
        // From XML without an explicit style, the colorEmptyPageStyle theme attribute supplies the
        // defaults.
        this(context, attrs, R.attr.colorEmptyPageStyle);
    }

    public OppoEmptyBottle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set	custom	image.
     *
     * @param	resid	the	resource	of	the	custom	image
     */
    @Override
    public void setImage(int resid) {
        // The id is resolved and routed through setImage(Drawable), so a subclass override of that
        // overload also applies to resource ids.
        setImage(getResources().getDrawable(resid));
    }

    /**
     * Set	custom	image.
     *
     * @param	drawable	the	custom	image	drawable.
     */
    @Override
    public void setImage(Drawable drawable) {
        super.setImage(drawable);
    }

    /**
     * Set	custom	message.
     *
     * @param	resid	string	resource	of	the	message.
     */
    @Override
    public void setMessage(int resid) {
        // Routed through setMessage(String), so a subclass override of that overload also applies
        // to string resource ids.
        setMessage(getResources().getString(resid));
    }

    /**
     * Set	custom	message.
     *
     * @param	customStr	the	message	text.
     */
    @Override
    public void setMessage(String customStr) {
        super.setMessage(customStr);
    }

    /**
     * Set	text	color.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    /**
     * The	deep	color	style	is	not	supported;	enabling	it	only	logs	an	error.
     */
    @Override
    public void useDeepColorStyle(boolean deep) {
        // The base class is never called, so the deep style is never applied whatever value is
        // passed.
        if (deep) {
            Log.e(TAG, "Please don't use deepColorStyle");
        }
    }

    public void startAnim() {
        return;
    }

}
