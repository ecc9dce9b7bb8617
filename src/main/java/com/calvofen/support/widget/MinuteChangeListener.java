/*
 * Writes a ColorTimePicker minute-picker change into the calendar's MINUTE field and reports the
 * calendar to any time-change listener.
 */
package com.calvofen.support.widget;

import java.util.Calendar;

class MinuteChangeListener implements ColorNumberPicker.OnValueChangeListener {

    final ColorTimePicker timePicker;

    MinuteChangeListener(ColorTimePicker thisPicker) {
        timePicker = thisPicker;
    }

    @Override
    public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
        if (timePicker.mIsMinuteFiveStep) {
            // In five-minute step mode the picker holds a step index, so value 7 means minute 35.
            timePicker.mCalendar.set(Calendar.MINUTE, picker.getValue() * 5);
        } else {
            timePicker.mCalendar.set(Calendar.MINUTE, picker.getValue());
        }
        if (timePicker.mOnTimeChangeListener != null) {
            timePicker.mOnTimeChangeListener.onTimeChange(timePicker.mCalendar);
        }
    }
}
