package color.support.v7.app;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener of a dialog list: reports the position, and dismisses the dialog unless it is
 * a single-choice list.
 */
final class AlertItemClickListener implements AdapterView.OnItemClickListener {
    final AlertController.AlertParams params;
    final AlertController controller;

    AlertItemClickListener(AlertController.AlertParams params, AlertController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        params.onItemClickListener.onClick(controller.dialog, position);
        if (!params.isSingleChoice) {
            controller.dialog.dismiss();
        }
    }
}
