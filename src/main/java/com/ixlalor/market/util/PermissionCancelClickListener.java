package com.ixlalor.market.util;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import com.ixlalor.market.util.DialogHelper.PermissionDialogListener;

/**
 * Cancel on a permission dialog. The no-remind checkbox state is put into the params bundle
 * under {@link #KEY_NO_REMIND}, so the listener reads it from the bundle it gets.
 */
final class PermissionCancelClickListener implements DialogInterface.OnClickListener {
    static final String KEY_NO_REMIND = "no_remind";

    final Bundle params;
    final CheckBox checkBox;
    final PermissionDialogListener listener;
    final int option;

    PermissionCancelClickListener(Bundle params, CheckBox checkBox, PermissionDialogListener listener,
            int option) {
        this.params = params;
        this.checkBox = checkBox;
        this.listener = listener;
        this.option = option;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (params != null && checkBox != null) {
            params.putBoolean(KEY_NO_REMIND, checkBox.isChecked());
        }
        if (listener != null) {
            listener.onPermissionDenied(option, params);
        }
    }
}
