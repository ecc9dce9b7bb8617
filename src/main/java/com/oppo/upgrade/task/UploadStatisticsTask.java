/*
 * Collects one statistics record about the device and this app and posts it over HTTP to a server
 * picked by configuration. uploadStatistics builds the record from the user id, channel, device
 * model, OS release, device info, a network type code, the installed version code and the stored
 * new version code. It then posts the record to getStatisticsUrl followed by the upload tag.
 * getUid reads the id from an account content provider and falls back to the user data on a system
 * account that findSystemAccount caches in a static field. Failures are printed and swallowed, so
 * the task always finishes with true.
 */
package com.oppo.upgrade.task;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.widget.AsyncTask;
import com.oppo.config.SwitchConfig;
import com.oppo.upgrade.main.CheckUpgrade;
import com.oppo.upgrade.util.UpgradePrefs;
import com.oppo.upgrade.util.UpgradeUtils;
import com.oppo.upgrade.util.http.UpgradeHttpClient;

public class UploadStatisticsTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Appended to the statistics base URL to form the upload endpoint.
     */
    private String uploadTag = "ClientUpgradeUpload";
    Context context;
    /**
     * Shared by all instances; findSystemAccount clears and refills it, and getUid reads it right
     * after that call.
     */
    static Account systemAccount;

    public UploadStatisticsTask(Context context) {
        this.context = context;
    }
    /**
     * Returns the user id as a positive integer string, or "-1" when none can be found.
     */
    public static String getUid(Context context) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(
                    Uri.parse("content://com.oppo.usercenter.accountinfo"),
                    null,
                    null,
                    null,
                    null);
            if (c != null) {
                // An empty cursor makes getString throw, which sends that case to the account
                // fallback below; a non-numeric id does the same through parseInt.
                c.moveToFirst();
                String uid = c.getString(1);
                if (TextUtils.isEmpty(uid)) {
                    return "-1";
                }
                // Ids such as "0" or negative values are treated as missing.
                if (Integer.parseInt(uid) <= 0) {
                    return "-1";
                }
                return uid;
            } else {
                return "-1";
            }
        } catch (Exception e) {
            e.printStackTrace();
            findSystemAccount(context);
            if (systemAccount == null) {
                return "-1";
            }
            // fall back to the uid stored on the system account
            String uid = "-1";
            try {
                // The stored id is kept only when it parses as a positive integer; any parse error
                // leaves "-1".
                String stored = AccountManager.get(context).getUserData(systemAccount, "user.data.uid");
                if (!TextUtils.isEmpty(stored) && Integer.parseInt(stored) > 0) {
                    uid = stored;
                }
            } catch (Exception e1) {
            }
            return uid;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * get network type
     */
    private int getNetworkType() {
        // Codes are 2 for Wi-Fi and 3 to 10 for the listed mobile access point names in
        // net-then-wap pairs. The result is 0 for an unknown type, and also when no network is
        // active, because a null NetworkInfo throws and the catch keeps the 0.
        int networkType = 0;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            String type = mNetworkInfo.getTypeName().toLowerCase();
            if (type.equals("mobile")) {
                // For mobile connections the extra info, such as an access point name, replaces
                // the type name; e.g. extra info "cmwap" yields 8.
                type = mNetworkInfo.getExtraInfo().toLowerCase();
            }
            if (type.equals("3gnet")) {
                networkType = 3;
            } else if (type.equals("3gwap")) {
                networkType = 4;
            } else if (type.equals("uninet")) {
                networkType = 5;
            } else if (type.equals("uniwap")) {
                networkType = 6;
            } else if (type.equals("cmnet")) {
                networkType = 7;
            } else if (type.equals("cmwap")) {
                networkType = 8;
            } else if (type.equals("ctnet")) {
                networkType = 9;
            } else if (type.equals("ctwap")) {
                networkType = 10;
            } else if (type.equals("wifi")) {
                networkType = 2;
            }
        } catch (Exception e) {
        }
        return networkType;
    }

    /**
     * find the system account of device
     */
    public static void findSystemAccount(Context context) {
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType("com.oppo");

        // Cleared first so a device without a matching account leaves null rather than an earlier
        // result.
        systemAccount = null;
        if (accounts != null) {
            for (Account account : accounts) {

                // This local String shadows the static field, which is why the assignment below
                // names the class.
                String systemAccount = am.getUserData(account,
                        "SystemAccount");

                // The first account whose SystemAccount user data is exactly "true" is kept and
                // the search stops.
                if (systemAccount != null
                        && "true".equals(systemAccount)) {
                    UploadStatisticsTask.systemAccount = account;
                    return;
                }
            }
        }
    }


    public Boolean uploadStatistics(Void... params) {
        String url = getStatisticsUrl()+uploadTag;
        // Fields are joined with the "#\t#" separator; the last field, the new version code, has
        // none after it.
        StringBuilder content = new StringBuilder();
        try {
	        content.append(UploadStatisticsTask.getUid(context) + "#\t#");
	        content.append(NetworkUtils.getAppChannel(context)+ "#\t#");
	        content.append(android.os.Build.MODEL+ "#\t#");
	        content.append(android.os.Build.VERSION.RELEASE+ "#\t#");
	        String deviceid = UpgradeUtils.getDeviceInfo(context,CheckUpgrade.isDebug);
	        content.append(deviceid+ "#\t#");
    		
        	int networkType = getNetworkType();
        	content.append(networkType+ "#\t#");
        	int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        	content.append(versionCode+ "#\t#");
        	int newVersion = UpgradePrefs.getNewVersionCode(context);
        	content.append(newVersion);
        } catch (Exception e) {
        	e.printStackTrace();
		}
        
        UpgradeHttpClient client;
        try {
            client = new UpgradeHttpClient(context);
            client.postRequest(url, content.toString(),false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is true even if building or posting the record failed.
        return true;
    }


    /**
     * choose environment
     *
     * @return
     */
    public String getStatisticsUrl() {
        String statisticsUrl;

        // Modes outside 0 to 3 use the same server as mode 0.
        switch (SwitchConfig.mode) {
            case 0:
                statisticsUrl = "http://stat.upgrade.example/statistics/";
                break;
            case 1:
                statisticsUrl = "http://203.0.113.1:8080/statistics/";
                break;
            case 2:
                statisticsUrl = "http://203.0.113.2:8089/statistics/";
                break;
            case 3:
                statisticsUrl = "http://stat2.upgrade.example/statistics/";
                break;
            default:
                statisticsUrl = "http://stat.upgrade.example/statistics/";
        }
        // A run points the statistics servers at its own host through the "statistics.server"
        // setting; the path stays.
        String server = System.getProperty("statistics.server");
        if (server != null) {
            statisticsUrl = server + Uri.parse(statisticsUrl).getPath();
        }
        return statisticsUrl;
    }
    
	@Override
	public Boolean doInBackground(Void... params) {
		return uploadStatistics(params);
	}
}
