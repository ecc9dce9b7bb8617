/*
 * Single-choice list preference that shows its entries in an AlertDialog from the color support
 * library, with the same optional row mark and status texts as the other preferences here.
 * showDialog builds the dialog and calls prepareDialogBuilder, which records the index of the
 * stored value and adds single-choice rows wired to ListClickListener. Tapping a row stores its
 * index in selectedIndex, reports the click back and dismisses the dialog. onDialogClosed then
 * turns that index into an entry value and saves it if the change listener accepts it.
 * selectedIndex is the state this class shares with the listener.
 */
package com.calvofen.support.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import color.support.v7.appcompat.R;

public class ColorListPreference extends ListPreference {
    Context context;
    CharSequence statusText1;
    CharSequence statusText2;
    CharSequence statusText3;
    Drawable markDrawable;
    /**
     * Index into entryValues of the chosen row. It is -1 when the current value matches no entry,
     * and onDialogClosed then skips saving.
     */
    int selectedIndex;
    private Dialog dialog;
    private AlertDialog.Builder dialogBuilder;

    public ColorListPreference(Context context) {
        this(context, null);
    }

    public ColorListPreference(Context context, AttributeSet attrs) {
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
     * Called by showDialog just before create(). It throws when either array is unset, because
     * rows and values are matched by index.
     */
    protected void prepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        if (entries == null || entryValues == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }
        // Resets the choice to the stored value on each open, so an earlier pick that was never
        // saved does not carry over.
        this.selectedIndex = findIndexOfValue(getValue());
        // The second argument selects the row holding the current value. For value "b" among entry
        // values ["a","b","c"] it is 1, and -1 selects no row.
        builder.setSingleChoiceItems(getEntries(), findIndexOfValue(getValue()), new ListClickListener(this));
        // Drops the positive button added in showDialog. A choice is made by tapping a row, which
        // closes the dialog at once.
        builder.setPositiveButton(null, null);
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
        // Skips opening while a previous dialog is still showing, so repeated taps do not stack
        // dialogs.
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

    @Override // android.preference.ListPreference
    protected void onDialogClosed(boolean positiveResult) {
        // The base class runs first. The value saved afterwards comes from selectedIndex as set by
        // ListClickListener.
        super.onDialogClosed(positiveResult);
        // Saves only on a positive close with a valid index. For example, selectedIndex 2 with
        // entry values ["a","b","c"] saves "c".
        if (positiveResult && this.selectedIndex >= 0 && getEntryValues() != null) {
            String value = getEntryValues()[this.selectedIndex].toString();
            // A false answer from the change listener leaves the stored value unchanged.
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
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
        // Runs after the title, buttons and content are set, so its button change overrides the
        // positive button added above.
        prepareDialogBuilder(this.dialogBuilder);
        Dialog dialog = this.dialogBuilder.create();
        // Stored so onClick can tell whether this dialog is still showing.
        this.dialog = dialog;
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }
        // On dismissal, the base class passes the recorded button to onDialogClosed.
        dialog.setOnDismissListener(this);
        dialog.show();
    }
}
