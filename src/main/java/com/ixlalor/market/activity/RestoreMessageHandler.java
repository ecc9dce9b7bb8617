/*
 * Handles per-package restore results for RestoreActivity and drives the install queue. what -4
 * resets dialogs 3 and 1, what 1 records a success, and any other what records a failure. After a
 * success or failure the handler reloads the list and starts installing the new head of
 * restorableList, so packages install one at a time. When the queue is empty and the run was not
 * cancelled, it shows summary dialog 4 with the counts if any package failed.
 */
package com.ixlalor.market.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixlalor.market.R;

import java.util.Iterator;

class RestoreMessageHandler extends Handler {
    final RestoreActivity activity;

    RestoreMessageHandler(RestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        Iterator iterator;
        // The cast runs before the switch, so every message, -4 included, must carry a PackageInfo
        // or null in obj. Both match loops then read its packageName.
        PackageInfo pkgInfo = (PackageInfo) message.obj;
        switch (message.what) {
            case -4:
                // removeDialog discards the cached dialog, so dialog 3 is built afresh when it is
                // shown again.
                this.activity.removeDialog(3);
                this.activity.showDialogIfActive(3);
                this.activity.removeDialog(1);
                this.activity.restoring = false;
                break;
            case 1:
                // Removes only the first entry that has a matching package name, or the first null
                // entry met, since a null entry matches any message. Example: with restorableList
                // [A, B, C] and finishCount 0, a success for A gives finishCount 1 and the list
                // [B, C].
                for (iterator = this.activity.restorableList.iterator(); iterator.hasNext(); ) {
                    PackageInfo p = (PackageInfo) iterator.next();
                    if (p == null || p.packageName.equals(pkgInfo.packageName)) {
                        this.activity.finishCount++;
                        iterator.remove();
                        break;
                    }
                }
                this.activity.progressBar.setProgress(this.activity.finishCount);
                // The total shown is finished plus remaining, so the example reads 1 / 3. Failed
                // packages leave the list without raising finishCount, so if A fails and then B
                // succeeds, it reads 1 / 2.
                this.activity.hintView.setText(this.activity.getString(R.string.dialog_content_restore_progress, new Object[]{this.activity.finishCount + " / " + (this.activity.finishCount + this.activity.restorableList.size())}));
                ((BackupRestoreSlideTabActivity) this.activity.getParent()).onPackageUpdated(pkgInfo);
                this.activity.loadList();
                if (this.activity.restorableList.size() > 0) {
                    // Installing the new head chains the next package's install onto this result.
                    this.activity.installPackage((PackageInfo) this.activity.restorableList.get(0));
                } else if (!this.activity.cancelled) {
                    // Reached only when the queue is empty; a cancelled run skips the summary.
                    Bundle bundle = new Bundle();
                    bundle.putInt("param_finish_num", this.activity.finishCount);
                    bundle.putInt("param_fail_num", this.activity.failCount);
                    this.activity.removeDialog(1);
                    // Removing dialog 4 first makes sure a fresh dialog is built for this bundle
                    // instead of a cached one with older counts.
                    this.activity.removeDialog(4);
                    // The summary appears only when at least one package failed and the activity
                    // is not finishing. If every package succeeded, nothing is shown.
                    if (!this.activity.isFinishing() && this.activity.failCount > 0) {
                        this.activity.showDialogWithArgs(4, bundle);
                    }
                    this.activity.restoring = false;
                }
                this.activity.refreshList();
                break;
            default:
                // Failure path: the same first-match removal, but the package also leaves
                // packageList, and the progress bar and hint stay as they were.
                for (iterator = this.activity.restorableList.iterator(); iterator.hasNext(); ) {
                    PackageInfo p = (PackageInfo) iterator.next();
                    if (p == null || p.packageName.equals(pkgInfo.packageName)) {
                        this.activity.failCount++;
                        iterator.remove();
                        this.activity.packageList.remove(p);
                        break;
                    }
                }
                this.activity.loadList();
                if (this.activity.restorableList.size() > 0) {
                    this.activity.installPackage((PackageInfo) this.activity.restorableList.get(0));
                } else if (!this.activity.cancelled) {
                    Bundle b = new Bundle();
                    b.putInt("param_finish_num", this.activity.finishCount);
                    b.putInt("param_fail_num", this.activity.failCount);
                    this.activity.removeDialog(1);
                    this.activity.removeDialog(4);
                    if (!this.activity.isFinishing() && this.activity.failCount > 0) {
                        this.activity.showDialogWithArgs(4, b);
                    }
                    this.activity.restoring = false;
                }
                this.activity.refreshList();
                break;
        }
        super.handleMessage(message);
    }
}
