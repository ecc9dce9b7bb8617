/*
 * Runs the quickPay request and reports to the Handler: a parsed QuickPayResult under code 10026,
 * a body JsonParser rejects under 10027, and a request failure under 10028.
 */
package com.nearme.wappay.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nearme.wappay.client.ServerClient;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.model.QuickPayResult;
import com.nearme.wappay.parser.JsonParser;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.PayException;

public class QuickPayTask extends BaseTask {
    private Context mContext;

    private Handler mHandler;

    public QuickPayTask(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void doRequest() {
        SessionManager.quickPay(mContext, this);
    }

    @Override
    public void clientDidFailWithError(ServerClient client, int requestType, int statusCode, String errorStr) {
        // No super call, so the base dialog cleanup is skipped; statusCode and errorStr are not
        // forwarded.
        Message m = new Message();
        m.what = 10028;
        mHandler.sendMessage(m);

    }

    @Override
    public void clientDidResponse(ServerClient client, String responseBody) {
        // The raw body is logged before parsing, so it shows up even when parsing fails.
        LogUtility.e("payment", "responseBody=" + responseBody);
        try {
            QuickPayResult result = JsonParser.getQuickPayResult(responseBody);
            Message m = new Message();
            m.what = 10026;
            m.obj = result;
            mHandler.sendMessage(m);
        } catch (PayException e) {
            Message m = new Message();
            m.what = 10027;
            mHandler.sendMessage(m);
        }
    }

}
