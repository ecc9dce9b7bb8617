package color.support.v7.app;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Adapter of a multi-choice dialog list built from a cursor: the label column fills text1 and the
 * checked column (1 for checked) sets the row's checked state.
 */
final class CheckedCursorAdapter extends CursorAdapter {
    private final int labelIndex;
    private final int isCheckedIndex;
    final AlertController.AlertParams params;
    final ListView listView;
    final AlertController controller;

    CheckedCursorAdapter(AlertController.AlertParams params, Context context, Cursor c,
            boolean autoRequery, ListView listView, AlertController controller) {
        super(context, c, autoRequery);
        this.params = params;
        this.listView = listView;
        this.controller = controller;
        Cursor cursor = getCursor();
        labelIndex = cursor.getColumnIndexOrThrow(params.labelColumn);
        isCheckedIndex = cursor.getColumnIndexOrThrow(params.isCheckedColumn);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(cursor.getString(labelIndex));
        listView.setItemChecked(cursor.getPosition(), cursor.getInt(isCheckedIndex) == 1);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return params.inflater.inflate(controller.multiChoiceLayout, parent, false);
    }
}
