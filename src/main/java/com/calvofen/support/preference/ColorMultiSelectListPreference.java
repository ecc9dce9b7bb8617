/*
 * Multi-select list preference with a color support AlertDialog and the same optional row mark and
 * status texts as the other preferences here. prepareDialogBuilder builds checked rows from the
 * stored values and copies those values into pendingValues. As rows are toggled,
 * MultiSelectClickListener adds or removes entry values in that copy and sets changed whenever the
 * set really changes. On a positive close with changed set, onDialogClosed offers pendingValues to
 * the change listener, saves them if accepted and then clears changed. pendingValues and changed
 * are the state this class shares with the listener, kept for the life of one open dialog.
 */
package com.calvofen.support.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import color.support.v7.appcompat.R;

import java.util.HashSet;
import java.util.Set;

public class ColorMultiSelectListPreference extends MultiSelectListPreference {
    Context context;
    CharSequence statusText1;
    CharSequence statusText2;
    CharSequence statusText3;
    Drawable markDrawable;
    /**
     * True once any toggle in the open dialog has altered pendingValues. It is reset on every
     * close.
     */
    boolean changed;
    /**
     * Working copy of the selected entry values while the dialog is open. It is refilled from
     * getValues() on each open.
     */
    Set<String> pendingValues = new HashSet<>();
    private Dialog dialog;
    private AlertDialog.Builder dialogBuilder;

    public ColorMultiSelectListPreference(Context context) {
        this(context, null);
    }

    public ColorMultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorJumpPreference, 0, 0);
        this.markDrawable = a.getDrawable(R.styleable.ColorJumpPreference_color_jump_mark);
        this.statusText1 = a.getText(R.styleable.ColorJumpPreference_color_jump_status1);
        this.statusText2 = a.getText(R.styleable.ColorJumpPreference_color_jump_status2);
        this.statusText3 = a.getText(R.styleable.ColorJumpPreference_color_jump_status3);
        a.recycle();
    }

    /**
     * Marks each entry whose value is in the stored set. For entry values ["a","b","c"] and stored
     * {"b"} it returns [false, true, false]. It needs a non-null entryValues, which
     * prepareDialogBuilder checks first.
     */
    private boolean[] getCheckedStates() {
        CharSequence[] entryValues = getEntryValues();
        int entryValueCount = entryValues.length;
        Set<String> values = getValues();
        boolean[] ret = new boolean[entryValueCount];
        for (int i = 0; i < entryValueCount; i++) {
            ret[i] = values.contains(entryValues[i].toString());
        }
        return ret;
    }

    /**
     * Called from showDialog just before create(). It throws when either array is unset, because
     * rows and values are matched by index.
     */
    protected void prepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        if (entries == null || entryValues == null) {
            throw new IllegalStateException("MultiSelectListPreference requires an entries array and an entryValues array.");
        }
        boolean[] checkedStates = getCheckedStates();
        builder.setMultiChoiceItems(getEntries(), checkedStates, new MultiSelectClickListener(this));
        // Starts the working copy from the stored values, so a dialog closed without saving leaves
        // nothing behind.
        this.pendingValues.clear();
        this.pendingValues.addAll(getValues());
    }

    @Override // android.preference.Preference
    protected void onBindView(View view) {
        super.onBindView(view);
        View jumpLayout = view.findViewById(R.id.color_preference_widget_jump);
        if (jumpLayout != null) {
            if (this.markDrawable != null) {
                jumpLayout.setBackgroundDrawable(this.markDrawable);
                jumpLayout.setVisibility(View.VISIBLE);
            } else {
                jumpLayout.setVisibility(View.GONE);
            }
        }
        TextView st1 = (TextView) view.findViewById(R.id.color_statusText1);
        if (st1 != null) {
            CharSequence text1 = this.statusText1;
            if (!TextUtils.isEmpty(text1)) {
                st1.setText(text1);
                st1.setVisibility(View.VISIBLE);
            } else {
                st1.setVisibility(View.GONE);
            }
        }
        TextView st2 = (TextView) view.findViewById(R.id.color_statusText2);
        if (st2 != null) {
            CharSequence text2 = this.statusText2;
            if (!TextUtils.isEmpty(text2)) {
                st2.setText(text2);
                st2.setVisibility(View.VISIBLE);
            } else {
                st2.setVisibility(View.GONE);
            }
        }
        TextView st3 = (TextView) view.findViewById(R.id.color_statusText3);
        if (st3 != null) {
            CharSequence text3 = this.statusText3;
            if (!TextUtils.isEmpty(text3)) {
                st3.setText(text3);
                st3.setVisibility(View.VISIBLE);
            } else {
                st3.setVisibility(View.GONE);
            }
        }
    }

    @Override // android.preference.Preference
    protected void onClick() {
        // Skips opening while a previous dialog is still showing.
        if (this.dialog == null || !this.dialog.isShowing()) {
            showDialog(null);
        }
    }

    @Override // android.preference.DialogPreference
    protected View onCreateDialogView() {
        int layoutResId = getDialogLayoutResource();
        if (layoutResId != 0) {
            // dialogBuilder must already be set. showDialog assigns it just before calling here.
            LayoutInflater inflater = LayoutInflater.from(this.dialogBuilder.getContext());
            return inflater.inflate(layoutResId, (ViewGroup) null);
        }
        return null;
    }

    @Override // android.preference.MultiSelectListPreference
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // A positive close with no real change saves nothing. changed stays true once set, so
        // checking and then unchecking "b" still saves, with the same set as before.
        if (positiveResult && this.changed) {
            Set<String> values = this.pendingValues;
            // If the listener returns false, the stored values stay as they were.
            if (callChangeListener(values)) {
                setValues(values);
            }
        }
        // Cleared whatever the result, so the next dialog starts with no pending change.
        this.changed = false;
    }

    @Override // android.preference.DialogPreference
    protected void showDialog(Bundle state) {
        Context context = getContext();
        // Start from the negative button, so a close without a button press is not positive.
        onClick((DialogInterface) null, DialogInterface.BUTTON_NEGATIVE);
        this.dialogBuilder = new AlertDialog.Builder(context).setTitle(getDialogTitle()).setIcon(getDialogIcon()).setPositiveButton(getPositiveButtonText(), this).setNegativeButton(getNegativeButtonText(), this);
        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            this.dialogBuilder.setView(contentView);
        } else {
            this.dialogBuilder.setMessage(getDialogMessage());
        }
        // Runs after content and buttons are set, and fills pendingValues before the dialog can
        // report any toggle.
        prepareDialogBuilder(this.dialogBuilder);
        Dialog dialog = this.dialogBuilder.create();
        this.dialog = dialog;
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }
        // On dismissal, the base class passes the recorded button to onDialogClosed.
        dialog.setOnDismissListener(this);
        dialog.show();
    }
}
