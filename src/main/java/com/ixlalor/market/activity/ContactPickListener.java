/*
 * Handles a choice in the ringtone dialog of ManagerDownloadActivity. Item 2 opens the system
 * contact picker with request code 1. Any other position starts a RingtoneSetTask for
 * activity.ringtoneItem, with the position as its first argument. Dialog 3 is dismissed in both
 * cases.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.task.RingtoneSetTask;

class ContactPickListener implements AdapterView.OnItemClickListener {
    final ManagerDownloadActivity activity;

    ContactPickListener(ManagerDownloadActivity activityRef) {
        this.activity = activityRef;
    }

    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        if (position == 2) {
            // The picked contact comes back through the activity's onActivityResult with request
            // code 1.
            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
            this.activity.startActivityForResult(intent, 1);
        } else {
            new RingtoneSetTask(position, this.activity.ringtoneItem, this.activity).execute(new String[0]);
        }
        this.activity.dismissDialog(3);
    }
}
