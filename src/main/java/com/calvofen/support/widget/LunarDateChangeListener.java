/*
 * Reacts to a change on the day, month or year spinner of a ColorLunarDatePicker by turning the
 * lunar step into a shift of the solar date. It copies the current date into mTempDate, converts
 * that date to lunar fields, and moves mTempDate by the matching number of days. Years go through
 * changeLunarYear instead. It then commits the result with setDate, refreshes the spinners and
 * calendar view, and notifies listeners last. Any other picker raises IllegalArgumentException.
 */
package com.calvofen.support.widget;

class LunarDateChangeListener implements ColorNumberPicker.OnValueChangeListener {
    final ColorLunarDatePicker datePicker;

    LunarDateChangeListener(ColorLunarDatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
        this.datePicker.updateInputState();
        // Starting from mCurrentDate means each step is applied to the committed date, not to
        // whatever mTempDate held before.
        this.datePicker.mTempDate.setTimeInMillis(this.datePicker.mCurrentDate.getTimeInMillis());
        // Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH, hence the +1.
        // lunar[0] serves as the lunar year in every branch below.
        int[] lunar = LunarUtil.solarToLunar(this.datePicker.mTempDate.get(1), this.datePicker.mTempDate.get(2) + 1, this.datePicker.mTempDate.get(5));
        if (picker == this.datePicker.mDaySpinner) {
            // A wrap-around keeps the lunar month: going from 30 to 1 moves back 29 days, and
            // going from 1 to 29 moves forward 28 days. Any other change shifts by the plain
            // difference.
            if (oldVal > 27 && newVal == 1) {
                this.datePicker.mTempDate.add(5, 1 - oldVal);
            } else if (oldVal == 1 && newVal > 27) {
                this.datePicker.mTempDate.add(5, newVal - 1);
            } else {
                this.datePicker.mTempDate.add(5, newVal - oldVal);
            }
        } else if (picker == this.datePicker.mMonthSpinner) {
            // Wrapping from a late slot to slot 0 moves back by the year's length minus the
            // twelfth month's length. That month is the leap twelfth month when leapMonth returns
            // 12. For example, 354 and 29 give -325 days.
            if (oldVal > 10 && newVal == 0) {
                int days = LunarUtil.leapMonth(lunar[0]) == 12 ? LunarUtil.leapMonthDays(lunar[0]) : LunarUtil.monthDays(lunar[0], 12);
                this.datePicker.mTempDate.add(5, days - LunarUtil.yearDays(lunar[0]));
            } else if (oldVal == 0 && newVal > 10) {
                int days = LunarUtil.leapMonth(lunar[0]) == 12 ? LunarUtil.leapMonthDays(lunar[0]) : LunarUtil.monthDays(lunar[0], 12);
                this.datePicker.mTempDate.add(5, LunarUtil.yearDays(lunar[0]) - days);
            } else {
                // Moves by the length of the lower of the two months, backwards when the value decreased
                int leapMonth = LunarUtil.leapMonth(lunar[0]);
                // With a leap month L, slots below L are month slot+1, slot L is the leap month,
                // and later slots are month slot. For example, with L = 4, slot 5 maps to month 5.
                int days;
                if (newVal - oldVal < 0) {
                    if (leapMonth == 0) {
                        days = LunarUtil.monthDays(lunar[0], newVal + 1);
                    } else {
                        if (newVal < leapMonth) {
                            days = LunarUtil.monthDays(lunar[0], newVal + 1);
                        } else if (newVal == leapMonth) {
                            days = LunarUtil.leapMonthDays(lunar[0]);
                        } else {
                            days = LunarUtil.monthDays(lunar[0], newVal);
                        }
                    }
                    days = -days;
                } else if (leapMonth == 0) {
                    days = LunarUtil.monthDays(lunar[0], oldVal + 1);
                } else {
                    if (oldVal < leapMonth) {
                        days = LunarUtil.monthDays(lunar[0], oldVal + 1);
                    } else if (oldVal == leapMonth) {
                        days = LunarUtil.leapMonthDays(lunar[0]);
                    } else {
                        days = LunarUtil.monthDays(lunar[0], oldVal);
                    }
                }
                this.datePicker.mTempDate.add(5, days);
            }
        } else if (picker != this.datePicker.mYearSpinner) {
            throw new IllegalArgumentException();
        } else {
            // Year changes are left to LunarUtil, which gets the lunar fields and both year values
            // and returns the Calendar that replaces mTempDate.
            this.datePicker.mTempDate = LunarUtil.changeLunarYear(this.datePicker.mTempDate, lunar[1], lunar[2], lunar[3], oldVal, newVal);
        }
        this.datePicker.setDate(this.datePicker.mTempDate.get(1), this.datePicker.mTempDate.get(2), this.datePicker.mTempDate.get(5));
        this.datePicker.updateSpinners();
        this.datePicker.updateCalendarView();
        this.datePicker.notifyDateChanged();
    }
}
