/*
 * Opens the system settings screen when the empty page's button is pressed. The new-task flag lets
 * the view's context start the activity even when that context is not an Activity.
 */
package com.ixlalor.market.view.loadview;

import android.content.Intent;

import com.market.color.widget.MarketColorEmptyPage;

class SettingsClickListener implements MarketColorEmptyPage.OnBtnClickListener {
    final PageLoadViewImp pageLoadView;

    SettingsClickListener(PageLoadViewImp pageLoadView) {
        this.pageLoadView = pageLoadView;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent("android.settings.SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pageLoadView.getContext().startActivity(intent);
    }
}
