/*
 * Applies a change from a ColorDatePicker's day, month or year spinner to a copy of the current
 * date, then commits that date and refreshes the spinners, calendar view and listeners. Working in
 * mTempDate leaves mCurrentDate untouched until setDate, and the wrap cases pin the field to its
 * first or last value instead of stepping.
 */
package com.calvofen.support.widget;

import java.util.Calendar;

class DateSpinnerListener implements ColorNumberPicker.OnValueChangeListener {
    final ColorDatePicker datePicker;

    DateSpinnerListener(ColorDatePicker thisPicker) {
        datePicker = thisPicker;
    }

    @Override
    public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
        datePicker.updateInputState();
        // Starting from the current date each time means the step below is applied to the shown
        // date, not to a leftover temporary value.
        datePicker.mTempDate.setTimeInMillis(datePicker.mCurrentDate
                .getTimeInMillis());
        // Day and month wrap around at their ends instead of rolling the next field
        if (picker == datePicker.mDaySpinner) {
            int maxDayOfMonth = datePicker.mTempDate
                    .getActualMaximum(Calendar.DAY_OF_MONTH);
            if (oldVal == maxDayOfMonth && newVal == 1) {
                datePicker.mTempDate.set(Calendar.DAY_OF_MONTH, 1);
            } else if (oldVal == 1 && newVal == maxDayOfMonth) {
                datePicker.mTempDate.set(Calendar.DAY_OF_MONTH, maxDayOfMonth);
            } else {
                // Any other change moves by the difference, so scrolling from 14 to 15 adds one
                // day.
                datePicker.mTempDate.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
            }
        } else if (picker == datePicker.mMonthSpinner) {
            if (oldVal == 11 && newVal == 0) {
                datePicker.mTempDate.set(Calendar.MONTH, Calendar.JANUARY);
            } else if (oldVal == 0 && newVal == 11) {
                datePicker.mTempDate.set(Calendar.MONTH, Calendar.DECEMBER);
            } else {
                datePicker.mTempDate.add(Calendar.MONTH, newVal - oldVal);
            }
        } else if (picker == datePicker.mYearSpinner) {
            // The year spinner's value is the year itself, so it is set directly rather than
            // stepped.
            datePicker.mTempDate.set(Calendar.YEAR, newVal);
        } else {
            // Only this picker's three spinners are expected; any other picker is rejected.
            throw new IllegalArgumentException();
        }
        // Now set the date to the adjusted one
        datePicker.setDate(datePicker.mTempDate.get(Calendar.YEAR),
                datePicker.mTempDate.get(Calendar.MONTH),
                datePicker.mTempDate.get(Calendar.DAY_OF_MONTH));
        // These run after setDate so that the spinners, calendar view and listeners see the
        // adjusted date.
        datePicker.updateSpinners();
        datePicker.updateCalendarView();
        datePicker.notifyDateChanged();
    }
}
