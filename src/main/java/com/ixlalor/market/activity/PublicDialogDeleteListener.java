/*
 * Delete callback for the public dialog: when a package deletion reports status 1 it cancels the
 * activity's download task; other statuses and all progress updates cause no action.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.DownloadActions;

class PublicDialogDeleteListener implements UninstallApplicationsActivity.DeleteAppModel.DeleteListener {
    final PublicDialogActivity activity;

    PublicDialogDeleteListener(PublicDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleted(String packageName, int status) {
        if (status == 1) {
            DownloadActions.cancelTask(this.activity.context, this.activity.downloadInfo);
        }
    }

    @Override
    public void onProgress(int progress, int throughput, boolean finished) {

    }
}
