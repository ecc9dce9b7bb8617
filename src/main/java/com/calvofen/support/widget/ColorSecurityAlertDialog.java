package com.calvofen.support.widget;

import android.app.Dialog;

/**
 * The security prompt of the colour UI library: an alert dialog with a check box. The choice
 * (button and check state) goes to the OnSelectedListener.
 */
public class ColorSecurityAlertDialog {
    /** Told which button was chosen and whether the box was checked. */
    public interface OnSelectedListener {
        void onSelected(int whichButton, boolean checked);
    }

    Dialog alertDialog;
    OnSelectedListener onSelectedListener;

    public static class Builder {
        final ColorSecurityAlertDialog securityDialog = new ColorSecurityAlertDialog();
        boolean checked;
    }
}
