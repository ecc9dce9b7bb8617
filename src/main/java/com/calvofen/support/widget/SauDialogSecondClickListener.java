/*
 * Forwards the clicked button id to the SAU dialog's button listener and drops the dialog
 * argument.
 */
package com.calvofen.support.widget;

import android.content.DialogInterface;

class SauDialogSecondClickListener implements DialogInterface.OnClickListener{

	final ColorSAUAlertDialog sauDialog;

    SauDialogSecondClickListener(ColorSAUAlertDialog sauDialog) {this.sauDialog = sauDialog;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sauDialog.onButtonClickListener.onClick(which);
    }

}
