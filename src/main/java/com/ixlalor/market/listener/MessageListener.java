/*
 * Callback interface that receives one android.os.Message per call.
 */
package com.ixlalor.market.listener;

import android.os.Message;

public interface MessageListener {
    void onMessage(Message message);
}
