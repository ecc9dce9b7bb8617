/*
 * Stand-in for the Alipay app's payment service (com.alipay.android.app), which the pay SDK's
 * MobileSecurePayer reaches through the app's AIDL interface. The real app is outside this
 * product; this stand-in answers every order unpaid: the user left the payment (status 6001).
 */
package com.alipay.android.app;

import android.content.Context;

public final class AlixPay {

    private AlixPay() {
    }

    /**
     * Returns the payment result string for the order.
     */
    public static String pay(Context context, String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
