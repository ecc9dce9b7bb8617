// Stand-in for Android's hidden com.android.internal.content.PackageHelper, which this Android
// release no longer has: the device's install-location value for external storage, which the
// move screen reads.
package com.android.internal.content;

public final class PackageHelper {
    public static final int APP_INSTALL_EXTERNAL = 2;

    private PackageHelper() {
    }
}
