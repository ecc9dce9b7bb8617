/*
 * Draws a bitmap taken from the EnvolopView styled attributes through an InhaleMesh, so its side
 * edges can bend, after applying the attribute scale and rotation. With animType 1 the view rocks
 * endlessly about its start rotation. With animType 2 it hops up, then EnvolopEndListener runs the
 * 500 ms CompressAnimation, whose EnvolopRestartListener straightens the mesh and hops again.
 * Separately, a parent can call the do...Animation methods each frame with a time stamp to place
 * and squash the view. The mesh paths depend on the view width, so onSizeChanged rebuilds them.
 */
package com.ixlalor.market.happymonth.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.ixlalor.market.R;

public class EnvolopView extends View {
    float initRotation = 0;
    float xFactor = 0;
    float mPivoitX = 0.5f;
    float mPivoitY = 0.5f;
    int animType = 0;
    InhaleMesh mInhaleMesh;
    Bitmap mBitmap;
    private Paint mPaint;
    boolean isDoingAnimation = false;

    public EnvolopView(Context context) {
        this(context, null);
    }

    public EnvolopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnvolopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.EnvolopView, defStyleAttr, defStyleRes);
        float initScale = a.getFloat(1, 1);
        initRotation = a.getFloat(2, 0);
        // xFactor, the negative tangent of the rotation, is the sideways move per unit of downward
        // move along the view's own tilted vertical axis; at 45 degrees it is -1, so a 10 px drop
        // also shifts 10 px left.
        xFactor = (float)-Math.tan(initRotation * Math.PI / 180);
        mPivoitX = a.getFloat(4, 0.5f);
        mPivoitY = a.getFloat(5, 0.5f);
        animType = a.getInt(6, 0);
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        // Only a BitmapDrawable creates the mesh. Otherwise mBitmap and mInhaleMesh stay null,
        // onDraw draws nothing, and the do...Animation methods dereference both.
        if(drawable instanceof BitmapDrawable) {
            mBitmap = ((BitmapDrawable) drawable).getBitmap();
            mInhaleMesh = new InhaleMesh(this);
            mInhaleMesh.setPosition(mBitmap.getWidth(), mBitmap.getHeight());
        }
        setScaleX(initScale);
        setScaleY(initScale);
        setRotation(initRotation);
        mPaint = new Paint();
    }

    /**
     * Only animType 1 and 2 start anything. The pivot fractions become pixels from the current
     * size, so this must run after layout, which is why onDraw calls it.
     */
    final void startAnimation() {
        if(animType == 1) {
            float pivoitX = mPivoitX;
            float pivoitY = mPivoitY;
            Animation animation;
            float fromDegrees;
            float toDegrees;
            float px;
            float py;
            int deltaDegree = 10;
            // The swing's sign follows the start tilt: 15 degrees rocks between 5 and 25, -15
            // between -5 and -25, and 0 takes the else branch, giving 10 to -10.
            if (initRotation > 0) {
                deltaDegree = 10;
            } else {
                deltaDegree = -10;
            }
            fromDegrees = initRotation - deltaDegree;
            toDegrees = initRotation + deltaDegree;
            px = pivoitX * getWidth();
            py = pivoitY * getHeight();
            animation = new RotateAnimation(fromDegrees, toDegrees, px, py);
            animation.setDuration(500L);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            startAnimation(animation);
        } else if(animType == 2) {
            Animation animation;
            float fromXDelta = 0;
            float toXDelta = 0;
            float fromYDelta = 0;
            // The hop is a fifth of the height by integer division, so 100 px gives 20 px up. One
            // reversed repeat brings it back, so EnvolopEndListener fires after 1000 ms.
            float toYDelta = -getHeight() / 5;
            animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
            animation.setDuration(500L);
            animation.setRepeatCount(1);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setAnimationListener(new EnvolopEndListener(this));
            startAnimation(animation);
        }
    }

    /**
     * Maps timeStamp into the window that starts at offsetTime and lasts duration. With offset 0.4
     * and duration 0.2, stamp 0.5 gives 0.5, the deepest squash, and 0.6 gives 1, straight edges
     * again.
     */
    public void doCompressAnimaion(float offsetTime, float duration, float timeStamp) {
        float normalTime = (timeStamp - offsetTime) / duration;
        mInhaleMesh.updatePaths(normalTime, false);
        mInhaleMesh.computeVertices();
        invalidate();
    }

    /**
     * The offset runs from -h/8 at normalTime 0 to 0 at 1, shifted by h*order/8/count so that one
     * drop can be split into parts. With h 160 and count 2, order 0 covers -20 to -10 over
     * normalTime 0 to 0.5, and order 1 covers -10 to 0. The h/8 and order terms use integer
     * division.
     */
    public void doDropAnimation(float offsetTime, float duration, int order, int count, float timeStamp) {
        float normalTime = (timeStamp - offsetTime) / duration;
        float trX = -getHeight() / 8 + normalTime * getHeight() / 8.0f + (getHeight() * order / 8 / count);
        setTranslationY(trX);
        setTranslationX(trX * xFactor);
    }

    /**
     * Mirrors the drop: 0 at normalTime 0 up to -h/8 at 1, less the order shift, so a rebound ends
     * where the next drop starts.
     */
    public void doRebounceAnimaion(float offsetTime, float duration, int order, int count, float timeStamp) {
        float normalTime = (timeStamp - offsetTime) / duration;
        float trX = normalTime * -getHeight() / 8.0f - (getHeight() * order / 8 / count);
        setTranslationY(trX);
        setTranslationX(trX * xFactor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mBitmap == null) {
            return;
        }
        // Starting here guarantees a known size. The flag limits it to one start, and nothing
        // shown here clears the flag.
        if(!isDoingAnimation && animType != 0) {
            isDoingAnimation = true;
            startAnimation();
        }
        canvas.translate((getWidth() - mBitmap.getWidth()) / 2, 0);
        canvas.drawBitmapMesh(mBitmap, mInhaleMesh.getColumnCount(), mInhaleMesh.getRowCount(),
                mInhaleMesh.getVertices(), 0, null, 0, mPaint);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mBitmap != null) {
            // Width is 12/10 of the bitmap width, so 100 px measures 120. If touchX is the bitmap
            // width, this fits updatePaths' largest outward push, touchX/10 on each side.
            int w = mBitmap.getWidth() * 12 / 10;
            int h = mBitmap.getHeight();
            int width = resolveSizeAndState(w, widthMeasureSpec, 0);
            int height = resolveSizeAndState(h, heightMeasureSpec, 0);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The edge paths are centred on getWidth(), so any size change must rebuild them, here in
        // their straight rest shape.
        super.onSizeChanged(w, h, oldw, oldh);
        if(mBitmap != null) {
            float scrW = mBitmap.getWidth();
            float scrH = mBitmap.getHeight();
            buildPaths();
            buildMesh(scrW, scrH);
        }
    }

    private void buildPaths() {
        mInhaleMesh.updatePaths(-1, false);
    }

    private void buildMesh(float widht, float height) {
        mInhaleMesh.computeVertices();
    }

    protected void startCompressAnimation() {
        CompressAnimation animation = new CompressAnimation();
        animation.setDuration(500);
        animation.setAnimationListener(new EnvolopRestartListener(this));
        startAnimation(animation);
    }

    private class CompressAnimation extends Animation {

        /**
         * interpolatedTime runs from 0 to 1 over 500 ms, so the edges bulge most halfway through
         * and are straight again at the end.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            mInhaleMesh.updatePaths(interpolatedTime, false);
            mInhaleMesh.computeVertices();
            invalidate();
        }
    }
}
