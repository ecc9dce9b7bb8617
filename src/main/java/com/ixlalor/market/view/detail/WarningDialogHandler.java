/*
 * Handles the presenter's warning dialog. Cancel dismisses it. OK for warning type 0 dismisses it
 * and finishes the activity, which leaves the screen, while OK for any other type does nothing.
 */
package com.ixlalor.market.view.detail;

class WarningDialogHandler implements com.ixlalor.market.util.DialogHelper.WarningDialogListener {
    final ProductDownloadPresenter owner;

    WarningDialogHandler(ProductDownloadPresenter productDownloadPresenter) {
        this.owner = productDownloadPresenter;
    }

    @Override
    public void onWarningDialogCancel(int warnType) {
        this.owner.dismissDialog();
    }

    @Override
    public void onWarningDialogOK(int warnType) {
        switch (warnType) {
            case 0:
                this.owner.dismissDialog();
                this.owner.activity.finish();
                return;
            default:
                return;
        }
    }
}
