/*
 * After the upgrade notes are laid out, shows their expand icon if the text reports that it can
 * expand; nothing here ever hides the icon again.
 */
package com.ixlalor.market.view.detail;

import android.view.View;

import com.ixlalor.market.widget.ExpandWithFromRotateTextView;

class UpgradeLayoutListener implements ExpandWithFromRotateTextView.TextLayoutListener {
    final DescriptionSection owner;

    UpgradeLayoutListener(DescriptionSection descriptionSection) {
        this.owner = descriptionSection;
    }

    @Override
    public void onTextLayout() {
        if (owner.upgradeDescriptionText.canExpand()) {
            owner.upgradeExpandIcon.setVisibility(View.VISIBLE);
        }
    }
}
