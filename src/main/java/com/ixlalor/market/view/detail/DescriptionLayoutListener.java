/*
 * After the main description text is laid out, shows the detail expand icon if the text reports
 * that it can expand; nothing here ever hides the icon again.
 */
package com.ixlalor.market.view.detail;

import android.view.View;

import com.ixlalor.market.widget.ExpandWithFromRotateTextView;

class DescriptionLayoutListener implements ExpandWithFromRotateTextView.TextLayoutListener {
    final DescriptionSection owner;

    DescriptionLayoutListener(DescriptionSection descriptionSection) {
        this.owner = descriptionSection;
    }

    @Override
    public void onTextLayout() {
        if (owner.descriptionText.canExpand()) {
            owner.detailExpandIcon.setVisibility(View.VISIBLE);
        }
    }
}
