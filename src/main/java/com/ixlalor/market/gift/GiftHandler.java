package com.ixlalor.market.gift;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;

/**
 * Runs on the looper it is given. Message 0 comes from GiftDao.updateGiftStatus when a download
 * started from the gift page was refused, and the gift has been marked as received (status 2);
 * the user is told so with a short toast. Other messages are ignored.
 */
class GiftHandler extends Handler {

    GiftHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (OPPOMarketApplication.appContext != null) {
                    Toast.makeText(OPPOMarketApplication.appContext, R.string.gift_received,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
