/*
 * Closes the bind-out screen from any dialog button, since the button index is ignored.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class OpenBindOutDialogClickListener implements DialogInterface.OnClickListener {

    final OpenBindOutDialog dialog;

    OpenBindOutDialogClickListener(OpenBindOutDialog dialog) {
        this.dialog = dialog;
    }

    // finish OpenBindOutDialog on click
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        dialog.finish();
    }

}
