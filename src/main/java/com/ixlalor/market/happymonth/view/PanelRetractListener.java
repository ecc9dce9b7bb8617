/*
 * Completes the upward, opening slide of a PrizePanelView. It moves the panel's real position to
 * where the translation left it and switches the toggle label and arrow. It also makes the gray
 * overlay clickable again, so a tap there toggles the panel back.
 */
package com.ixlalor.market.happymonth.view;

import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.ixlalor.market.R;

class PanelRetractListener implements Animation.AnimationListener {

    final PrizePanelView panelView;

    PanelRetractListener(PrizePanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Raises the bottom margin from its collapsed value by mDisplacementDistance: with
        // mRetractHeight 286, mMaxSpreadHeight 780 and a displacement of 314, the margin goes from
        // -494 to -180.
        flp.bottomMargin = panelView.mDisplacementDistance + panelView.mRetractHeight - panelView.mMaxSpreadHeight;
        panelView.setLayoutParams(flp);
        panelView.tvSpread.setText(panelView.getContext().getString(R.string.prize_panel_retract_prize));
        panelView.ivArraws.setImageResource(R.drawable.retract_panel);
        // Restores the overlay click that PanelSpreadListener removes when the downward slide
        // starts.
        panelView.vGray.setOnClickListener(panelView);
    }
}
