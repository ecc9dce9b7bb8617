/*
 * Key listener that turns a Back press on a security alert dialog into a negative-button
 * selection, reading the dialog and the checked flag through the builder it was given.
 */
package com.calvofen.support.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener{

	final ColorSecurityAlertDialog.Builder builder;

    BackKeyListener(ColorSecurityAlertDialog.Builder builder) {this.builder = builder;}

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key down reports the negative button and closes the dialog
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (builder.securityDialog.alertDialog != null) && builder.securityDialog.alertDialog.isShowing()) {
            builder.securityDialog.onSelectedListener.onSelected(DialogInterface.BUTTON_NEGATIVE, builder.checked);
            builder.securityDialog.alertDialog.dismiss();
        }
        // Returns false even after dismissing, so the key event stays unconsumed and default
        // handling still runs.
        return false;
    }
}
