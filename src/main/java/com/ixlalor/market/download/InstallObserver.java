/*
 * Adapts the install-observer binder stub so subclasses receive each package-installed result
 * through a plain abstract method.
 */
package com.ixlalor.market.download;

import android.content.pm.IPackageInstallObserver;
import android.os.RemoteException;

public abstract class InstallObserver extends IPackageInstallObserver.Stub {

	public abstract void onPackageInstalled(String pkgName, int resultCode);

	@Override
	public void packageInstalled(String pkgName, int resultCode) throws RemoteException {
		onPackageInstalled(pkgName, resultCode);
	}
}
