package com.calvofen.support.sau;

import android.content.Intent;

/**
 * Carries out the update dialog's buttons for its controller: the choice is passed on to the SAU
 * service, exit ends the process, and install shows the wait dialog while the service installs.
 */
final class UpdateActionHandler implements UpdateActionListener {
    static final String ACTION_SAU_SERVICE = "com.coloros.sau.SAU_SERVICE";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_PACKAGE = "package_name";

    private final UpdateController controller;

    UpdateActionHandler(UpdateController controller) {
        this.controller = controller;
    }

    /**
     * Returns false when no single SAU service answers the intent.
     */
    private boolean sendCommand(String command) {
        Intent intent = new Intent(ACTION_SAU_SERVICE);
        intent.putExtra(EXTRA_COMMAND, command);
        intent.putExtra(EXTRA_PACKAGE, controller.context.getPackageName());
        Intent service = controller.resolveService(controller.context, intent);
        if (service == null) {
            return false;
        }
        controller.context.startService(service);
        return true;
    }

    @Override
    public void onRemindLater() {
        sendCommand("remind_later");
    }

    @Override
    public void onExit() {
        controller.killProcess();
    }

    @Override
    public void onIgnoreVersion() {
        sendCommand("ignore_version");
    }

    /**
     * A missing update file is downloaded again by the service before it installs.
     */
    @Override
    public void onInstallNow() {
        if (sendCommand(controller.fileMissing ? "download_install" : "install")) {
            controller.waitDialog = new SauWaitProgressDialog(controller.context);
            controller.waitDialog.show();
        }
    }
}
