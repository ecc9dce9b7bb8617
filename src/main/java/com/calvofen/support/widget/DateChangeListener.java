/*
 * Copies the date picked in a ColorTimePicker's date column into its calendar's month, day and
 * year, then reports the calendar to any time-change listener.
 */
package com.calvofen.support.widget;

import java.util.Calendar;
import java.util.Date;

class DateChangeListener implements ColorNumberPicker.OnValueChangeListener {
    final ColorTimePicker timePicker;

    DateChangeListener(ColorTimePicker thisPicker) {
        timePicker = thisPicker;
    }

    @Override
    public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
        Date date = timePicker.getDateFromValue(picker.getValue());
        // Date.getMonth is zero-based like Calendar.MONTH, so it is copied as is, while getYear
        // counts years from 1900, hence the addition below.
        timePicker.mCalendar.set(Calendar.MONTH, date.getMonth());
        timePicker.mCalendar.set(Calendar.DAY_OF_MONTH, date.getDate());
        timePicker.mCalendar.set(Calendar.YEAR, date.getYear() + 1900);
        if (timePicker.mOnTimeChangeListener != null) {
            timePicker.mOnTimeChangeListener.onTimeChange(timePicker.mCalendar);
        }
    }
}
