package com.ixlalor.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import com.ixlalor.market.model.BackgroundHandlerThread;
import com.ixlalor.market.receiver.PackageReceiver;
import com.ixlalor.market.util.InstalledPackages;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/** The host's part: the device state a phone would report, which Robolectric leaves unset. */
public final class TestDevice {

    private TestDevice() {
    }

    /** Puts the device on Wi-Fi. */
    public static void onWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /**
     * Gives the device the system context and SDK sandbox name that launching an activity inside
     * another (ActivityGroup's LocalActivityManager) reads.
     */
    public static void hostsEmbeddedActivities() {
        Context system = RuntimeEnvironment.getApplication().getBaseContext();
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", system);
        Object pm = ReflectionHelpers.getField(system.getPackageManager(), "mPM");
        ReflectionHelpers.setField(system.getPackageManager(), "mPM", Proxy.newProxyInstance(
                TestDevice.class.getClassLoader(), pm.getClass().getInterfaces(), (p, m, args) ->
                        m.getName().equals("getSdkSandboxPackageName") ? "com.android.sdksandbox" : m.invoke(pm, args)));
    }

    /**
     * Lets the app's start finish on its background thread, where it reloads its download records:
     * a record saved before that reload is dropped from them.
     */
    public static void appStarted() {
        shadowOf(BackgroundHandlerThread.getHandler().getLooper()).idle();
    }

    /** Installs the package as if from elsewhere: the system tells the market of it. */
    public static void installedElsewhere(String packageName) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
                .setClass(app, PackageReceiver.class));
        for (int i = 0; i < 400 && !InstalledPackages.containsPackage(packageName); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
