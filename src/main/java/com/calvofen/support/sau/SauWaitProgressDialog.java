/*
 * Builds a progress dialog that shows the upgrade-running message with the alert icon and the
 * support dialog theme, and displays it when show() is called.
 */
package com.calvofen.support.sau;

import android.content.Context;

import color.support.v7.appcompat.R;

import com.calvofen.support.widget.ColorProgressDialog;

public class SauWaitProgressDialog {
    Context context;
    ColorProgressDialog progressDialog;
    public SauWaitProgressDialog(Context context) {
        this.context = context;
        String message = this.context.getResources().getString(R.string.color_sau_dialog_upgrade_running);
        progressDialog = new ColorProgressDialog(context, R.style.Theme_ColorSupport_Dialog);
        progressDialog.setIconAttribute(android.R.attr.alertDialogIcon);
        progressDialog.setMessage(message);
        // With cancel turned off, the back key and outside touches cannot dismiss the dialog, so
        // only code that holds progressDialog can close it.
        progressDialog.setCancelable(false);
    }
    public void show(){
        if (progressDialog != null)  progressDialog.show();
    }
}
