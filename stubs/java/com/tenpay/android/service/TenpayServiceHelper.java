/*
 * Stand-in for the Tenpay payment plug-in's client helper (com.tenpay.android.service), an outside
 * app that the pay SDK installs and calls. Only the members the SDK calls, under their plug-in
 * names: a() tells whether the Tenpay service app is installed, a(params, handler, what) pays.
 * This stand-in answers every payment unpaid: status 66200003 (the user cancelled), no result.
 */
package com.tenpay.android.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

public class TenpayServiceHelper {

    private static final String SERVICE_PACKAGE = "com.tenpay.android.service";

    private final Context context;

    public TenpayServiceHelper(Context context) {
        this.context = context;
    }

    /**
     * True when the Tenpay service app is installed.
     */
    public boolean a() {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Pays the order given by token_id and bargainor_id; the JSON result string reaches the
     * handler under what.
     */
    public void a(Map<String, String> params, Handler handler, int what) {
        Message msg = handler.obtainMessage(what,
                "{\"statusCode\":\"66200003\",\"info\":\"user cancelled\",\"result\":\"\"}");
        handler.sendMessage(msg);
    }
}
