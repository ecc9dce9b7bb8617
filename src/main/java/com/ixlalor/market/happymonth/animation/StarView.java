/*
 * An ImageView that, once setRect has given it the container size, starts one AnimationSet on its
 * next draw. The set holds an arc with a random delay and length, then a fade from opaque to clear
 * that begins when the arc ends. StarViewAnimationListener is attached to the whole set.
 */
package com.ixlalor.market.happymonth.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.ixlalor.market.util.MarketUtils;

public class StarView extends ImageView {
    boolean isDoingAnimation = false;
    boolean isReadyForAnimation = false;
    int animWidth = 0;
    int animHeight = 0;
    public StarView(Context context) {
        super(context);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    final void startAnimation() {
        StarArcAnimation arcAnim = new StarArcAnimation();
        AlphaAnimation al = new AlphaAnimation(1.0f, 0.0f);
        // The fade lasts as long as the arc plus randomInRange(500, 2000) ms, and its offset of
        // arc delay plus arc duration starts it when the arc ends.
        al.setDuration(arcAnim.getDuration() + MarketUtils.randomInRange(500, 2000));
        al.setStartOffset(arcAnim.getDuration() + arcAnim.getStartOffset());
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(arcAnim);
        set.addAnimation(al);
        set.setAnimationListener(new StarViewAnimationListener(this));
        startAnimation(set);
    }

    private class StarArcAnimation extends Animation {
        int targetX = 0;
        int side = 0;
        int lift = 0;
        public StarArcAnimation() {
            // targetX falls within the middle three fifths of the width, and lift between a
            // quarter of the height and all of it.
            targetX = MarketUtils.randomInRange(animWidth / 5, animWidth * 4 / 5);
            side = MarketUtils.randomInRange(0, 1);
            lift = MarketUtils.randomInRange(animHeight / 4, animHeight);
            setDuration(MarketUtils.randomInRange(400, 800));
            setStartOffset(MarketUtils.randomInRange(0, 800));
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float x = 0.0f;
            float y = 0.0f;
            // At time 0 the star sits at half the width. side > 0 heads to targetX, otherwise to
            // its mirror; width 500 and targetX 400 give 400 or 100.
            if(side > 0) {
                x = animWidth / 2 + (targetX - animWidth / 2) * interpolatedTime;
            } else {
                x = animWidth / 2 - (targetX - animWidth / 2) * interpolatedTime;
            }
            // The sine rise climbs fast, then slows, ending lift above animHeight. Translation is
            // set on the view rather than through t, so the star stays where the arc ends.
            y = animHeight - (float)(lift * Math.sin(Math.PI * interpolatedTime / 2));
            setTranslationX(x);
            setTranslationY(y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!isDoingAnimation && isReadyForAnimation) {
            isDoingAnimation = true;
            startAnimation();
        }
    }

    public void setRect(int width, int height) {
        animWidth = width;
        animHeight = height;
        this.isReadyForAnimation = true;
    }
}
