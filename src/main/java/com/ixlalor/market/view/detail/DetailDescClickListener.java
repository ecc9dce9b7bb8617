/*
 * When the main description block is tapped, toggles the text between expanded and collapsed,
 * rotates the expand icon, and reports the click with the app id taken from the text view's tag.
 * Taps are ignored while the text cannot expand or while ColorExpandCollapseMarketHelper flags an
 * expand or collapse in progress.
 */
package com.ixlalor.market.view.detail;

import android.view.View;

import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.widget.ColorExpandCollapseMarketHelper;

class DetailDescClickListener implements View.OnClickListener {
    final DescriptionSection owner;

    DetailDescClickListener(DescriptionSection descriptionSection) {
        this.owner = descriptionSection;
    }

    @Override
    public void onClick(View view) {
        if (owner.descriptionText.canExpand() && !ColorExpandCollapseMarketHelper.isCollapsing
                && !ColorExpandCollapseMarketHelper.isExpanding) {
            // Read before the toggle; the report sends its negation, so a value of true here logs
            // "false".
            boolean isExpander = owner.descriptionText.isExpander();
            owner.descriptionText.setExpandOrCollapse();
            owner.detailExpandIcon.startRotateAnimation();
            StatisLogger.reportCategoryClick(owner.activity.getBaseContext(), "click_app_introduction", String
                    .valueOf(((Long) owner.descriptionText.getTag()).longValue()), StatisLogger.newDefaultTransInformation((TabIdProvider) null,
                    owner.activity.getIntent()), String.valueOf(!isExpander));
        }
    }
}
