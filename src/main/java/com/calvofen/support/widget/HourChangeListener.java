/*
 * Turns a ColorTimePicker hour-picker change into the calendar's HOUR_OF_DAY, taking 24-hour
 * values directly and 12-hour values through the stored AM/PM state, then reports the calendar to
 * any time-change listener.
 */
package com.calvofen.support.widget;

import java.util.Calendar;

class HourChangeListener implements ColorNumberPicker.OnValueChangeListener {
    final ColorTimePicker timePicker;

    HourChangeListener(ColorTimePicker thisPicker) {
        timePicker = thisPicker;
    }

    @Override
    public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
        // In 24-hour mode the picker value is already the hour of day.
        if (timePicker.is24Hours()) {
            timePicker.mCalendar.set(Calendar.HOUR_OF_DAY,
                    picker.getValue());
        } else {
            // Crossing between 11 and 12 in either direction flips AM/PM before the hour is set:
            // 11 AM up to 12 stores 12 PM, 12 PM down to 11 stores 11 AM.
            if ((oldVal == 11 && newVal == 12) || (oldVal == 12 && newVal == 11)) {
                // Subtracting from 1 swaps 0 and 1, the values of Calendar.AM and Calendar.PM, and
                // the AM/PM picker is moved to match.
                timePicker.mAmPm = 1 - timePicker.mAmPm;
                timePicker.pickerAmPm.setValue(timePicker.mAmPm);
            }
            // In AM, % 12 turns hour 12 into HOUR_OF_DAY 0, so 12 AM is midnight while 9 stays 9.
            if (timePicker.mAmPm == Calendar.AM) {
                timePicker.mCalendar.set(Calendar.HOUR_OF_DAY,
                        picker.getValue() % 12);
            } else if (timePicker.mAmPm == Calendar.PM) {
                // In PM, hours 1 to 11 gain 12, so 3 becomes 15, while 12 stays 12 for noon.
                if (picker.getValue() != 12) {
                    timePicker.mCalendar.set(Calendar.HOUR_OF_DAY,
                            picker.getValue() + 12);
                } else {
                    timePicker.mCalendar
                            .set(Calendar.HOUR_OF_DAY, 12);
                }
            }
        }
        
        if (timePicker.mOnTimeChangeListener != null) {
            timePicker.mOnTimeChangeListener.onTimeChange(timePicker.mCalendar);
        }
    }
}
