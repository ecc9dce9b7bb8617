/*
 * Dialog button handler that, whichever button was pressed, asks the activity to remove its
 * managed dialog with id 3.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class RemoveDialogClickListener implements DialogInterface.OnClickListener {
    final BeanItemDetailActivity activity;
    RemoveDialogClickListener(BeanItemDetailActivity a) {
        activity = a;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.removeDialog(3);
    }
}
