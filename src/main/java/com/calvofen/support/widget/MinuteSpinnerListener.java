/*
 * On any minute spinner change, updates the OppoTimePicker's input state and then reports the time
 * change, without reading the values.
 */
package com.calvofen.support.widget;

class MinuteSpinnerListener implements ColorNumberPicker.OnValueChangeListener {

    final OppoTimePicker timePicker;

    MinuteSpinnerListener(OppoTimePicker thisPicker) {
        timePicker = thisPicker;
    }

    @Override
    public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
        timePicker.updateInputState();
        timePicker.onTimeChanged();
    }
}
