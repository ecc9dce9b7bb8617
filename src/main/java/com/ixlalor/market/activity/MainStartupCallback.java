/*
 * Handles the startup warning dialog of MainActivity. OK turns on background access and permission
 * dialogs, registers and starts STManager, stores the checkbox choice, reports startup and
 * network-access stats, then opens the main menu. Cancel finishes the activity and kills the
 * process.
 */
package com.ixlalor.market.activity;

import android.os.Process;

import com.ixlalor.market.manager.PermissionDialogs;
import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.StatsReporter;
import com.oppo.acs.st.STManager;

class MainStartupCallback implements DialogHelper.CheckWarningDialogListener {
    final MainActivity activity;

    MainStartupCallback(MainActivity activityRef) {
        this.activity = activityRef;
    }

    public void onCheckWarningOk(int dialogId, boolean isChecked) {
        // Enable features
        AppPreferences.setBackgroundAccessAllowed(this.activity, true);
        PermissionDialogs.enabled = true;

        // The same STManager instance is registered here and later unregistered by
        // StatExitListener when it reports its exit.
        SimpleObjectRegistry.getInstance().register(STManager.getInstance());
        STManager.getInstance().init(this.activity);

        // The earlier true is replaced by the checkbox state: unchecked stores shown = true and
        // allowed = false, checked stores shown = false and allowed = true.
        AppPreferences.setPermissionBgAccessShown(this.activity.getApplicationContext(), !isChecked);
        AppPreferences.setBackgroundAccessAllowed(this.activity.getApplicationContext(), isChecked);

        this.activity.reportStartup();
        StatsReporter.reportNetAccessEnter(isChecked);

        this.activity.goToMainMenu();
    }

    public void onWarningDialogCancel(int dialogId) {
        this.activity.finish();
        Process.killProcess(Process.myPid());
    }
}
