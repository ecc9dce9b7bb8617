/*
 * Handles the OK button of a check-box warning dialog. It discards the Activity's managed dialog
 * with id option, then passes option and the box's checked state to the
 * CheckWarningDialogListener.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.ixlalor.market.util.DialogHelper.CheckWarningDialogListener;

/*
 * The Class CheckWarningOkClickListener
 */
final class CheckWarningOkClickListener implements DialogInterface.OnClickListener {
    /** The context */
    final Context context;

    /** The checkbox */
    final CheckBox checkBox;

    /** The option */
    final int option;

    /** The listener */
    final CheckWarningDialogListener listener;

    /**
     * Initialize the instance of CheckWarningOkClickListener
     */
    CheckWarningOkClickListener(Context context, int option,
            CheckWarningDialogListener listener, CheckBox checkBox) {
        this.context = context;
        this.option = option;
        this.listener = listener;
        this.checkBox = checkBox;
    }

    /**
     * On Click.
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (context instanceof Activity) {
            ((Activity)context).removeDialog(option);
        }

        // Unlike the removal, this callback runs for any context. The box is read at click time,
        // so it reports what the user left ticked, and it must be non-null whenever listener is
        // set.
        if (listener != null) {
            listener.onCheckWarningOk(option, checkBox.isChecked());
        }
    }

}
