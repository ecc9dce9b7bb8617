package color.support.v7.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Item click listener of a multi-choice dialog list: keeps the checked array in step with the list
 * and reports the new state of the clicked item.
 */
final class CheckboxClickListener implements AdapterView.OnItemClickListener {
    final AlertController.AlertParams params;
    final ListView listView;
    final AlertController controller;

    CheckboxClickListener(AlertController.AlertParams params, ListView listView, AlertController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (params.checkedItems != null) {
            params.checkedItems[position] = listView.isItemChecked(position);
        }
        params.onCheckboxClickListener.onClick(controller.dialog, position, listView.isItemChecked(position));
    }
}
