/*
 * Sends a tapped row's position to the params' click listener, then dismisses the dialog unless
 * the list is single-choice, in which case the dialog stays open.
 */
package com.ixlalor.market.happymonth.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.happymonth.dialog.HappyMouthAlertController.AlertParams;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final AlertParams params;
    final HappyMouthAlertController controller;

    ListItemClickListener(AlertParams params2, HappyMouthAlertController controller2) {
        this.params = params2;
        this.controller = controller2;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        this.params.onClickListener.onClick(this.controller.dialogInterface, position);
        if (!this.params.isSingleChoice) {
            this.controller.dialogInterface.dismiss();
        }
    }
}
