/*
 * Runs after one package delete finishes. It reports that package's result and the overall
 * progress to the delete model's listener. It then starts the next delete, or clears the model's
 * lists when none follows.
 */
package com.ixlalor.market.activity;

import com.ixlalor.market.util.MarketUtils;

final class DeleteProgressRunnable implements Runnable {

	  final UninstallApplicationsActivity.DeleteAppModel.PackageDeleteObserver model;
       final int code;

	   final String packageName;

       DeleteProgressRunnable(UninstallApplicationsActivity.DeleteAppModel.PackageDeleteObserver model,String packageName, int code) {
		this.model=model;
		this.packageName=packageName;
		this.code=code;
	}
	
	@Override
	public void run() {
        if (model.deleteModel.listener != null) {
        	model.deleteModel.listener.onDeleted(packageName, code);
        	
        	// Progress is reported only when all three lists exist. Total is failed plus pending
        	// plus succeeded, and end is true once pending is empty. Example: 1 failed, 2 pending
        	// and 3 succeeded give total 6 and progress 3.
        	if (null != model.deleteModel.pendingApps
              && null != model.deleteModel.succeededApps
              && null != model.deleteModel.failedApps) {
             final boolean end = MarketUtils.isEmptyList(model.deleteModel.pendingApps);
             final int total = model.deleteModel.failedApps.size()
                     + model.deleteModel.pendingApps.size()
                     + model.deleteModel.succeededApps.size();
             final int progress = model.deleteModel.succeededApps.size();
             model.deleteModel.listener.onProgress(total, progress, end);
            }
        }

        // When startNextDelete returns false, each of the three lists is emptied, but only if it
        // is non-null.
        if (!model.deleteModel.startNextDelete()) {
         if (null != model.deleteModel.pendingApps) {
             model.deleteModel.pendingApps.clear();
         }
         if (null != model.deleteModel.succeededApps) {
             model.deleteModel.succeededApps.clear();
         }
         if (null != model.deleteModel.failedApps) {
             model.deleteModel.failedApps.clear();
         }
     }

	}

}
