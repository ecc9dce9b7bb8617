/*
 * On any AM/PM picker change, updates the OppoTimePicker's input state, flips its AM flag without
 * reading the new value, then refreshes the control and reports the time change.
 */
package com.calvofen.support.widget;

class AmPmToggleListener implements ColorNumberPicker.OnValueChangeListener {
    final OppoTimePicker timePicker;

    AmPmToggleListener(OppoTimePicker thisPicker) {
        timePicker = thisPicker;
    }

    @Override
    public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
        timePicker.updateInputState();
        picker.requestFocus();
        timePicker.mIsAm = !timePicker.mIsAm;
        timePicker.updateAmPmControl();
        timePicker.onTimeChanged();
    }
}
