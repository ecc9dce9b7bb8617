package com.ixlalor.market.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlalor.market.service.NetStateChangeService;

/**
 * Hands the system's connectivity change to NetStateChangeService, which pauses or resumes the
 * downloads for the new network.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClass(context, NetStateChangeService.class));
    }
}
