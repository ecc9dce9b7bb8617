/*
 * Copy button of the virtual prize dialog: it discards the Activity's managed dialog with id
 * option and then reports option as OK.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.WarningDialogListener;

/*
 * The Class PrizeVirtualOkClickListener
 */
final class PrizeVirtualOkClickListener implements DialogInterface.OnClickListener {

    /** The context */
    final Context context;

    /** The option */
    final int option;

    /** The listener */
    final WarningDialogListener listener;

    /**
     * Initialize the instance of PrizeVirtualOkClickListener
     */
    PrizeVirtualOkClickListener(Context context, int option, WarningDialogListener listener) {
        this.context = context;
        this.option = option;
        this.listener = listener;
    }

    /**
     * On Click.
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removal needs an Activity, since only it keeps managed dialogs; for other contexts this
        // step is skipped.
        if (context instanceof Activity) {
            ((Activity)context).removeDialog(option);
        }
        // The callback does not depend on the context type, only on listener being set.
        if (listener != null) {
            listener.onWarningDialogOK(option);
        }
    }
}
