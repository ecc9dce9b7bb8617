/*
 * Cancels the move operation from any dialog button, because the which argument is never checked.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class MoveApplicationsDialogClickListener implements DialogInterface.OnClickListener {

    final MoveApplicationsActivity activity;

    MoveApplicationsDialogClickListener(MoveApplicationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelMove();
    }

}
