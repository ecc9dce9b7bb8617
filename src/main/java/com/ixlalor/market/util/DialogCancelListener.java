package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/*
 * The Class DialogCancelListener
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

    /** The context */
    final Context context;

    /** The option */
    final int option;

    /**
     * Initialize the instance of DialogCancelListener
     */
    DialogCancelListener(Context context, int option) {
        this.context = context;
        this.option = option;
    }

    /**
     * on Cancel.
     * 
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Removing the managed dialog with this id makes a later showDialog build it fresh. With a
        // non-Activity context, cancelling does nothing here.
        if (context instanceof Activity) {
            ((Activity)context).removeDialog(option);
        }
    }
}
