/*
 * Listens to the AM/PM picker of a ColorTimePicker, copies the picked value into the picker's
 * AM/PM field and its calendar, then reports the updated calendar to any registered time-change
 * listener.
 */
package com.calvofen.support.widget;

import java.util.Calendar;

class AmPmChangeListener implements ColorNumberPicker.OnValueChangeListener {
    final ColorTimePicker timePicker;

    AmPmChangeListener(ColorTimePicker thisPicker) {
        timePicker = thisPicker;
    }

    @Override
    public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
        timePicker.mAmPm = picker.getValue();
        timePicker.mCalendar.set(Calendar.AM_PM, picker.getValue());
        if (timePicker.mOnTimeChangeListener != null) {
            timePicker.mOnTimeChangeListener.onTimeChange(timePicker.mCalendar);
        }
    }
}
