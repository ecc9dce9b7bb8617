/*
 * Passes network-change intents to NetChangeManager on the IntentService worker thread. Null
 * intents and intents with a nonzero initiator extra are skipped. Exceptions are printed and
 * swallowed.
 */
package com.ixlalor.market.service;

import android.app.IntentService;
import android.content.Intent;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.download.NetChangeManager;

public class NetStateChangeService extends IntentService {
    public NetStateChangeService() {
        super("NetStateChangeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int initiator = intent.getIntExtra("initiator", 0);
        if (initiator != 0) {
            return;
        }

        try{
            NetChangeManager.onNetChange(OPPOMarketApplication.appContext, intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
