/*
 * Handles the confirming click of a warning dialog that carries a CheckBox: removes the managed
 * dialog, then passes the stored id and the box's checked state to onCheckWarningOk.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ixlalor.market.util.DialogHelper.CheckWarningDialogListener;
import android.widget.CheckBox;

final class WarningCheckBoxClickListener implements DialogInterface.OnClickListener {

    final Context context;

    final CheckBox checkBox;

    final CheckWarningDialogListener listener;

    final int dialogId;

    WarningCheckBoxClickListener(final Context context, final int dialogId,
            final CheckWarningDialogListener listener, final CheckBox checkBox) {
        super();
        this.context = context;
        this.dialogId = dialogId;
        this.listener = listener;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.context instanceof Activity) {
            ((Activity)this.context).removeDialog(this.dialogId);
        }
        if (this.listener != null) {
            // The state is read at click time, so toggles made after construction count. checkBox
            // must be non-null whenever a listener is set, and this runs for any context.
            this.listener.onCheckWarningOk(this.dialogId,
                    this.checkBox.isChecked());
        }
    }

}
