/*
 * An OppoTimePicker time-change listener whose callback does nothing with the picker, hour or
 * minute.
 */
package com.calvofen.support.widget;

final class NoOpTimeChangedListener implements OppoTimePicker.OnTimeChangedListener {
    NoOpTimeChangedListener() {
    }

    @Override
    public void onTimeChanged(OppoTimePicker picker,
            int hourOfDay, int minute) {
    }
}
