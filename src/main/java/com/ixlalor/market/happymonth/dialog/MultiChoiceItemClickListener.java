/*
 * Handles taps in multi-choice lists. It copies the row's checked state from the list into
 * checkedItems, then passes the position and that state to onCheckboxClickListener, leaving the
 * dialog open.
 */
package com.ixlalor.market.happymonth.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.happymonth.dialog.HappyMouthAlertController.AlertParams;
import com.ixlalor.market.happymonth.dialog.HappyMouthAlertController.RecycleListView;

class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final HappyMouthAlertController controller;
    final AlertParams params;

    final RecycleListView listView;

    MultiChoiceItemClickListener(AlertParams params2, RecycleListView listView2, HappyMouthAlertController controller2) {
        this.params = params2;
        this.listView = listView2;
        this.controller = controller2;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // A null checkedItems skips the copy; otherwise it must have an entry for the tapped
        // position.
        if (this.params.checkedItems != null) {
            this.params.checkedItems[position] = this.listView.isItemChecked(position);
        }
        this.params.onCheckboxClickListener.onClick(this.controller.dialogInterface, position, this.listView.isItemChecked(position));
    }
}
