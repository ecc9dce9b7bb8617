package com.calvofen.support.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date-and-time picker of the colour UI library: a day spinner (the days of the current
 * year, value = day of the year), hour and minute spinners and, in 12-hour mode, an AM/PM
 * spinner. Every change is written into mCalendar and reported to mOnTimeChangeListener.
 */
public class ColorTimePicker extends FrameLayout {
    /** Told with the calendar each time one of the spinners changes it. */
    public interface OnTimeChangeListener {
        void onTimeChange(Calendar calendar);
    }

    final Calendar mCalendar = Calendar.getInstance();
    final ColorNumberPicker pickerDate;
    final ColorNumberPicker pickerHour;
    final ColorNumberPicker pickerMinute;
    final ColorNumberPicker pickerAmPm;
    int mAmPm;
    boolean mIsMinuteFiveStep;
    OnTimeChangeListener mOnTimeChangeListener;

    public ColorTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout spinners = new LinearLayout(context);
        spinners.setOrientation(LinearLayout.HORIZONTAL);
        addView(spinners, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pickerDate = new ColorNumberPicker(context);
        pickerHour = new ColorNumberPicker(context);
        pickerMinute = new ColorNumberPicker(context);
        pickerAmPm = new ColorNumberPicker(context);
        spinners.addView(pickerDate);
        spinners.addView(pickerHour);
        spinners.addView(pickerMinute);
        spinners.addView(pickerAmPm);

        // One entry per day of the current year, e.g. "Mar 5 Tue".
        int days = mCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        String[] dayNames = new String[days];
        SimpleDateFormat dayFormat = new SimpleDateFormat("MMM d EEE", Locale.getDefault());
        for (int i = 0; i < days; i++) {
            dayNames[i] = dayFormat.format(getDateFromValue(i + 1));
        }
        pickerDate.setMinValue(1);
        pickerDate.setMaxValue(days);
        pickerDate.setDisplayedValues(dayNames);
        pickerDate.setValue(mCalendar.get(Calendar.DAY_OF_YEAR));
        pickerDate.setOnValueChangedListener(new DateChangeListener(this));

        mAmPm = mCalendar.get(Calendar.AM_PM);
        if (is24Hours()) {
            pickerHour.setMinValue(0);
            pickerHour.setMaxValue(23);
            pickerHour.setValue(mCalendar.get(Calendar.HOUR_OF_DAY));
            pickerAmPm.setVisibility(GONE);
        } else {
            int hour = mCalendar.get(Calendar.HOUR);
            pickerHour.setMinValue(1);
            pickerHour.setMaxValue(12);
            pickerHour.setValue(hour == 0 ? 12 : hour);
        }
        pickerHour.setFormatter(ColorNumberPicker.TWO_DIGIT_FORMATTER);
        pickerHour.setOnValueChangedListener(new HourChangeListener(this));

        pickerMinute.setMinValue(0);
        pickerMinute.setMaxValue(59);
        pickerMinute.setValue(mCalendar.get(Calendar.MINUTE));
        pickerMinute.setFormatter(ColorNumberPicker.TWO_DIGIT_FORMATTER);
        pickerMinute.setOnValueChangedListener(new MinuteChangeListener(this));

        pickerAmPm.setMinValue(0);
        pickerAmPm.setMaxValue(1);
        pickerAmPm.setDisplayedValues(new DateFormatSymbols().getAmPmStrings());
        pickerAmPm.setValue(mAmPm);
        pickerAmPm.setOnValueChangedListener(new AmPmChangeListener(this));
    }

    /** The date of the given day of mCalendar's year (1 is 1 January). */
    Date getDateFromValue(int value) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(Calendar.YEAR, mCalendar.get(Calendar.YEAR));
        day.set(Calendar.DAY_OF_YEAR, value);
        return day.getTime();
    }

    /** Whether hours run 0-23, as the system's time format setting says. */
    boolean is24Hours() {
        return DateFormat.is24HourFormat(getContext());
    }
}
