/*
 * Dialog built around HappyMouthAlertController. Its Builder fills AlertParams, and create copies
 * them into a new dialog's controller before the dialog exists on screen; onCreate then installs
 * the layout. Key events and title changes pass through the controller.
 */
package com.ixlalor.market.happymonth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ixlalor.market.R;

public class HappyMouthAlertDialog extends Dialog implements DialogInterface {
    private HappyMouthAlertController controller;

    /**
     * Exposes only button and custom-view setters; every other AlertParams field keeps its
     * constructor default.
     */
    public static class Builder {
        private final HappyMouthAlertController.AlertParams params;

        public Builder(Context context) {
            this.params = new HappyMouthAlertController.AlertParams(context);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            // The text is resolved from the resource id right away.
            this.params.negativeButtonText = this.params.context.getText(textId);
            this.params.negativeButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.params.positiveButtonText = this.params.context.getText(textId);
            this.params.positiveButtonListener = listener;
            return this;
        }

        public Builder setCustomView(View view) {
            this.params.customView = view;
            this.params.viewSpacingSpecified = false;
            return this;
        }

        /**
         * apply runs here, before onCreate, because installContent reads what it sets. Cancelable
         * defaults to true and the cancel listener to null.
         */
        public HappyMouthAlertDialog create() {
            HappyMouthAlertDialog dialog = new HappyMouthAlertDialog(this.params.context);
            this.params.apply(dialog.controller);
            dialog.setCancelable(this.params.cancelable);
            dialog.setOnCancelListener(this.params.onCancelListener);
            if (this.params.onKeyListener != null) {
                dialog.setOnKeyListener(this.params.onKeyListener);
            }
            return dialog;
        }
    }

    protected HappyMouthAlertDialog(Context context, int alertDialogTheme) {
        super(context, R.style.DialogTheme);
        // The controller is bound to this dialog and its window, both of which exist once super
        // returns.
        this.controller = new HappyMouthAlertController(context, this, getWindow());
    }

    protected HappyMouthAlertDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public void setPositiveButtonEnabled(boolean enabled) {
        this.controller.setPositiveButtonEnabled(enabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the layout from the settings the Builder already applied.
        this.controller.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scroll view gets keys first, and only keys it doesn't use reach Dialog.
        if (this.controller.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.controller.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Keeps the window title and the controller's title view in step.
        this.controller.setTitle(title);
    }
}
