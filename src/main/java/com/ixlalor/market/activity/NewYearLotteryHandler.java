/*
 * Refreshes the lottery list adapter for every message it receives. Code 1003 and all other codes
 * take the same path, calling notifyDataSetChanged on the thread that created the handler.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

class NewYearLotteryHandler extends Handler {

    final NewYearLotteryMineActivity activity;

    NewYearLotteryHandler(NewYearLotteryMineActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                activity.adapter.notifyDataSetChanged();
                break;
            default:
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }

}
