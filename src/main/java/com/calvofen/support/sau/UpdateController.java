/*
 * Copies an UpdateInfo into fields, decides whether to prompt for an update, and shows a
 * ColorSAUAlertDialog whose buttons report back through a listener. init must run before
 * startUpdate, because startUpdate reads both info and context. startUpdate checks the package
 * file when the update is forced and queries connectivity. It then stores its listener in
 * UpdateDialogHelper's static field and passes the helper the flags and a human-readable size.
 * Several fields are package-visible, such as title, cancelable, fileMissing, context and
 * waitDialog, so other classes in this package can read or set them.
 */
package com.calvofen.support.sau;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvofen.support.widget.ColorSAUAlertDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class UpdateController {
    private final boolean enabled = false;

    String title = null;
    private String description = null;
    private String filePath = null;
    private String message = null;
    private String version = null;
    private int fileSize = 0;

    private int updateType = 0;
    boolean cancelable = true;
    private boolean forceUpdate = false;
    private boolean autoDownload = false;
    private boolean silentInstall = false;
    boolean fileMissing = false;

    private int serverCode = 0;
    private String changelog = null;
    private String downloadUrl = null;
    private String md5 = null;

    /**
     * The handler is built with this controller, so button callbacks routed through the static
     * helper field reach this instance.
     */
    private final UpdateActionListener listener = new UpdateActionHandler(this);

    //UI control
    Context context = null;

    private UpdateInfo info = null;

    private ColorSAUAlertDialog alertDialog = null;
    SauWaitProgressDialog waitDialog = null;

    public UpdateController() {}

    public void init(Context context, UpdateInfo info) {
        this.context = context;
        this.info = info;
    }

    //reads the update info and shows the update dialog; returns 1 if the dialog was shown
    public int startUpdate() {
        int status = 0;

        //Reading the information in the update info object
        title = this.info.title;
        message = this.info.message;
        version = this.info.version;
        fileSize = this.info.fileSize;
        updateType = this.info.updateType;
        // UpdateInfo stores its flags as ints, and only 1 maps to true; 0, 2 or any other value
        // reads as false.
        cancelable = (this.info.cancelable == 1) ? true : false;
        forceUpdate = (this.info.forceUpdate == 1) ? true : false;
        autoDownload = (this.info.autoDownload == 1) ? true : false;
        silentInstall = (this.info.silentInstall == 1) ? true : false;
        description = this.info.description;
        serverCode = this.info.serverCode;
        changelog = this.info.changelog;
        downloadUrl = this.info.downloadUrl;
        md5 = this.info.md5;
        filePath = this.info.filePath;

        // A forced update is downgraded when a path is given but no file exists there: forceUpdate
        // becomes false and fileMissing records why. A null filePath leaves forceUpdate as it was.
        if(filePath != null && forceUpdate) {
            File file = new File(filePath);
            if(!file.exists()) {
                forceUpdate = false;
                fileMissing = true; //file does not exist
            }
        }
        final int NETWORK_NONE = 0;
        int networkType = getNetworkType(context);
        // The dialog appears when any network is up, or when forceUpdate is still true after the
        // file check. Example: no network, forced, file present gives status 1; no network and not
        // forced gives 0 and no dialog.
        if(networkType != NETWORK_NONE || forceUpdate) {
            alertDialog = new ColorSAUAlertDialog(context);
            // The listener has to be set before the dialog can be clicked, because the button
            // listener classes read UpdateDialogHelper.listener statically at click time.
            UpdateDialogHelper.setListener(listener);
            // The helper receives !cancelable as its flag, which picks the remind-later buttons
            // and a non-cancelable dialog; networkType == 2 tells it that Wi-Fi is up.
            UpdateDialogHelper.showUpdateDialog(alertDialog, title, !cancelable, forceUpdate, networkType == 2, message, formatSize(fileSize),version);

            alertDialog.showDialog();
            status = 1;
        }

        return status;
    }

    /**
     * 获取网络类型 return 0:NONE 1:3G 2:WIFI
     *
     * @param context
     *            Context
     * @return int
     */
    private int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // The active network must exist and be available. Wi-Fi is checked before mobile, so with
        // both connected the result is 2, and CONNECTING counts the same as CONNECTED.
        if ((ni != null) && (ni.isAvailable())) {
            // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 below is TYPE_MOBILE; either
            // lookup may return null, and null maps to a null state.
            NetworkInfo wifiInfo = cm.getNetworkInfo(1);
            NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;

            NetworkInfo mobileInfo = cm.getNetworkInfo(0);
            NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;

            if ((wifiState == NetworkInfo.State.CONNECTED) || (wifiState == NetworkInfo.State.CONNECTING)) {
                return 2;
            }

            if ((mobileState == NetworkInfo.State.CONNECTED) || (mobileState == NetworkInfo.State.CONNECTING)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Turns an implicit service intent into an explicit one aimed at the single matching service.
     * It returns null when zero or several services match.
     */
    Intent resolveService(Context context, Intent serviceIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(serviceIntent, 0);

        if (services == null || services.size() != 1) {
            return null;
        }

        ResolveInfo serviceInfo = services.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // Works on a copy, so the caller's serviceIntent keeps no component.
        Intent i = new Intent(serviceIntent);
        i.setComponent(component);
        return i;
    }

    /**
     * Picks the unit and the number of decimals from the size range; the int fileSize is widened
     * to long. Example: 1536 is below 102400, so 1536/1024 = 1.5 prints as 1.50KB; 5000000 is
     * below 104857600, so 5000000/1048576 ≈ 4.768 prints as 4.77MB.
     */
    private String formatSize(long bytes) {
        if (bytes < 1024L)
            return String.valueOf(bytes) + "B";

        if (bytes < 102400L)
            return new DecimalFormat("###0.00").format(bytes / 1024.0F) + "KB";

        // From 102400 up to below 1024000 one decimal is kept, e.g. 500000/1024 ≈ 488.28 prints as
        // 488.3KB; the next range up to 1048576 drops decimals but stays in KB.
        if (bytes < 1024000L)
            return new DecimalFormat("###0.0").format(bytes / 1024.0F) + "KB";

        if (bytes < 1048576L) {
            return new DecimalFormat("###0").format(bytes / 1024.0F) + "KB";
        }
        if (bytes < 104857600L)
            return new DecimalFormat("###0.00").format(bytes / 1048576.0F) + "MB";

        if (bytes < 1048576000L)
            return new DecimalFormat("###0.0").format(bytes / 1048576.0F) + "MB";

        if (bytes < 1073741824L) {
            return new DecimalFormat("###0").format(bytes / 1048576.0F) + "MB";
        }
        // Sizes of 1073741824 and above print in GB with two decimals.
        return new DecimalFormat("#######0.00").format(bytes / 1073741824.0F) + "GB";
    }

    final void killProcess() {
        // Kills this app's own process at once, so no code after the call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
