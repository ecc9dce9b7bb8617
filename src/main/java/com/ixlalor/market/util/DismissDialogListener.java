/*
 * Click listener for dialog buttons that dismisses the dialog, whichever button was pressed.
 */
package com.ixlalor.market.util;

import android.content.DialogInterface;

final class DismissDialogListener
    implements
        DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
