package com.ixlalor.market.reflect;

import android.content.pm.HiddenPackageManager;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.IPackageMoveObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the hidden PackageManager methods (install, delete, move, size, cache) by reflection.
 * A method neither the system nor the device's HiddenPackageManager has throws NoSuchMethodError,
 * as a direct call would; an exception thrown
 * by the method itself is passed on unchanged.
 */
public class PackageManagerReflect {

    public static void installPackage(PackageManager pm, Uri packageURI, IPackageInstallObserver observer,
            int flags, String installerPackageName) {
        invoke(pm, "installPackage", new Class[]{Uri.class, IPackageInstallObserver.class, int.class, String.class},
                new Object[]{packageURI, observer, flags, installerPackageName});
    }

    public static void deletePackage(PackageManager pm, String packageName, IPackageDeleteObserver observer, int flags) {
        invoke(pm, "deletePackage", new Class[]{String.class, IPackageDeleteObserver.class, int.class},
                new Object[]{packageName, observer, flags});
    }

    public static void movePackage(PackageManager pm, String packageName, IPackageMoveObserver observer, int flags) {
        invoke(pm, "movePackage", new Class[]{String.class, IPackageMoveObserver.class, int.class},
                new Object[]{packageName, observer, flags});
    }

    public static void getPackageSizeInfo(PackageManager pm, String packageName, IPackageStatsObserver observer) {
        invoke(pm, "getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class},
                new Object[]{packageName, observer});
    }

    public static void deleteCacheFiles(PackageManager pm, String packageName, IPackageDataObserver observer) {
        invoke(pm, "deleteApplicationCacheFiles", new Class[]{String.class, IPackageDataObserver.class},
                new Object[]{packageName, observer});
    }

    static Object invoke(Object target, String name, Class[] paramTypes, Object[] args) {
        Method method;
        try {
            method = target.getClass().getMethod(name, paramTypes);
        } catch (NoSuchMethodException e) {
            // Releases that dropped the method from PackageManager keep it in the device's
            // HiddenPackageManager, taking the PackageManager first.
            Class[] types = new Class[paramTypes.length + 1];
            Object[] values = new Object[args.length + 1];
            types[0] = PackageManager.class;
            values[0] = target;
            System.arraycopy(paramTypes, 0, types, 1, paramTypes.length);
            System.arraycopy(args, 0, values, 1, args.length);
            try {
                method = HiddenPackageManager.class.getMethod(name, types);
            } catch (NoSuchMethodException e2) {
                throw new NoSuchMethodError(target.getClass().getName() + "." + name);
            }
            target = null;
            args = values;
        }
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new SecurityException(e.getMessage());
        }
    }
}
