/*
 * Receives click, download-start and install-finished events from an app row and logs each one. A
 * click sets the activity's statistics flag, may show an installing toast, and posts the product
 * to the activity's UI handler; an install finish posts it the same way. Both posted paths end in
 * the activity's onProductInstalled, run through that handler.
 */
package com.ixlalor.market.activity;

import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.widget.ApplicationDoubleLine;

class OpenPhoneDownloadListener implements ApplicationDoubleLine.AppDownloadListener {
    final OpenPhoneEssentialActivity activity;

    OpenPhoneDownloadListener(OpenPhoneEssentialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickDownload(ProductItem application) {
        AppLog.logTimestamped("OpenPhone", application.packageName + " click download!");
        activity.statFlag = true;

        // The button state is looked up from the pay category, product id and package name.
        int status = DownloadActions.getButtonState(activity.context, application.payCategory, application.productId, application.packageName);
        // The toast shows when the state is anything but 5 and the counter is below 2: counter
        // values 0 and 1 show it and become 1 and 2, after which no further toast appears.
        if (status != 5 && activity.installAttempts < 2) {
            activity.installAttempts++;
            Toast.makeText(activity.context, activity.context.getString(R.string.app_installing), Toast.LENGTH_SHORT).show();
        }

        // Posting defers the update to the handler's thread instead of running it inside the click
        // callback.
        activity.uiHandler.post(new OpenPhoneDownloadRunnable(this, application));
    }

    @Override
    public void onDownloadStart(ProductItem product) {
        AppLog.logTimestamped("OpenPhone", product.packageName + "start download!");
    }

    @Override
    public void onInstalledFinish(ProductItem application) {
        AppLog.logTimestamped("OpenPhone", application.packageName + "installed finished!");
        activity.uiHandler.post(new OpenPhoneInstalledRunnable(this, application));
    }
}
