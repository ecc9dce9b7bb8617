package color.support.v7.app;

import android.os.Message;
import android.view.View;

/**
 * Click listener of the three dialog buttons: sends a copy of the clicked button's message, then
 * asks the handler to dismiss the dialog.
 */
final class AlertButtonClickListener implements View.OnClickListener {
    final AlertController controller;

    AlertButtonClickListener(AlertController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Message m = null;
        if (v == controller.buttonPositive && controller.buttonPositiveMessage != null) {
            m = Message.obtain(controller.buttonPositiveMessage);
        } else if (v == controller.buttonNegative && controller.buttonNegativeMessage != null) {
            m = Message.obtain(controller.buttonNegativeMessage);
        } else if (v == controller.buttonNeutral && controller.buttonNeutralMessage != null) {
            m = Message.obtain(controller.buttonNeutralMessage);
        }
        if (m != null) {
            m.sendToTarget();
        }
        // The dismiss request is queued after the click, so the listener runs first.
        controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
    }
}
