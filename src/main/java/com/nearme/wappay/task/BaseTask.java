/*
 * Default ServerClientListener for the request tasks: the start and response callbacks do nothing,
 * and a failure closes all dialogs of the activity that owns the client. Subclasses override what
 * they need and call super to keep that cleanup.
 */
package com.nearme.wappay.task;

import android.content.Context;

import com.nearme.wappay.activity.BaseClientActivity;
import com.nearme.wappay.client.ServerClient;
import com.nearme.wappay.client.ServerClientListener;

public class BaseTask implements ServerClientListener {

    @Override
    public void clientDidStart(ServerClient client, int requestType) {
    }

    @Override
    public void clientDidResponse(ServerClient client, String responseBody) {
    }

    @Override
    public void clientDidFailWithError(ServerClient client, int requestType, int statusCode, String errorStr) {
        Context context = client.getContext();
        // If the client's context is not a BaseClientActivity, the cast throws and is only
        // printed.
        try {
            ((BaseClientActivity) context).removeAllDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
