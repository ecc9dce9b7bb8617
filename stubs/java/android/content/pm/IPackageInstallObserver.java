// Stand-in for Android's hidden android.content.pm.IPackageInstallObserver (removed from the SDK
// the app runs on): the binder callback the old hidden PackageManager.installPackage reports to.
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {

    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    abstract class Stub extends Binder implements IPackageInstallObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
