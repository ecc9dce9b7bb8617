/*
 * Cancel listener whose onCancel does nothing, so cancelling the attached dialog only closes it
 * and leaves RestoreActivity's state unchanged.
 */
package com.ixlalor.market.activity;

import android.content.DialogInterface;

class RestoreEmptyCancelListener implements DialogInterface.OnCancelListener {
    final RestoreActivity activity;

    RestoreEmptyCancelListener(RestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
