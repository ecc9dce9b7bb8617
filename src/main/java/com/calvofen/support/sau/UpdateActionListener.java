/*
 * Callbacks for the four choices that the update dialog's buttons can trigger.
 */
package com.calvofen.support.sau;

public interface UpdateActionListener {
    public void onRemindLater();
    public void onExit();
    public void onIgnoreVersion();
    public void onInstallNow();
}
