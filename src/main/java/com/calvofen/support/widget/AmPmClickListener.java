/*
 * On a click, focuses the clicked view, flips the OppoTimePicker's AM flag and has the picker
 * redraw its AM/PM control.
 */
package com.calvofen.support.widget;

import android.view.View;

class AmPmClickListener implements View.OnClickListener {
    final OppoTimePicker timePicker;

    AmPmClickListener(OppoTimePicker thisPicker) {
        timePicker = thisPicker;
    }

    @Override
    public void onClick(View v) {
        v.requestFocus();
        timePicker.mIsAm = !timePicker.mIsAm;
        timePicker.updateAmPmControl();
    }
}
