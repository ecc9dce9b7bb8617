/*
 * Forwards a dialog button click to the SAU dialog's own button listener, passing only which
 * button was pressed.
 */
package com.calvofen.support.widget;

import android.content.DialogInterface;

class SauDialogFirstClickListener implements DialogInterface.OnClickListener{

	final ColorSAUAlertDialog sauDialog;

    SauDialogFirstClickListener(ColorSAUAlertDialog sauDialog) {
        this.sauDialog = sauDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sauDialog.onButtonClickListener.onClick(which);
    }
}
