// Stand-in for Android's hidden com.android.internal.app.IUsageStats (removed after API 19): the
// binder interface of the old "usagestats" system service.
package com.android.internal.app;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.android.internal.os.PkgUsageStats;

public interface IUsageStats extends IInterface {

    PkgUsageStats[] getAllPkgUsageStats() throws RemoteException;

    abstract class Stub extends android.os.Binder implements IUsageStats {
        /**
         * The device behind this stand-in has no old usage service, so no binder is ever
         * turned into one.
         */
        public static IUsageStats asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface("com.android.internal.app.IUsageStats");
            return local instanceof IUsageStats ? (IUsageStats) local : null;
        }
    }
}
