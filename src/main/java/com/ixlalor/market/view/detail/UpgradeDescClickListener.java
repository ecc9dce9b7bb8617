/*
 * When the upgrade notes block is tapped, toggles it between expanded and collapsed and rotates
 * its icon. This happens only if the text can expand and no expand or collapse is in progress, and
 * unlike the main description no statistic is reported.
 */
package com.ixlalor.market.view.detail;

import android.view.View;

import com.ixlalor.market.widget.ColorExpandCollapseMarketHelper;

class UpgradeDescClickListener implements View.OnClickListener {
    final DescriptionSection owner;

    UpgradeDescClickListener(DescriptionSection descriptionSection) {
        owner = descriptionSection;
    }

    @Override
    public void onClick(View view) {
        if (owner.upgradeDescriptionText.canExpand() && !ColorExpandCollapseMarketHelper.isCollapsing
                && !ColorExpandCollapseMarketHelper.isExpanding) {
            owner.upgradeDescriptionText.setExpandOrCollapse();
            owner.upgradeExpandIcon.startRotateAnimation();
        }
    }
}
