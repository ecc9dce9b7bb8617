package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The install/download progress button of the colour UI library (the progress button of
 * ColorBottomBarView), a horizontal progress bar that takes clicks.
 */
public class ColorInstallLoadProgress extends ProgressBar {
    public ColorInstallLoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
