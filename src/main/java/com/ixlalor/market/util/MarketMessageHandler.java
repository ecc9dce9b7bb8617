/*
 * Turns each message code into something the user sees on the handler's thread. All of them go
 * through the application's static appContext. Code 1 launches a dialog activity, and the other
 * codes show toasts that depend on the network state or on a download name.
 */
package com.ixlalor.market.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.PublicDialogActivity;

/**
 * Runs on the looper it is given. It handles the message codes sent by MarketNotificationHelper: 1, 2,
 * 3 and 11; other codes are ignored.
 */
final class MarketMessageHandler extends Handler {
    MarketMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context rather than from an Activity. Dialog type 1007 is passed
                    // as it stands, and any launch failure is only printed.
                    Intent intent = new Intent(OPPOMarketApplication.appContext, PublicDialogActivity.class);
                    intent.putExtra("extra.dialog.type", 1007);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    OPPOMarketApplication.appContext.startActivity(intent);
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 2:
                Toast.makeText(OPPOMarketApplication.appContext, R.string.notify_reset_content, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3:
                // Code 3 is sent when no network is available. If a mobile connection still
                // reports connected, the no-WLAN toast is shown; otherwise the connect-to-network
                // toast is shown.
                boolean mobileConnected = NetworkUtils.isMobileConnected();
                if (mobileConnected) {
                    Toast.makeText(OPPOMarketApplication.appContext, R.string.notify_connect_no_wlan, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(OPPOMarketApplication.appContext, R.string.notify_connect_network,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 11:
                // msg.obj must be a String, the download's name, or the cast throws; the name
                // fills the placeholder in down_fail_retry.
                String name = (String) msg.obj;
                Toast.makeText(OPPOMarketApplication.appContext,
                        OPPOMarketApplication.appContext.getString(R.string.down_fail_retry, name), Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }

}
