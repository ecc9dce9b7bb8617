package com.calvofen.support.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The date picker of the colour UI library: year, month and day spinners side by side. The
 * date stays between 1 January 1900 and 31 December 2100; DateSpinnerListener moves it when a
 * spinner turns.
 */
public class ColorDatePicker extends FrameLayout {
    final ColorNumberPicker mYearSpinner;
    final ColorNumberPicker mMonthSpinner;
    final ColorNumberPicker mDaySpinner;
    final Calendar mTempDate = Calendar.getInstance();
    final Calendar mCurrentDate = Calendar.getInstance();
    private final Calendar mMinDate = Calendar.getInstance();
    private final Calendar mMaxDate = Calendar.getInstance();

    public ColorDatePicker(Context context, AttributeSet attrs) {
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
        DateSpinnerListener listener = new DateSpinnerListener(this);
        mYearSpinner.setOnValueChangedListener(listener);
        mMonthSpinner.setOnValueChangedListener(listener);
        mDaySpinner.setOnValueChangedListener(listener);
        mMonthSpinner.setWrapSelectorWheel(true);
        mDaySpinner.setWrapSelectorWheel(true);
        mDaySpinner.setFormatter(ColorNumberPicker.TWO_DIGIT_FORMATTER);
        mMinDate.clear();
        mMinDate.set(1900, Calendar.JANUARY, 1);
        mMaxDate.clear();
        mMaxDate.set(2100, Calendar.DECEMBER, 31);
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

    /** Sets the date, held between the minimum and the maximum date. */
    void setDate(int year, int month, int dayOfMonth) {
        mCurrentDate.set(year, month, dayOfMonth);
        if (mCurrentDate.before(mMinDate)) {
            mCurrentDate.setTimeInMillis(mMinDate.getTimeInMillis());
        } else if (mCurrentDate.after(mMaxDate)) {
            mCurrentDate.setTimeInMillis(mMaxDate.getTimeInMillis());
        }
    }

    /** Puts the ranges and values of the three spinners in line with the current date. */
    void updateSpinners() {
        int year = mCurrentDate.get(Calendar.YEAR);
        int month = mCurrentDate.get(Calendar.MONTH);
        mYearSpinner.setMinValue(mMinDate.get(Calendar.YEAR));
        mYearSpinner.setMaxValue(mMaxDate.get(Calendar.YEAR));
        mYearSpinner.setValue(year);

        // The month range narrows in the first and last year; the displayed names are cleared
        // before the range changes so that they never fall short of it.
        int minMonth = year == mMinDate.get(Calendar.YEAR) ? mMinDate.get(Calendar.MONTH) : 0;
        int maxMonth = year == mMaxDate.get(Calendar.YEAR) ? mMaxDate.get(Calendar.MONTH) : 11;
        String[] monthNames = new DateFormatSymbols().getShortMonths();
        String[] shown = new String[maxMonth - minMonth + 1];
        System.arraycopy(monthNames, minMonth, shown, 0, shown.length);
        mMonthSpinner.setDisplayedValues(null);
        mMonthSpinner.setMinValue(minMonth);
        mMonthSpinner.setMaxValue(maxMonth);
        mMonthSpinner.setDisplayedValues(shown);
        mMonthSpinner.setValue(month);

        boolean firstMonth = year == mMinDate.get(Calendar.YEAR) && month == mMinDate.get(Calendar.MONTH);
        boolean lastMonth = year == mMaxDate.get(Calendar.YEAR) && month == mMaxDate.get(Calendar.MONTH);
        mDaySpinner.setMinValue(firstMonth ? mMinDate.get(Calendar.DAY_OF_MONTH) : 1);
        mDaySpinner.setMaxValue(lastMonth ? mMaxDate.get(Calendar.DAY_OF_MONTH)
                : mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDaySpinner.setValue(mCurrentDate.get(Calendar.DAY_OF_MONTH));
    }

    /** Has the date read out and redrawn after the spinners changed it. */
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

    /** The picked year, month and day kept across a restart of the activity. */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new DatePickerSavedStateCreator();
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
