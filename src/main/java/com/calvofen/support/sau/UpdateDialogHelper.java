/*
 * Configures a ColorSAUAlertDialog for an update prompt and holds the single static listener that
 * the button classes call into. The two booleans choose one of four button styles and listener
 * pairs. forceUpdate puts exit in place of install on the -1 button. flag puts remind-later in
 * place of ignore on the -2 button and makes the dialog non-cancelable.
 */
package com.calvofen.support.sau;

import com.calvofen.support.widget.ColorSAUAlertDialog;

public class UpdateDialogHelper {
    /**
     * One listener is shared by every dialog, and setListener replaces the old one, so clicks
     * reach only the most recently set handler.
     */
    static UpdateActionListener listener;

    public static void setListener(UpdateActionListener listener) {
        UpdateDialogHelper.listener = listener;
    }

    public static void showUpdateDialog(ColorSAUAlertDialog alertDialog, String title, boolean flag, boolean forceUpdate, boolean network_wifi, String message, String fileSize,
            String version) {
        // A null dialog is skipped and nothing is configured.
        if (alertDialog != null) {
            if (flag)
                alertDialog.setUpdateCancelable(false);
            else
                alertDialog.setUpdateCancelable(true);

            if(forceUpdate) {
                if(flag) {
                    alertDialog.setButtonStyle(7);
                    alertDialog.setOnButtonClickListener(new RemindOrExitListener());
                }
                else {
                    alertDialog.setButtonStyle(6);
                    alertDialog.setOnButtonClickListener(new IgnoreOrExitListener());
                }
            } else{
                if(flag) {
                    alertDialog.setButtonStyle(9);
                    alertDialog.setOnButtonClickListener(new RemindOrInstallListener());
                } else {
                    alertDialog.setButtonStyle(8);
                    alertDialog.setOnButtonClickListener(new IgnoreOrInstallListener());
                }
            }

            // A forced update takes priority, then non-Wi-Fi, then Wi-Fi. Example: forceUpdate
            // false with network_wifi false gives mode 1.
            if(forceUpdate) {
                alertDialog.setUpdateMode(2);
            } else if(!network_wifi) {
                alertDialog.setUpdateMode(1);
            } else {
                alertDialog.setUpdateMode(0);
            }
            alertDialog.setUpdateMessage(message);
            alertDialog.setUpdateSize(fileSize);
            alertDialog.setUpdateVersion(version);
        }
    }
}
