package com.ixlalor.market;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: a phone's network always reports its type name ("WIFI", "MOBILE"), which the
 * networks Robolectric makes, its default one too, leave unset. The app's IP-cache thread reads it
 * and, without it, dies for the rest of the process.
 */
@Implements(NetworkInfo.class)
public class PhoneNetworkInfo extends ShadowNetworkInfo {

    @RealObject
    private NetworkInfo network;

    @Implementation
    protected String getTypeName() {
        String name = ReflectionHelpers.getField(network, "mTypeName");
        if (name != null) {
            return name;
        }
        return network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
