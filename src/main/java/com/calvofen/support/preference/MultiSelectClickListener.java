/*
 * Row toggle handler for ColorMultiSelectListPreference that edits the preference's pendingValues
 * in place as entries are checked or unchecked.
 */
package com.calvofen.support.preference;

import android.content.DialogInterface;

class MultiSelectClickListener implements DialogInterface.OnMultiChoiceClickListener {
    final ColorMultiSelectListPreference multiSelectPreference;

    MultiSelectClickListener(ColorMultiSelectListPreference mslp) {
        this.multiSelectPreference = mslp;
    }

    @Override // android.content.DialogInterface.OnMultiChoiceClickListener
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            // add and remove return true only when the set actually changes, so re-checking a
            // value already present leaves changed as it was. The OR keeps earlier changes
            // recorded.
            this.multiSelectPreference.changed |= this.multiSelectPreference.pendingValues.add(this.multiSelectPreference.getEntryValues()[which].toString());
        } else {
            this.multiSelectPreference.changed |= this.multiSelectPreference.pendingValues.remove(this.multiSelectPreference.getEntryValues()[which].toString());
        }
    }
}
