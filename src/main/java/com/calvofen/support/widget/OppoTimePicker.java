/*
 * A time picker built from hour and minute number pickers plus an AM/PM control, which the
 * inflated layout supplies as either a Button or a third number picker. The hour picker holds 0–23
 * in 24-hour mode or 1–12 otherwise, and together with mIsAm it yields the hour of day.
 * getCurrentHour and setCurrentHour convert between the two forms. setCurrentHour and
 * setCurrentMinute report through onTimeChanged, which sends an accessibility event and calls the
 * registered listener. mTempCalendar, rebuilt on locale change, supplies the initial time and the
 * spoken accessibility text.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import color.support.v7.appcompat.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class OppoTimePicker extends FrameLayout {
    private static final boolean DEFAULT_ENABLED_STATE = true;
    private static final int HOURS_IN_HALF_DAY = 12;
    /**
     * Shared default installed by the constructor, so a listener is set before any caller
     * registers one.
     */
    private static final OnTimeChangedListener NO_OP_CHANGE_LISTENER = new NoOpTimeChangedListener();
    private TextView mMinuteText;
    private TextView mHourText;
    /**
     * AM and PM labels of the default locale, at index 0 and 1. updateAmPmControl uses the same
     * indices.
     */
    private final String[] mAmPmStrings;
    /**
     * Exactly one of mAmPmButton and mOppoAmPmSpinner is non-null, chosen by the type of the amPm
     * view. mOppoAmPmSpinnerInput is null whenever the button is used.
     */
    private final Button mAmPmButton;
    private final ColorNumberPicker mOppoAmPmSpinner;
    private final EditText mOppoAmPmSpinnerInput;
    private boolean mIs24HourView;
    /**
     * Meaningful only in 12-hour mode. It starts false, so the AM/PM control first shows PM until
     * setCurrentHour in the constructor sets it.
     */
    boolean mIsAm;
    /**
     * Kept apart from View's own enabled flag; setEnabled compares against it, and isEnabled
     * returns it.
     */
    private boolean mIsEnabled = DEFAULT_ENABLED_STATE;
    private final ColorNumberPicker mOppoHourSpinner;
    private final EditText mOppoHourSpinnerInput;
    private final ColorNumberPicker mOppoMinuteSpinner;
    private final EditText mOppoMinuteSpinnerInput;
    private Context mContext;
    private Locale mCurrentLocale;
    private OnTimeChangedListener mOnTimeChangedListener;
    private int mPickerPadding;
    private Calendar mTempCalendar;

    public interface OnTimeChangedListener {
        void onTimeChanged(OppoTimePicker view, int hourOfDay, int minute);
    }

    /**
     * Stores hour of day (0–23) and minute after the superclass state. The Parcel constructor must
     * read them in the same order writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new TimePickerSavedStateCreator();
        private final int hour;
        private final int minute;

        private SavedState(Parcelable parcelable, int hour, int minute) {
            super(parcelable);
            this.hour = hour;
            this.minute = minute;
        }

        SavedState(Parcel in) {
            super(in);
            this.hour = in.readInt();
            this.minute = in.readInt();
        }

        public int getHour() {
            return this.hour;
        }

        public int getMinute() {
            return this.minute;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.hour);
            dest.writeInt(this.minute);
        }
    }

    public OppoTimePicker(Context context) {
        this(context, null);
    }

    public OppoTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.oppoTimePickerStyle);
    }

    /**
     * Order matters: setCurrentLocale creates mTempCalendar, which is read further down.
     * updateHourControl sets the hour range before setCurrentHour writes into it.
     */
    public OppoTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        setCurrentLocale(Locale.getDefault());
        this.mPickerPadding = this.mContext.getResources().getDimensionPixelSize(
                R.dimen.color_numberpicker_padding);
        TypedArray attributesArray = context.obtainStyledAttributes(attrs,
                R.styleable.TimePicker, defStyle, 0);
        int layoutResourceId = R.layout.oppo_time_picker;
        attributesArray.recycle();
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                layoutResourceId, this, true);
        this.mMinuteText = (TextView) findViewById(R.id.oppo_timepicker_minute_text);
        this.mHourText = (TextView) findViewById(R.id.oppo_timepicker_hour_text);
        this.mOppoHourSpinner = (ColorNumberPicker) findViewById(R.id.hour);
        this.mOppoHourSpinner.setOnValueChangedListener(new HourSpinnerListener(this));
        this.mOppoHourSpinnerInput = (EditText) this.mOppoHourSpinner.findViewById(
                R.id.numberpicker_input);
        // 5 is EditorInfo.IME_ACTION_NEXT, so the soft keyboard offers Next from this field.
        this.mOppoHourSpinnerInput.setImeOptions(5);
        this.mOppoMinuteSpinner = (ColorNumberPicker) findViewById(R.id.minute);
        this.mOppoMinuteSpinner.setMinValue(0);
        this.mOppoMinuteSpinner.setMaxValue(59);
        // Holding a minute arrow repeats the step every 100 ms.
        this.mOppoMinuteSpinner.setOnLongPressUpdateInterval(100);
        this.mOppoMinuteSpinner.setFormatter(ColorNumberPicker.TWO_DIGIT_FORMATTER);
        this.mOppoMinuteSpinner.setOnValueChangedListener(new MinuteSpinnerListener(this));
        this.mOppoMinuteSpinnerInput = (EditText) this.mOppoMinuteSpinner.findViewById(
                R.id.numberpicker_input);
        this.mOppoMinuteSpinnerInput.setImeOptions(5);
        this.mAmPmStrings = new DateFormatSymbols().getAmPmStrings();
        View amPmView = findViewById(R.id.amPm);
        // Button mode toggles AM/PM by click. Otherwise a 0–1 picker showing mAmPmStrings is used,
        // and its field gets IME action 6, EditorInfo.IME_ACTION_DONE.
        if (amPmView instanceof Button) {
            this.mOppoAmPmSpinner = null;
            this.mOppoAmPmSpinnerInput = null;
            this.mAmPmButton = (Button) amPmView;
            this.mAmPmButton.setOnClickListener(new AmPmClickListener(this));
        } else {
            this.mAmPmButton = null;
            this.mOppoAmPmSpinner = (ColorNumberPicker) amPmView;
            this.mOppoAmPmSpinner.setMinValue(0);
            this.mOppoAmPmSpinner.setMaxValue(1);
            this.mOppoAmPmSpinner.setDisplayedValues(this.mAmPmStrings);
            this.mOppoAmPmSpinner.setOnValueChangedListener(new AmPmToggleListener(this));
            this.mOppoAmPmSpinnerInput = (EditText) this.mOppoAmPmSpinner.findViewById(
                    R.id.numberpicker_input);
            this.mOppoAmPmSpinnerInput.setImeOptions(6);
        }
        updateHourControl();
        updateAmPmControl();
        setOnTimeChangedListener(NO_OP_CHANGE_LISTENER);
        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and MINUTE, so the picker starts at the time
        // it is created.
        setCurrentHour(Integer.valueOf(this.mTempCalendar.get(11)));
        setCurrentMinute(Integer.valueOf(this.mTempCalendar.get(12)));
        if (!isEnabled()) {
            setEnabled(false);
        }
        setContentDescriptions();
        // In 24-hour mode the outer pickers get the padding. In 12-hour mode the hour picker loses
        // its left padding and the AM/PM picker, when present, takes it. setIs24HourView repeats
        // this layout.
        if (is24HourView()) {
            this.mOppoHourSpinner.setNumberPickerPaddingLeft(this.mPickerPadding);
            this.mOppoMinuteSpinner.setNumberPickerPaddingRight(this.mPickerPadding);
            return;
        }
        this.mOppoHourSpinner.setNumberPickerPaddingLeft(0);
        if (this.mOppoAmPmSpinner != null) {
            this.mOppoAmPmSpinner.setNumberPickerPaddingLeft(this.mPickerPadding);
        }
        this.mOppoMinuteSpinner.setNumberPickerPaddingRight(this.mPickerPadding);
    }

    private void setContentDescriptions() {
    }

    /**
     * Rebuilds the calendar only when the locale differs. The first call always does so, because
     * mCurrentLocale starts null.
     */
    private void setCurrentLocale(Locale locale) {
        if (!locale.equals(this.mCurrentLocale)) {
            this.mCurrentLocale = locale;
            this.mTempCalendar = Calendar.getInstance(locale);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.mIsEnabled != enabled) {
            super.setEnabled(enabled);
            this.mOppoMinuteSpinner.setEnabled(enabled);
            this.mOppoHourSpinner.setEnabled(enabled);
            if (this.mOppoAmPmSpinner != null) {
                this.mOppoAmPmSpinner.setEnabled(enabled);
            } else {
                this.mAmPmButton.setEnabled(enabled);
            }
            this.mIsEnabled = enabled;
        }
    }

    @Override
    public boolean isEnabled() {
        return this.mIsEnabled;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCurrentLocale(newConfig.locale);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, getCurrentHour().intValue(), getCurrentMinute().intValue());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Restores hour before minute, and each setter may call onTimeChanged.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setCurrentHour(Integer.valueOf(ss.getHour()));
        setCurrentMinute(Integer.valueOf(ss.getMinute()));
    }

    public void setTextVisibility(boolean visibility) {
        if (visibility) {
            this.mMinuteText.setVisibility(View.VISIBLE);
            this.mHourText.setVisibility(View.VISIBLE);
            return;
        }
        // GONE, not INVISIBLE, so the hidden labels take no layout space.
        this.mMinuteText.setVisibility(GONE);
        this.mHourText.setVisibility(GONE);
    }

    /**
     * Converts a 1–12 picker value to hour of day. For example, 12 AM gives 12 % 12 = 0, 12 PM
     * gives 0 + 12 = 12, and 3 PM gives 15.
     */
    public Integer getCurrentHour() {
        int currentHour = this.mOppoHourSpinner.getValue();
        if (is24HourView()) {
            return Integer.valueOf(currentHour);
        }
        if (this.mIsAm) {
            return Integer.valueOf(currentHour % HOURS_IN_HALF_DAY);
        }
        return Integer.valueOf((currentHour % HOURS_IN_HALF_DAY) + HOURS_IN_HALF_DAY);
    }

    /**
     * A null value is ignored. In 12-hour mode, 0 becomes 12 AM, 13 becomes 1 PM, and 12 stays 12
     * with PM. The AM/PM control is updated before the hour picker receives the value.
     */
    public void setCurrentHour(Integer currentHour) {
        if (currentHour != null && currentHour != getCurrentHour()) {
            if (!is24HourView()) {
                if (currentHour.intValue() >= HOURS_IN_HALF_DAY) {
                    this.mIsAm = false;
                    if (currentHour.intValue() > HOURS_IN_HALF_DAY) {
                        currentHour = Integer.valueOf(currentHour.intValue() - HOURS_IN_HALF_DAY);
                    }
                } else {
                    this.mIsAm = true;
                    if (currentHour.intValue() == 0) {
                        currentHour = Integer.valueOf(HOURS_IN_HALF_DAY);
                    }
                }
                updateAmPmControl();
            }
            this.mOppoHourSpinner.setValue(currentHour.intValue());
            onTimeChanged();
        }
    }

    public boolean is24HourView() {
        return this.mIs24HourView;
    }

    /**
     * Reads hour of day before switching, because getCurrentHour interprets the picker by the
     * current mode. After the range changes, the same hour is written back in the new form. For
     * example, 3 PM shows as 15 after switching to 24-hour. updateAmPmControl is called explicitly
     * because setCurrentHour skips it in 24-hour mode.
     */
    public void setIs24HourView(Boolean is24HourView) {
        if (this.mIs24HourView != is24HourView.booleanValue()) {
            int currentHour = getCurrentHour().intValue();
            this.mIs24HourView = is24HourView.booleanValue();
            updateHourControl();
            setCurrentHour(Integer.valueOf(currentHour));
            updateAmPmControl();
            if (is24HourView.booleanValue()) {
                this.mOppoHourSpinner.setNumberPickerPaddingLeft(this.mPickerPadding);
                this.mOppoMinuteSpinner.setNumberPickerPaddingRight(this.mPickerPadding);
                return;
            }
            this.mOppoHourSpinner.setNumberPickerPaddingLeft(0);
            if (this.mOppoAmPmSpinner != null) {
                this.mOppoAmPmSpinner.setNumberPickerPaddingLeft(this.mPickerPadding);
            }
            this.mOppoMinuteSpinner.setNumberPickerPaddingRight(this.mPickerPadding);
        }
    }

    /**
     * Hides whichever AM/PM control exists in 24-hour mode. Otherwise it shows it with index 0 for
     * AM and 1 for PM. Event type 4 is AccessibilityEvent.TYPE_VIEW_SELECTED.
     */
    final void updateAmPmControl() {
        if (is24HourView()) {
            if (this.mOppoAmPmSpinner != null) {
                this.mOppoAmPmSpinner.setVisibility(View.GONE);
            } else {
                this.mAmPmButton.setVisibility(View.GONE);
            }
        } else {
            int index;
            if (this.mIsAm) {
                index = 0;
            } else {
                index = 1;
            }
            if (this.mOppoAmPmSpinner != null) {
                this.mOppoAmPmSpinner.setValue(index);
                this.mOppoAmPmSpinner.setVisibility(View.VISIBLE);
            } else {
                this.mAmPmButton.setText(this.mAmPmStrings[index]);
                this.mAmPmButton.setVisibility(View.VISIBLE);
            }
        }
        sendAccessibilityEvent(4);
    }

    /**
     * Both modes use two-digit labels; only the range differs, 0–23 or 1–12.
     */
    private void updateHourControl() {
        if (is24HourView()) {
            this.mOppoHourSpinner.setMinValue(0);
            this.mOppoHourSpinner.setMaxValue(23);
            this.mOppoHourSpinner.setFormatter(ColorNumberPicker.TWO_DIGIT_FORMATTER);
            return;
        }
        this.mOppoHourSpinner.setMinValue(1);
        this.mOppoHourSpinner.setMaxValue(HOURS_IN_HALF_DAY);
        this.mOppoHourSpinner.setFormatter(ColorNumberPicker.TWO_DIGIT_FORMATTER);
    }

    /**
     * Null is accepted, because onTimeChanged checks for it before calling.
     */
    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.mOnTimeChangedListener = onTimeChangedListener;
    }

    public Integer getCurrentMinute() {
        return this.mOppoMinuteSpinner.getValue();
    }

    public void setCurrentMinute(Integer currentMinute) {
        if (currentMinute != getCurrentMinute()) {
            this.mOppoMinuteSpinner.setValue(currentMinute.intValue());
            onTimeChanged();
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        int flags;
        if (is24HourView()) {
            flags = 129;
        } else {
            flags = 65;
        }
        this.mTempCalendar.set(11, getCurrentHour().intValue());
        this.mTempCalendar.set(12, getCurrentMinute().intValue());
        String selectedDateUtterance = DateUtils.formatDateTime(this.mContext,
                this.mTempCalendar.getTimeInMillis(), flags);
        event.getText().add(selectedDateUtterance);
    }

    /**
     * Sends the accessibility event first, then passes hour of day and minute to the listener.
     */
    final void onTimeChanged() {
        sendAccessibilityEvent(4);
        if (this.mOnTimeChangedListener != null) {
            this.mOnTimeChangedListener.onTimeChanged(this, getCurrentHour().intValue(),
                    getCurrentMinute().intValue());
        }
    }

    /**
     * Checks the input fields in order and, for the first one the input method reports active,
     * clears its focus and hides the soft keyboard. At most one field is handled per call.
     */
    final void updateInputState() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (inputMethodManager.isActive(this.mOppoHourSpinnerInput)) {
                this.mOppoHourSpinnerInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (inputMethodManager.isActive(this.mOppoMinuteSpinnerInput)) {
                this.mOppoMinuteSpinnerInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (inputMethodManager.isActive(this.mOppoAmPmSpinnerInput)) {
                this.mOppoAmPmSpinnerInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    public int getBaseline() {
        return this.mOppoHourSpinner.getBaseline();
    }
}
