/*
 * Sends an UploadErrModel through SessionManager.uploadErrMsg without a Handler; both callbacks
 * are empty, so neither a reply nor a failure reaches the caller.
 */
package com.nearme.wappay.task;

import android.content.Context;

import com.nearme.wappay.client.ServerClient;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.model.UploadErrModel;

public class UploadErrMsgTask extends BaseTask {
    private Context mContext;

    private UploadErrModel uploadErrModel;

    public UploadErrMsgTask(Context context, UploadErrModel uploadErrModel) {
        mContext = context;
        this.uploadErrModel = uploadErrModel;
    }

    public void upload() {
        SessionManager.uploadErrMsg(mContext, this, this.uploadErrModel);

    }

    /**
     * Overriding with an empty body turns off BaseTask's dialog cleanup on failure.
     */
    @Override
    public void clientDidFailWithError(ServerClient client, int requestType, int statusCode, String errorStr) {
    }

    @Override
    public void clientDidResponse(ServerClient client, String responseBody) {
    }

}
