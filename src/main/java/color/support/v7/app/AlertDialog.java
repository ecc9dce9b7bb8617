package color.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

/**
 * Dialog of the color support library: title, message, up to three buttons, a list or a custom
 * view, laid out by its {@link AlertController}. Made through {@link Builder}.
 */
public class AlertDialog extends AppCompatDialog implements DialogInterface {
    private final AlertController alert;

    protected AlertDialog(Context context) {
        this(context, 0);
    }

    protected AlertDialog(Context context, int theme) {
        super(context, theme);
        alert = new AlertController(getContext(), this, getWindow());
    }

    /**
     * One of the dialog's buttons (BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL); null before
     * the dialog was shown.
     */
    public Button getButton(int whichButton) {
        return alert.getButton(whichButton);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        alert.setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alert.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (alert.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (alert.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Collects the parts of an {@link AlertDialog} and creates it. The one-letter setters are the
     * short forms of the named ones beside them.
     */
    public static class Builder {
        private final AlertController.AlertParams params;
        private final int theme;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int theme) {
            this.params = new AlertController.AlertParams(context);
            this.theme = theme;
        }

        public Context getContext() {
            return params.context;
        }

        public Builder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            params.iconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            params.neutralButtonText = params.context.getText(textId);
            params.neutralButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.neutralButtonText = text;
            params.neutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            params.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            params.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            params.onKeyListener = onKeyListener;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                DialogInterface.OnClickListener listener) {
            params.items = items;
            params.onItemClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                DialogInterface.OnMultiChoiceClickListener listener) {
            params.items = items;
            params.onCheckboxClickListener = listener;
            params.checkedItems = checkedItems;
            params.isMultiChoice = true;
            return this;
        }

        public Builder setView(View view) {
            params.customView = view;
            params.viewSpacingSpecified = false;
            return this;
        }

        /** Sets the custom view with the given spacing around it, in pixels. */
        public Builder setView(View view, int left, int top, int right, int bottom) {
            params.customView = view;
            params.viewSpacingSpecified = true;
            params.viewSpacingLeft = left;
            params.viewSpacingTop = top;
            params.viewSpacingRight = right;
            params.paddingBottom = bottom;
            return this;
        }

        /**
         * Creates the dialog from the parts given so far; the builder can create more.
         */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(params.context, theme);
            params.apply(dialog.alert);
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            }
            dialog.setOnCancelListener(params.onCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public Builder a(int titleId) {
            return setTitle(titleId);
        }

        public Builder a(CharSequence title) {
            return setTitle(title);
        }

        public Builder b(int messageId) {
            return setMessage(messageId);
        }

        public Builder b(CharSequence message) {
            return setMessage(message);
        }

        public Builder a(Drawable icon) {
            return setIcon(icon);
        }

        public Builder a(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(textId, listener);
        }

        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public Builder b(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(textId, listener);
        }

        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        public Builder c(int textId, DialogInterface.OnClickListener listener) {
            return setNeutralButton(textId, listener);
        }

        public Builder c(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNeutralButton(text, listener);
        }

        public Builder a(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public Builder a(DialogInterface.OnCancelListener onCancelListener) {
            return setOnCancelListener(onCancelListener);
        }

        public Builder a(DialogInterface.OnKeyListener onKeyListener) {
            return setOnKeyListener(onKeyListener);
        }

        public Builder a(View view) {
            return setView(view);
        }

        public Builder a(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItems(items, checkedItem, listener);
        }

        public Builder a(CharSequence[] items, boolean[] checkedItems,
                DialogInterface.OnMultiChoiceClickListener listener) {
            return setMultiChoiceItems(items, checkedItems, listener);
        }

        public Context a() {
            return getContext();
        }

        public AlertDialog b() {
            return create();
        }

        public AlertDialog c() {
            return show();
        }
    }
}
