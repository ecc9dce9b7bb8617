/*
 * Shared click handler for the three dialog buttons. It sends a copy of the clicked button's
 * stored message, which DialogButtonHandler turns into a listener call, and after a negative or
 * neutral click it also posts a dismiss message.
 */
package com.ixlalor.market.happymonth.dialog;

import android.os.Message;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final HappyMouthAlertController controller;

    ButtonClickListener(HappyMouthAlertController controller2) {
        this.controller = controller2;
    }

    @Override
    public void onClick(View v) {
        Message m = null;
        if (v == this.controller.positiveButton && this.controller.positiveButtonMessage != null) {
            // obtain copies the template, so the stored message stays reusable for later clicks.
            m = Message.obtain(this.controller.positiveButtonMessage);
        } else if (v == this.controller.negativeButton && this.controller.negativeButtonMessage != null) {
            m = Message.obtain(this.controller.negativeButtonMessage);
        } else if (v == this.controller.neutralButton && this.controller.neutralButtonMessage != null) {
            m = Message.obtain(this.controller.neutralButtonMessage);
        }
        if (m != null) {
            m.sendToTarget();
        }
        // The positive button never dismisses here, so the dialog stays open unless its listener
        // closes it.
        if (v == this.controller.negativeButton || v == this.controller.neutralButton) {
            this.controller.handler.obtainMessage(1, this.controller.dialogInterface).sendToTarget();
        }
    }
}
