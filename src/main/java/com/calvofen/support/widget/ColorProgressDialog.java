package com.calvofen.support.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog of the color support library: a message beside a spinning progress indicator.
 */
public class ColorProgressDialog extends ProgressDialog {

    public ColorProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
