/*
 * Row tap handler for ColorListPreference. It records the tapped row as selectedIndex, passes the
 * click on to the preference with code -1 and closes the dialog.
 */
package com.calvofen.support.preference;

import android.content.DialogInterface;

class ListClickListener implements DialogInterface.OnClickListener {
    final ColorListPreference listPreference;

    ListClickListener(ColorListPreference lp) {
        this.listPreference = lp;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.listPreference.selectedIndex = which;
        this.listPreference.onClick(dialog, -1);
        dialog.dismiss();
    }
}
