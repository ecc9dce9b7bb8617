/*
 * Handler tied to an appraisal activity that hands each message straight to the base Handler and
 * takes no action of its own.
 */
package com.ixlalor.market.activity;

import android.os.Handler;
import android.os.Message;

class AppraisalHandler extends Handler {
    final AppraisalActivity activity;

    AppraisalHandler(AppraisalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
