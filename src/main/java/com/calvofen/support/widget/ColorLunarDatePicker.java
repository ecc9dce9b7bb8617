package com.calvofen.support.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import color.support.v7.appcompat.R;

import java.util.Calendar;

/**
 * The lunar date picker of the colour UI library: lunar year, month and day spinners over a solar
 * date (mCurrentDate). In a year with leap month L the month spinner has 13 entries: index L is
 * the leap month, lower indexes are month index + 1 and higher ones month index. The date stays
 * within the lunar years 1901 to 2099; LunarDateChangeListener moves it when a spinner turns.
 */
public class ColorLunarDatePicker extends FrameLayout {
    final ColorNumberPicker mYearSpinner;
    final ColorNumberPicker mMonthSpinner;
    final ColorNumberPicker mDaySpinner;
    Calendar mTempDate = Calendar.getInstance();
    final Calendar mCurrentDate = Calendar.getInstance();
    private final Calendar mMinDate;
    private final Calendar mMaxDate;

    public ColorLunarDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout spinners = new LinearLayout(context);
        spinners.setOrientation(LinearLayout.HORIZONTAL);
        addView(spinners, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mYearSpinner = new ColorNumberPicker(context);
        mMonthSpinner = new ColorNumberPicker(context);
        mDaySpinner = new ColorNumberPicker(context);
        spinners.addView(mYearSpinner);
        spinners.addView(mMonthSpinner);
        spinners.addView(mDaySpinner);
        LunarDateChangeListener listener = new LunarDateChangeListener(this);
        mYearSpinner.setOnValueChangedListener(listener);
        mMonthSpinner.setOnValueChangedListener(listener);
        mDaySpinner.setOnValueChangedListener(listener);
        mMonthSpinner.setWrapSelectorWheel(true);
        mDaySpinner.setWrapSelectorWheel(true);
        // First day of lunar 1901 to the day before the first day of lunar 2100.
        mMinDate = LunarUtil.changeLunarYear(Calendar.getInstance(), 1, 1, 0, 1901, 1901);
        mMaxDate = LunarUtil.changeLunarYear(Calendar.getInstance(), 1, 1, 0, 2100, 2100);
        mMaxDate.add(Calendar.DAY_OF_MONTH, -1);
        mCurrentDate.setTimeInMillis(System.currentTimeMillis());
        updateSpinners();
    }

    /** Closes the soft keyboard left open by typing into one of the spinners. */
    void updateInputState() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        ColorNumberPicker[] spinners = {mYearSpinner, mMonthSpinner, mDaySpinner};
        for (ColorNumberPicker spinner : spinners) {
            if (spinner.hasFocus() && imm.isActive(spinner.findFocus())) {
                spinner.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    /** Sets the solar date (month 0-11), held between the first and the last allowed day. */
    void setDate(int year, int month, int dayOfMonth) {
        mCurrentDate.set(year, month, dayOfMonth);
        if (mCurrentDate.before(mMinDate)) {
            mCurrentDate.setTimeInMillis(mMinDate.getTimeInMillis());
        } else if (mCurrentDate.after(mMaxDate)) {
            mCurrentDate.setTimeInMillis(mMaxDate.getTimeInMillis());
        }
    }

    /** Shows the lunar year, month and day of the current date on the three spinners. */
    void updateSpinners() {
        int[] lunar = LunarUtil.solarToLunar(mCurrentDate.get(Calendar.YEAR),
                mCurrentDate.get(Calendar.MONTH) + 1, mCurrentDate.get(Calendar.DAY_OF_MONTH));
        int year = lunar[0];
        int month = lunar[1];
        boolean isLeap = lunar[3] == 1;
        int leapMonth = LunarUtil.leapMonth(year);

        mYearSpinner.setMinValue(1901);
        mYearSpinner.setMaxValue(2099);
        mYearSpinner.setValue(year);

        int monthCount = leapMonth == 0 ? 12 : 13;
        String[] monthNames = new String[monthCount];
        for (int index = 0; index < monthCount; index++) {
            if (leapMonth == 0 || index < leapMonth) {
                monthNames[index] = String.valueOf(index + 1);
            } else if (index == leapMonth) {
                monthNames[index] = getContext().getString(R.string.color_lunar_leap_month, leapMonth);
            } else {
                monthNames[index] = String.valueOf(index);
            }
        }
        int monthIndex;
        if (leapMonth == 0 || month < leapMonth || (month == leapMonth && !isLeap)) {
            monthIndex = month - 1;
        } else if (isLeap) {
            monthIndex = leapMonth;
        } else {
            monthIndex = month;
        }
        // The names are cleared before the range changes so that they never fall short of it.
        mMonthSpinner.setDisplayedValues(null);
        mMonthSpinner.setMinValue(0);
        mMonthSpinner.setMaxValue(monthCount - 1);
        mMonthSpinner.setDisplayedValues(monthNames);
        mMonthSpinner.setValue(monthIndex);

        mDaySpinner.setMinValue(1);
        mDaySpinner.setMaxValue(isLeap ? LunarUtil.leapMonthDays(year) : LunarUtil.monthDays(year, month));
        mDaySpinner.setValue(lunar[2]);
    }

    /** Has the solar date read out and redrawn after the spinners changed it. */
    void updateCalendarView() {
        setContentDescription(android.text.format.DateFormat.getLongDateFormat(getContext())
                .format(mCurrentDate.getTime()));
        invalidate();
    }

    /** Announces the new date to accessibility services. */
    void notifyDateChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), mCurrentDate.get(Calendar.YEAR),
                mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setDate(ss.year, ss.month, ss.day);
        updateSpinners();
        updateCalendarView();
    }

    /** The picked solar year, month and day kept across a restart of the activity. */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new LunarSavedStateCreator();
        final int year;
        final int month;
        final int day;

        SavedState(Parcelable superState, int year, int month, int day) {
            super(superState);
            this.year = year;
            this.month = month;
            this.day = day;
        }

        SavedState(Parcel in) {
            super(in);
            year = in.readInt();
            month = in.readInt();
            day = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(year);
            dest.writeInt(month);
            dest.writeInt(day);
        }
    }
}
