/*
 * Handles the downward, closing slide of a PrizePanelView. Overlay clicks are switched off while
 * the slide runs. At the end, the panel is fixed at its collapsed margin, the toggle label and
 * arrow are reset and the grid returns to its first item.
 */
package com.ixlalor.market.happymonth.view;

import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.ixlalor.market.R;

class PanelSpreadListener implements Animation.AnimationListener {

    final PrizePanelView panelView;

    PanelSpreadListener(PrizePanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Stops a tap on the fading overlay from starting another toggle mid-animation.
        panelView.vGray.setOnClickListener(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // This is the same collapsed margin that init sets, for example 286 - 780 = -494.
        flp.bottomMargin = panelView.mRetractHeight - panelView.mMaxSpreadHeight;
        panelView.setLayoutParams(flp);
        panelView.tvSpread.setText(panelView.getContext().getString(R.string.prize_panel_spread_prize));
        panelView.ivArraws.setImageResource(R.drawable.spread_panel);
        panelView.gvPrizes.setSelection(0);
    }
}
