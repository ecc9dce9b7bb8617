/*
 * Cursor adapter for multi-choice lists: each row shows the label column, and its check comes from
 * the checked column. Column indexes are looked up once, in the constructor, and reused for every
 * row.
 */
package com.ixlalor.market.happymonth.dialog;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.ixlalor.market.happymonth.dialog.HappyMouthAlertController.AlertParams;
import com.ixlalor.market.happymonth.dialog.HappyMouthAlertController.RecycleListView;

class MultiChoiceCursorAdapter extends CursorAdapter {
    private final int checkedIndex;
    private final int labelIndex;
    final RecycleListView listView;
    final AlertParams params;

    MultiChoiceCursorAdapter(AlertParams params2, Context context, Cursor cursor, boolean autoRequery, RecycleListView listView2) {
        super(context, cursor, autoRequery);
        this.params = params2;
        this.listView = listView2;
        Cursor cursor2 = getCursor();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so
        // labelColumn and isCheckedColumn must both name cursor columns.
        this.labelIndex = cursor2.getColumnIndexOrThrow(params2.labelColumn);
        this.checkedIndex = cursor2.getColumnIndexOrThrow(params2.isCheckedColumn);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((CheckedTextView) view.findViewById(16908308)).setText(cursor.getString(this.labelIndex));
        // Only 1 counts as checked, and 0 or any other value unchecks the row, so the cursor
        // overrides the list's state each time a row is bound.
        this.listView.setItemChecked(cursor.getPosition(), cursor.getInt(this.checkedIndex) == 1);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Rows use the platform multi-choice layout, whose text view bindView fills.
        return this.params.inflater.inflate(android.R.layout.select_dialog_multichoice, parent, false);
    }
}
