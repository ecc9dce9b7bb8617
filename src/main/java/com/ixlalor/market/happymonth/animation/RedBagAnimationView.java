/*
 * Hosts three EnvolopViews from the inflated layout plus fourteen StarViews added over them, and
 * plays one endless 800 ms EnvelopAnimation on itself. That animation's applyTransformation drives
 * the envelopes frame by frame through their drop, compress and rebound methods. The centre
 * envelope drops, squashes and rebounds within each cycle, while the left and right ones run the
 * same steps shifted so that their drop straddles the cycle boundary. The first layout sizes the
 * stars and starts the loop, and each star then begins its own flight on its next draw.
 */
package com.ixlalor.market.happymonth.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.ixlalor.market.R;

public class RedBagAnimationView extends FrameLayout {
    View mContent;
    EnvolopView leftEnvolop;
    EnvolopView rightEnvolop;
    EnvolopView centerEnvolop;
    /**
     * Every slot must be filled, since onLayout walks all 14 entries; the seven star images are
     * used twice.
     */
    StarView[] mStarViews = new StarView[14];
    boolean hasInitPosition = false;
    private boolean isDoingAnimation = false;
    Animation anim = new EnvelopAnimation();
    boolean firstDropTime = true;
    boolean firstCompressTime = true;

    public RedBagAnimationView(Context context) {
        this(context, null);
    }

    public RedBagAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedBagAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children here, so findViewById
        // can find the envelopes, and the stars added afterwards draw above them.
        mContent = LayoutInflater.from(context).inflate(R.layout.redbag_animation_view, this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftEnvolop = (EnvolopView)findViewById(R.id.left_envolop);
        rightEnvolop = (EnvolopView)findViewById(R.id.right_envolop);
        centerEnvolop = (EnvolopView)findViewById(R.id.center_envolop);
        StarView star1 = new StarView(context);
        star1.setImageResource(R.drawable.star1);
        mStarViews[0] = star1;
        addView(star1, lp);
        StarView star2 = new StarView(context);
        star2.setImageResource(R.drawable.star2);
        mStarViews[1] = star2;
        addView(star2, lp);
        StarView star3 = new StarView(context);
        star3.setImageResource(R.drawable.star3);
        mStarViews[2] = star3;
        addView(star3, lp);
        StarView star4 = new StarView(context);
        star4.setImageResource(R.drawable.star4);
        mStarViews[3] = star4;
        addView(star4, lp);
        StarView star5 = new StarView(context);
        star5.setImageResource(R.drawable.star5);
        mStarViews[4] = star5;
        addView(star5, lp);
        StarView star6 = new StarView(context);
        star6.setImageResource(R.drawable.star6);
        mStarViews[5] = star6;
        addView(star6, lp);
        StarView star7 = new StarView(context);
        star7.setImageResource(R.drawable.star7);
        mStarViews[6] = star7;
        addView(star7, lp);
        StarView star8 = new StarView(context);
        star8.setImageResource(R.drawable.star1);
        mStarViews[7] = star8;
        addView(star8, lp);
        StarView star9 = new StarView(context);
        star9.setImageResource(R.drawable.star2);
        mStarViews[8] = star9;
        addView(star9, lp);
        StarView star10 = new StarView(context);
        star10.setImageResource(R.drawable.star3);
        mStarViews[9] = star10;
        addView(star10, lp);
        StarView star11 = new StarView(context);
        star11.setImageResource(R.drawable.star4);
        mStarViews[10] = star11;
        addView(star11, lp);
        StarView star12 = new StarView(context);
        star12.setImageResource(R.drawable.star5);
        mStarViews[11] = star12;
        addView(star12, lp);
        StarView star13 = new StarView(context);
        star13.setImageResource(R.drawable.star6);
        mStarViews[12] = star13;
        addView(star13, lp);
        StarView star14 = new StarView(context);
        star14.setImageResource(R.drawable.star7);
        mStarViews[13] = star14;
        addView(star14, lp);
    }

    private void startAnimation() {
        startAnimation(anim);
    }

