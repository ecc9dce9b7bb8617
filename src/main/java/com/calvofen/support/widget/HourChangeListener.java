package com.calvofen.support.widget;

import java.util.Calendar;

class HourChangeListener implements ColorNumberPicker.OnValueChangeListener {
    final ColorTimePicker timePicker;

    HourChangeListener(ColorTimePicker thisPicker) {
        timePicker = thisPicker;
    }

    @Override
    public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
        if (timePicker.is24Hours()) {
            timePicker.mCalendar.set(Calendar.HOUR_OF_DAY,
                    picker.getValue());
        } else {
            if (timePicker.mAmPm == Calendar.AM) {
                timePicker.mCalendar.set(Calendar.HOUR_OF_DAY,
                        picker.getValue());
            } else if (timePicker.mAmPm == Calendar.PM) {
                // PM adds 12 to the picker value, so 3 PM sets HOUR_OF_DAY 15.
                if (picker.getValue() != 12) {
                    timePicker.mCalendar.set(Calendar.HOUR_OF_DAY,
                            picker.getValue() + 12);
                } else {
                    timePicker.mCalendar
                            .set(Calendar.HOUR_OF_DAY, 0);
                }
            }
        }
        
        // Reaching 12 flips AM/PM after the hour is set: from 11 AM it stores 12 and becomes PM,
        // from 11 PM it stores 0 and becomes AM.
        if (!timePicker.is24Hours() && picker.getValue() == 12) {
            timePicker.mAmPm = 1 - timePicker.mAmPm;
            timePicker.pickerAmPm.setValue(timePicker.mAmPm);
        }

        if (timePicker.mOnTimeChangeListener != null) {
            timePicker.mOnTimeChangeListener.onTimeChange(timePicker.mCalendar);
        }
    }
}
