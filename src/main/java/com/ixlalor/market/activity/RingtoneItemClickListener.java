/*
 * Handles a choice in the ringtone dialog. Position 2 opens the contacts picker; any other
 * position runs RingtoneSetTask with that position and the activity's pending download task.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.task.RingtoneSetTask;

class RingtoneItemClickListener implements AdapterView.OnItemClickListener {
    final RingtoneListActivity activity;

    RingtoneItemClickListener(RingtoneListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 2) {
            // Request code 1 returns the picked contact to the activity's onActivityResult.
            this.activity.startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 1);
        } else {
            new RingtoneSetTask(position, this.activity.pendingDownloadTask, this.activity).execute(new String[0]);
        }
        // The choice dialog is dismissed on both paths, after the picker or the task has been
        // started.
        this.activity.dismissDialog(RingtoneListActivity.UI_DIALOG_CHOOSE_RING);
    }
}
