/*
 * When the info dialog is confirmed, sets the view's tag to 6 and reruns handleButtonTag, so the
 * action goes down the tag 6 path whatever dialog type is passed.
 */
package com.ixlalor.market.view.detail;

import android.view.View;

class InfoDialogHandler implements com.ixlalor.market.util.DialogHelper.InfoDialogListener {
    final ProductDownloadPresenter owner;

    final View view;

    InfoDialogHandler(ProductDownloadPresenter productDownloadPresenter, View view) {
        this.owner = productDownloadPresenter;
        this.view = view;
    }

    @Override
    public void onInfoDialogOK(int type) {
        this.view.setTag(Integer.valueOf(6));
        this.owner.handleButtonTag(this.view);
    }
}
