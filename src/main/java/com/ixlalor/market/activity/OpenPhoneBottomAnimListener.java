/*
 * When an animation ends, builds the bottom bar on first use, attaches it to the activity's
 * content frame and clears the loading view's animation listener. The bar is stored in the
 * activity's bottomView field, so later runs reuse the same view instead of inflating again.
 */
package com.ixlalor.market.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.ixlalor.market.R;

class OpenPhoneBottomAnimListener implements Animation.AnimationListener {
    final OpenPhoneEssentialActivity activity;

    OpenPhoneBottomAnimListener(OpenPhoneEssentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Inflation and setup happen only while no bar has been stored yet.
        if (this.activity.bottomView == null) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            // Inflating with a null root drops the XML root's layout params, which is why explicit
            // params are set below.
            this.activity.bottomView = inflater.inflate(R.layout.open_phone_bottom, null);
            // getDimension returns pixels as a float and the cast truncates, so 48.7 becomes 48.
            int height = (int) this.activity.getResources().getDimension(R.dimen.open_phone_bottom_height);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
            this.activity.bottomView.setLayoutParams(layoutParams);
            // The enter-main-menu button reports clicks to the activity itself, which must
            // implement View.OnClickListener.
            this.activity.bottomView.findViewById(R.id.b_enter_mainmenu).setOnClickListener(this.activity);
        }
        // Adding a view that already has a parent throws IllegalStateException, so an attached bar
        // is left alone.
        if (this.activity.bottomView.getParent() == null) {
            ((FrameLayout) this.activity.findViewById(android.R.id.content)).addView(this.activity.bottomView);
        }
        this.activity.loadView.clearAnimListener();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
