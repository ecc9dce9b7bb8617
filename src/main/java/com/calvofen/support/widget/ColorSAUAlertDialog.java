package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import color.support.v7.app.AlertDialog;
import color.support.v7.appcompat.R;

/**
 * Dialog that offers a new version of the application: what is new, the version and the download
 * size, with two buttons whose labels follow the button style. The clicked button's value
 * (DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE) goes to the OnButtonClickListener.
 */
public class ColorSAUAlertDialog {

    public interface OnButtonClickListener {
        void onClick(int which);
    }

    /** Styles 6 and 7 end the application on the positive button, 8 and 9 install the update. */
    private static final int STYLE_IGNORE_OR_EXIT = 6;
    private static final int STYLE_REMIND_OR_EXIT = 7;
    private static final int STYLE_IGNORE_OR_INSTALL = 8;
    private static final int STYLE_REMIND_OR_INSTALL = 9;

    /** Mode 1: the download would go over a mobile network; mode 2: the update is required. */
    private static final int MODE_MOBILE_NETWORK = 1;
    private static final int MODE_FORCED = 2;

    private final Context context;
    OnButtonClickListener onButtonClickListener;
    private boolean cancelable = true;
    private int buttonStyle = STYLE_IGNORE_OR_INSTALL;
    private int updateMode = 0;
    private String updateMessage;
    private String updateSize;
    private String updateVersion;
    private AlertDialog dialog;

    public ColorSAUAlertDialog(Context context) {
        this.context = context;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public void setUpdateCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setButtonStyle(int style) {
        this.buttonStyle = style;
    }

    public void setUpdateMode(int mode) {
        this.updateMode = mode;
    }

    public void setUpdateMessage(String message) {
        this.updateMessage = message;
    }

    public void setUpdateSize(String size) {
        this.updateSize = size;
    }

    public void setUpdateVersion(String version) {
        this.updateVersion = version;
    }

    /**
     * Builds the dialog from the values set so far and shows it.
     */
    public void showDialog() {
        Resources res = context.getResources();
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(updateVersion)) {
            text.append(res.getString(R.string.color_sau_dialog_version, updateVersion)).append('\n');
        }
        if (!TextUtils.isEmpty(updateSize)) {
            text.append(res.getString(R.string.color_sau_dialog_size, updateSize)).append('\n');
        }
        if (!TextUtils.isEmpty(updateMessage)) {
            text.append('\n').append(updateMessage).append('\n');
        }
        if (updateMode == MODE_MOBILE_NETWORK) {
            text.append('\n').append(res.getString(R.string.color_sau_dialog_mobile_network));
        } else if (updateMode == MODE_FORCED) {
            text.append('\n').append(res.getString(R.string.color_sau_dialog_forced));
        }

        boolean ignore = buttonStyle == STYLE_IGNORE_OR_EXIT || buttonStyle == STYLE_IGNORE_OR_INSTALL;
        boolean exit = buttonStyle == STYLE_IGNORE_OR_EXIT || buttonStyle == STYLE_REMIND_OR_EXIT;
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.color_sau_dialog_new_version)
                .setMessage(text.toString().trim())
                .setNegativeButton(ignore ? R.string.color_sau_dialog_ignore : R.string.color_sau_dialog_later,
                        new SauDialogFirstClickListener(this))
                .setPositiveButton(exit ? R.string.color_sau_dialog_exit : R.string.color_sau_dialog_install_now,
                        new SauDialogSecondClickListener(this))
                .setCancelable(cancelable)
                .create();
        dialog.show();
    }
}
