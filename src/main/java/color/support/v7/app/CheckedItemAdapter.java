package color.support.v7.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Adapter of a multi-choice dialog list built from items: each row is checked in the list when the
 * params' checked array says so.
 */
final class CheckedItemAdapter extends ArrayAdapter<CharSequence> {
    final AlertController.AlertParams params;
    final ListView listView;

    CheckedItemAdapter(AlertController.AlertParams params, Context context, int resource,
            int textViewResourceId, CharSequence[] objects, ListView listView) {
        super(context, resource, textViewResourceId, objects);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (params.checkedItems != null && params.checkedItems[position]) {
            listView.setItemChecked(position, true);
        }
        return view;
    }
}
