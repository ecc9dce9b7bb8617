// Stand-in for the hidden PackageManager methods that the Android release the app runs on no
// longer has (installPackage reporting to an IPackageInstallObserver, movePackage with location
// flags): the device's package installer. PackageManagerReflect calls it when the PackageManager
// lacks the method. It reads the archive through the PackageManager, records the package as
// installed or moved in the device's package list (Robolectric's package manager when the app
// runs under it), reports to the observer and broadcasts the change as Android does.
package android.content.pm;

import android.app.ActivityThread;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;

public final class HiddenPackageManager {

    private HiddenPackageManager() {
    }

    public static void installPackage(PackageManager pm, Uri packageURI, IPackageInstallObserver observer, int flags,
            String installerPackageName) throws RemoteException {
        PackageInfo info = pm.getPackageArchiveInfo(packageURI.getPath(), 0);
        if (info == null) {
            observer.packageInstalled(null, -2); // INSTALL_FAILED_INVALID_APK
            return;
        }
        boolean replacing = installed(pm, info.packageName) != null;
        info.applicationInfo.sourceDir = packageURI.getPath();
        info.applicationInfo.publicSourceDir = packageURI.getPath();
        if ((flags & 8) != 0) {
            info.applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        }
        record(pm, info);
        observer.packageInstalled(info.packageName, 1); // INSTALL_SUCCEEDED
        broadcast(Intent.ACTION_PACKAGE_ADDED, info.packageName, replacing);
        if (replacing) {
            broadcast(Intent.ACTION_PACKAGE_REPLACED, info.packageName, true);
        }
    }

    /** Flags 1 move to internal storage, 2 to external media; reports MOVE_SUCCEEDED (-100). */
    public static void movePackage(PackageManager pm, String packageName, IPackageMoveObserver observer, int flags)
            throws RemoteException {
        PackageInfo info = installed(pm, packageName);
        if (info == null) {
            observer.onStatusChanged(1, -102, 0); // MOVE_FAILED_DOESNT_EXIST
            return;
        }
        if ((flags & 2) != 0) {
            info.applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        } else {
            info.applicationInfo.flags &= ~ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        }
        record(pm, info);
        observer.onStatusChanged(1, -100, 0);
    }

    private static PackageInfo installed(PackageManager pm, String packageName) {
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Puts the package into the device's list: Robolectric's installPackage when present. */
    private static void record(PackageManager pm, PackageInfo info) {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class)
                    .invoke(null, pm);
            shadow.getClass().getMethod("installPackage", PackageInfo.class).invoke(shadow, info);
        } catch (ReflectiveOperationException e) {
            throw new SecurityException("no package list to install into: " + e);
        }
    }

    private static void broadcast(String action, String packageName, boolean replacing) {
        Intent intent = new Intent(action, Uri.fromParts("package", packageName, null));
        intent.putExtra(Intent.EXTRA_REPLACING, replacing);
        ActivityThread.currentApplication().sendBroadcast(intent);
    }
}
