/*
 * Cancel-button handler for the out-bind-out dialog activity; any button index simply finishes
 * that activity and starts nothing else.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class OpenOutBindOutDialogCancelListener implements DialogInterface.OnClickListener {
    final OpenOutBindOutDialog dialog;

    OpenOutBindOutDialogCancelListener(OpenOutBindOutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        this.dialog.finish();
    }
}
