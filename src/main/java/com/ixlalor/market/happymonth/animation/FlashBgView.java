/*
 * Shows a bitmap from the FlashBgView styled attribute at its natural size. From its first draw,
 * it fades the whole view's alpha from 0.1 up to 0.8 and back, forever, with a duration taken once
 * from MarketUtils.randomInRange(1000, 3000). Without a BitmapDrawable, nothing is drawn, no fade
 * starts and measuring falls back to the View default.
 */
package com.ixlalor.market.happymonth.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ixlalor.market.R;
import com.ixlalor.market.util.MarketUtils;

public class FlashBgView extends View {
    float animHeight = 0;
    float animWidth = 0;
    Bitmap mBitmap;
    Paint mPaint;
    boolean isDoingAnimation = false;

    public FlashBgView(Context context) {
        this(context, null);
    }

    public FlashBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.FlashBgView, defStyleAttr, defStyleRes);
        // Any failure while reading the attribute is swallowed so the view still constructs, and
        // the finally block recycles the TypedArray either way.
        try {
            Drawable drawable = a.getDrawable(0);
            if(drawable instanceof BitmapDrawable) {
                mBitmap = ((BitmapDrawable) drawable).getBitmap();
                Shader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                matrix.setScale(1.0f, 1.0f);
                shader.setLocalMatrix(matrix);
                mPaint = new Paint();
                mPaint.setShader(shader);
            }
        } catch(Throwable t) {
            //do nothing
        } finally {
            a.recycle();
        }
    }

    private void startAnimation() {
        Animation animation;
        float fromAlpha = 0.1f;
        float toAlpha = 0.8f;
        animation = new AlphaAnimation(fromAlpha, toAlpha);
        // Each instance takes its own random duration, so separate views can pulse at different
        // rates.
        animation.setDuration(MarketUtils.randomInRange(1000, 3000));
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        startAnimation(animation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0.0f, 0.0f, null);
            // Started from the draw pass only once a bitmap exists. The flag is never cleared, so
            // a cleared fade is not started again by later draws.
            if(!isDoingAnimation) {
                isDoingAnimation = true;
                startAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mBitmap != null) {
            int w = mBitmap.getWidth();
            int h = mBitmap.getHeight();

            // Asks for the bitmap size, adjusted to whatever the parent's measure specs allow.
            int width = resolveSizeAndState(w, widthMeasureSpec, 0);
            int height = resolveSizeAndState(h, heightMeasureSpec, 0);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
