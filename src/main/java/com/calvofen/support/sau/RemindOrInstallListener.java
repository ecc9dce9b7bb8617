/*
 * Routes a click on the update dialog to the shared UpdateDialogHelper.listener: button value -2
 * asks to be reminded later, -1 installs now, and any other value does nothing.
 */
package com.calvofen.support.sau;

import com.calvofen.support.widget.ColorSAUAlertDialog;

final class RemindOrInstallListener implements ColorSAUAlertDialog.OnButtonClickListener {

    @Override
    public void onClick(int which) {
        switch (which) {
            case -2:
                UpdateDialogHelper.listener.onRemindLater();
                break;
            case -1:
                UpdateDialogHelper.listener.onInstallNow();
                break;
        }
    }
}
