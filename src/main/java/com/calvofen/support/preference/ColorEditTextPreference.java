/*
 * Text-entry preference that builds its own AlertDialog from the color support library and adds an
 * optional mark drawable and up to three status texts to its row, read from the
 * ColorJumpPreference attributes. A click calls showDialog, which records a negative result and
 * builds the dialog. It then inflates and binds the content view through onCreateDialogView and
 * onBindDialogView and shows the dialog with this preference as button and dismiss listener. On
 * dismissal the base class calls onDialogClosed, which stores the typed text only after a positive
 * close that the change listener accepts.
 */
package com.calvofen.support.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import color.support.v7.appcompat.R;

public class ColorEditTextPreference extends EditTextPreference {
    Context context;
    /**
     * Optional status lines. A null or empty one hides its TextView in onBindView.
     */
    CharSequence statusText1;
    CharSequence statusText2;
    CharSequence statusText3;
    /**
     * Read once at construction. Null leaves the mark view hidden.
     */
    Drawable markDrawable;
    /**
     * Last dialog created by showDialog. onClick checks it so a second dialog is not stacked on
     * one that is still showing.
     */
    private Dialog dialog;
    /**
     * Builder of the dialog being set up. onCreateDialogView takes its context, so it must be
     * assigned before that call.
     */
    private AlertDialog.Builder dialogBuilder;

    public ColorEditTextPreference(Context context) {
        this(context, null);
    }

    public ColorEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Reads with no default style. Attributes missing from attrs come back null, which hides
        // the matching views.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorJumpPreference, 0, 0);
        this.markDrawable = a.getDrawable(R.styleable.ColorJumpPreference_color_jump_mark);
        this.statusText1 = a.getText(R.styleable.ColorJumpPreference_color_jump_status1);
        this.statusText2 = a.getText(R.styleable.ColorJumpPreference_color_jump_status2);
        this.statusText3 = a.getText(R.styleable.ColorJumpPreference_color_jump_status3);
        a.recycle();
    }

    /**
     * Hook that showDialog runs after the title, icon, buttons and content are set and before
     * create(), so a subclass can change the builder last. It is empty here.
     */
    protected void prepareDialogBuilder(AlertDialog.Builder builder) {
    }

    @Override // android.preference.EditTextPreference
    protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
        // The EditText goes into the container with this id in the inflated layout. If the layout
        // lacks that id, the field is not attached.
        ViewGroup container = (ViewGroup) dialogView.findViewById(R.id.edittext_container);
        if (container != null) {
            container.addView(editText, -1, -2);
        }
    }

    @Override // android.preference.Preference
    protected void onBindView(View view) {
        // Base binding runs first, so title and summary are set before the extra views are
        // toggled.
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
            // isEmpty is true for both null and zero-length text, so either one hides the line.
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
        // Opens only when no dialog exists yet or the last one is no longer showing.
        if (this.dialog == null || !this.dialog.isShowing()) {
            showDialog(null);
        }
    }

    @Override // android.preference.DialogPreference
    protected View onCreateDialogView() {
        // Zero means no custom layout. Returning null makes showDialog fall back to the dialog
        // message.
        int layoutResId = getDialogLayoutResource();
        if (layoutResId != 0) {
            // Uses the builder's context, so dialogBuilder must already be set. showDialog does
            // this just before calling here.
            LayoutInflater inflater = LayoutInflater.from(this.dialogBuilder.getContext());
            return inflater.inflate(layoutResId, (ViewGroup) null);
        }
        return null;
    }

    @Override // android.preference.EditTextPreference
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Replaces the base closing logic. The text is read from the edit field only after a
            // positive close.
            String value = getEditText().getText().toString();
            // A listener that returns false vetoes the change, and the stored text stays as it
            // was.
            if (callChangeListener(value)) {
                setText(value);
            }
        }
    }

    @Override // android.preference.DialogPreference
    protected void showDialog(Bundle state) {
        Context context = getContext();
        // Each open starts as negative until a button click says otherwise.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);
        // Both buttons report to this preference, whose onClick records which button closed the
        // dialog.
        this.dialogBuilder = new AlertDialog.Builder(context).setTitle(getDialogTitle()).setIcon(getDialogIcon()).setPositiveButton(getPositiveButtonText(), this).setNegativeButton(getNegativeButtonText(), this);
        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            this.dialogBuilder.setView(contentView);
        } else {
            this.dialogBuilder.setMessage(getDialogMessage());
        }
        // Runs after content is set, so a subclass sees the full builder before create().
        prepareDialogBuilder(this.dialogBuilder);
        Dialog dialog = this.dialogBuilder.create();
        // Stored for the showing check in onClick.
        this.dialog = dialog;
        if (state != null) {
            // Saved dialog state is restored after create() and before show().
            dialog.onRestoreInstanceState(state);
        }
        dialog.getWindow().setSoftInputMode(5);
        // With this preference as dismiss listener, the base class turns the recorded button into
        // the onDialogClosed result.
        dialog.setOnDismissListener(this);
        dialog.show();
    }
}
