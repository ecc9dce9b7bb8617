/*
 * Handles messages on the looper of the thread that created it, deleting a downloaded package file
 * named in a three-element String array carried in msg.obj. After the delete it may show a
 * one-time toast that joins the app name with a string resource, depending on a stored preference
 * and the another-channel flag.
 */
package com.ixlalor.market.receiver;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.util.AppPreferences;

import java.io.File;

class AutoDeleteHandler extends Handler {
    final PackageReceiver receiver;

    AutoDeleteHandler(PackageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        // [0] apk path, [1] app name, [2] whether another channel still exists
        String packageInfo[] = (String[]) msg.obj;
        String downLoadPath = packageInfo[0];
        String appName = packageInfo[1];
        boolean isExistAnotherChannel = Boolean
                .parseBoolean(packageInfo[2]);

        // A null or empty path ends handling here, so there is no delete and no toast.
        if (downLoadPath == null || TextUtils.isEmpty(downLoadPath)) {
            return;
        }
        File fileDelete = new File(downLoadPath);
        fileDelete.delete();
        if (AppPreferences
                .isAutoDeletePkgNotify(OPPOMarketApplication.appContext) && !isExistAnotherChannel) {
            Toast.makeText(
                    OPPOMarketApplication.appContext,
                    appName
                            + OPPOMarketApplication.appContext
                            .getString(R.string.auto_delete_apk_toast),
                    Toast.LENGTH_LONG).show();
            // Clearing the preference makes the toast appear once only, not once for every deleted
            // file.
            AppPreferences.setAutoDeletePkgNotify(OPPOMarketApplication.appContext,
                    false);
        }
    }
}
