/*
 * A background task that first calls MarketCacheStore.clearPermanentCache. Only when that returns
 * true does it store the app's current versionCode and the default locale's country in
 * preferences. When it returns false, nothing is stored.
 */
package com.ixlalor.market.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.widget.AsyncTask;

import java.util.Locale;

public class UpdateVersionInfoTask extends AsyncTask {
    public Void updateVersionInfo(Void... unused) {
        // Always uses the application-wide context rather than a context passed in by the caller.
        Context appContext = OPPOMarketApplication.appContext;
        saveVersionInfo(appContext);
        return null;
    }

    public void saveVersionInfo(Context context) {
        if (MarketCacheStore.clearPermanentCache(context)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                AppPreferences.setNewVersionCode(context, packageInfo.versionCode);
                AppPreferences.setLastCountry(context, Locale.getDefault().getCountry());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        return updateVersionInfo();
    }
}
