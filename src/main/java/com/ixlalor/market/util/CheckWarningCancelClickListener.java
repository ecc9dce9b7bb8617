/*
 * Handles the cancel button of a check-box warning dialog. On a click it discards the Activity's
 * managed dialog whose id is option, then reports the same option to the
 * CheckWarningDialogListener.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.CheckWarningDialogListener;

/*
 * The Class CheckWarningCancelClickListener
 */
final class CheckWarningCancelClickListener implements DialogInterface.OnClickListener {

    /** The context */
    final Context context;

    /** The option */
    final int option;

    /** The listener */
    final CheckWarningDialogListener listener;

    /**
     * Initialize the instance of CheckWarningCancelClickListener
     */

    CheckWarningCancelClickListener(Context context, int option,
            CheckWarningDialogListener listener) {
        this.context = context;
        this.option = option;
        this.listener = listener;
    }

    /**
     * On Click.
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A context that is not an Activity has no managed dialogs, so in that case the click does
        // nothing and the listener is not told either.
        if (context instanceof Activity) {
            ((Activity)context).removeDialog(option);
            if (listener != null) {
                listener.onWarningDialogCancel(option);
            }
        }
    }
}
