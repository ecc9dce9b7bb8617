/*
 * Cancel button of the virtual prize dialog: it reports option to the WarningDialogListener when
 * one is set.
 */
package com.ixlalor.market.util;

import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.WarningDialogListener;

/*
 * The Class PrizeVirtualCancelClickListener
 */
final class PrizeVirtualCancelClickListener implements DialogInterface.OnClickListener {
    /** The option */
    final int option;

    /** The listener */
    final WarningDialogListener listener;

    /**
     * Initialize the instance of PrizeVirtualCancelClickListener
     */
    PrizeVirtualCancelClickListener(WarningDialogListener listener, int option) {
        this.listener = listener;
        this.option = option;
    }

    /**
     * On Click.
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // It never calls removeDialog, unlike PrizeVirtualOkClickListener, so the Activity's
        // managed dialog with this id stays cached for the next showDialog.
        if (listener != null) {
            listener.onWarningDialogCancel(option);
        }
    }
}
