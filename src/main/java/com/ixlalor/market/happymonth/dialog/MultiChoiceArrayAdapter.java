/*
 * Array adapter for multi-choice lists. While building each row, it marks the row checked in the
 * list view when checkedItems says so.
 */
package com.ixlalor.market.happymonth.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixlalor.market.happymonth.dialog.HappyMouthAlertController.AlertParams;
import com.ixlalor.market.happymonth.dialog.HappyMouthAlertController.RecycleListView;

class MultiChoiceArrayAdapter extends ArrayAdapter<CharSequence> {
    final RecycleListView listView;
    final AlertParams params;

    MultiChoiceArrayAdapter(AlertParams params2, Context context, int resource, int textViewResourceId, CharSequence[] objects, RecycleListView listView2) {
        super(context, resource, textViewResourceId, objects);
        this.params = params2;
        this.listView = listView2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only sets checks and never clears them; a null checkedItems leaves every row to the
        // list's own state. Example: checkedItems {false, true} checks row 1 when that row is
        // built.
        if (this.params.checkedItems != null && this.params.checkedItems[position]) {
            this.listView.setItemChecked(position, true);
        }
        return view;
    }
}
