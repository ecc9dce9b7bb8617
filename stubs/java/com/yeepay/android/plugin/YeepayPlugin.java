/*
 * Stand-in for the YeePay payment plug-in's activity (com.yeepay.android.plugin.YeepayPlugin), an
 * outside plug-in that the pay SDK starts for a result. This stand-in pays nothing: it closes at
 * once with RESULT_CANCELED and no result data, which the SDK treats as an unpaid order.
 */
package com.yeepay.android.plugin;

import android.app.Activity;
import android.os.Bundle;

public class YeepayPlugin extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