    @Override
    public void clearAnimation() {
        // Stops each child's animation, stars and self-driven envelopes included, along with this
        // view's loop. isDoingAnimation stays true, so a later layout does not restart the loop.
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            getChildAt(i).clearAnimation();
        }
        super.clearAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs on the first layout only: stars get alpha 0 and the container size, and setRect
        // marks them ready to start their arc on their next draw.
        if(!hasInitPosition) {
            hasInitPosition = true;
            int width = right - left;
            int height = bottom - top;
            for(StarView view: mStarViews) {
                view.setAlpha(0.0f);
                view.setRect(width, height);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
        // Started after super.onLayout, when the envelopes have their sizes, since their
        // translation and mesh math read getHeight and getWidth.
        if(!isDoingAnimation) {
            isDoingAnimation = true;
            startAnimation();
        }
    }

    private class EnvelopAnimation extends Animation {

        public EnvelopAnimation() {
            setDuration(800);
            setRepeatCount(Animation.INFINITE);
        }

        /**
         * Phases are picked on interpolatedTime. Each do... call sets translation or mesh
         * absolutely, so in a branch the last translation call sets the position. The earlier
         * calls pin the end state of the phase just left, because a frame can jump across a
         * boundary and would otherwise leave the mesh part squashed.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            /**
             * center envolop drops from 0 to 0.4
             */
            if(interpolatedTime <= 0.4) {
                //rebounce from z-axis of last animtaion before doing drop animation
                centerEnvolop.doRebounceAnimaion(0.6f, 0.4f, 0, 1, 1.0f);
                //make sure the position of envolop at the beginning
                centerEnvolop.doDropAnimation(0.0f, 0.4f, 0, 1, 0.0f);
                // Centre timeline with h 160: from 0 to 0.4 it drops from -20 to 0, from 0.4 to
                // 0.6 it squashes, and from 0.6 to 1 it rebounds from 0 back to -20, where the
                // next cycle's drop begins.
                centerEnvolop.doDropAnimation(0.0f, 0.4f, 0, 1, interpolatedTime);
            }

            /**
             * make the view compress with 0.2f duration
             */
            if(0.4 < interpolatedTime && interpolatedTime <= 0.6) {
                //drop to the top of the foot before compress
                centerEnvolop.doDropAnimation(0.0f, 0.4f, 0, 1, 0.4f);
                //make sure the scale of envolop at the beginning
                centerEnvolop.doCompressAnimaion(0.4f, 0.2f, 0.4f);
                centerEnvolop.doCompressAnimaion(0.4f, 0.2f, interpolatedTime);
            }

            /**
             * rebounce from the floor with 0.4f duration
             */
            if(0.6 < interpolatedTime && interpolatedTime <= 1) {
                //compress to the ground before rebounce
                centerEnvolop.doCompressAnimaion(0.4f, 0.2f, 0.6f);
                // If the last squash frame came at 0.58 and the next at 0.62, the pinned compress
                // at stamp 0.6 gives normalTime 1 and straightens the edges before the rebound.
                centerEnvolop.doRebounceAnimaion(0.6f, 0.4f, 0, 1, 0.6f);
                centerEnvolop.doRebounceAnimaion(0.6f, 0.4f, 0, 1, interpolatedTime);
            }

            // The side drop is split across the cycle boundary: 0.8 to 1.0 runs its first half
            // (order 0 of 2) and 0 to 0.2 its second (order 1), each at normalTime 0 to 0.5. With
            // h 160, that is -20 to -10, then -10 to 0.
            if(interpolatedTime <= 0.2) {
                // Only the first frame that lands in this window skips the side drop. The flag
                // then clears, so every later frame here runs it, first cycle included.
                if(!firstDropTime) {
                    //finish the drop of last animation before doing drop animation
                    leftEnvolop.doDropAnimation(0.8f, 0.4f, 0, 2, 1.0f);
                    rightEnvolop.doDropAnimation(0.8f, 0.4f, 0, 2, 1.0f);
                    //make sure the position of envolop at the beginning
                    leftEnvolop.doDropAnimation(0.0f, 0.4f, 1, 2, 0.0f);
                    rightEnvolop.doDropAnimation(0.0f, 0.4f, 1, 2, 0.0f);
                    leftEnvolop.doDropAnimation(0.0f, 0.4f, 1, 2, interpolatedTime);
                    rightEnvolop.doDropAnimation(0.0f, 0.4f, 1, 2, interpolatedTime);
                }
                firstDropTime = false;
            }
            /**
             * make the view compress with 0.2f duration
             */
            if(0.2 < interpolatedTime && interpolatedTime <= 0.4) {
                // The same one-frame skip applies to the side squash.
                if(!firstCompressTime) {
                    leftEnvolop.doDropAnimation(0.0f, 0.4f, 1, 2, 0.2f);
                    rightEnvolop.doDropAnimation(0.0f, 0.4f, 1, 2, 0.2f);
                    //make sure the scale of envolop at the beginning
                    leftEnvolop.doCompressAnimaion(0.2f, 0.2f, 0.2f);
                    rightEnvolop.doCompressAnimaion(0.2f, 0.2f, 0.2f);
                    // The squash window is 0.2 to 0.4, so stamp 0.3 gives normalTime 0.5, the
                    // deepest bulge.
                    leftEnvolop.doCompressAnimaion(0.2f, 0.2f, interpolatedTime);
                    rightEnvolop.doCompressAnimaion(0.2f, 0.2f, interpolatedTime);
                }
                firstCompressTime = false;
            }

            /**
             * rebounce from the floor with 0.4f duration
             */
            if(0.4 < interpolatedTime && interpolatedTime <= 0.8) {
                //compress to the ground before rebounce
                leftEnvolop.doCompressAnimaion(0.2f, 0.2f, 0.4f);
                // The side rebound over 0.4 to 0.8 uses order 0 of 1, the full rise from 0 to
                // -h/8, ending where the 0.8 drop begins.
                rightEnvolop.doCompressAnimaion(0.2f, 0.2f, 0.4f);
                leftEnvolop.doRebounceAnimaion(0.4f, 0.4f, 0, 1, 0.4f);
                rightEnvolop.doRebounceAnimaion(0.4f, 0.4f, 0, 1, 0.4f);
                leftEnvolop.doRebounceAnimaion(0.4f, 0.4f, 0, 1, interpolatedTime);
                rightEnvolop.doRebounceAnimaion(0.4f, 0.4f, 0, 1, interpolatedTime);
            }

            if(0.8 < interpolatedTime && interpolatedTime <= 1) {
                //rebounce from z-axis of last animtaion before doing drop animation
                leftEnvolop.doRebounceAnimaion(0.4f, 0.4f, 0, 1, 0.8f);
                rightEnvolop.doRebounceAnimaion(0.4f, 0.4f, 0, 1, 0.8f);
                leftEnvolop.doDropAnimation(0.8f, 0.4f, 0, 2, interpolatedTime);
                rightEnvolop.doDropAnimation(0.8f, 0.4f, 0, 2, interpolatedTime);
            }
        }
    }
}
