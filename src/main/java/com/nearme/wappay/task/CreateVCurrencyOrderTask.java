/*
 * Starts the createVCurrencyOrder request and reports its outcome to the caller's Handler as a
 * Message: the parsed CreateVCurrencyOrderResult under code 10029, a body JsonParser rejects under
 * 10030, and a request failure under 10031. Call doRequest once the task is built; the Handler
 * decides on which thread the message is handled.
 */
package com.nearme.wappay.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nearme.wappay.client.ServerClient;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.model.CreateVCurrencyOrderResult;
import com.nearme.wappay.parser.JsonParser;
import com.nearme.wappay.util.PayException;

public class CreateVCurrencyOrderTask extends BaseTask {

    private Context mContext;

    private Handler mHandler;

    public CreateVCurrencyOrderTask(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void doRequest() {
        SessionManager.createVCurrencyOrder(mContext, this);

    }

    @Override
    public void clientDidFailWithError(ServerClient client, int requestType, int statusCode, String errorStr) {
        // Overrides without calling super, so the base dialog cleanup does not run on a failed
        // request.
        Message m = new Message();
        m.what = 10031;
        mHandler.sendMessage(m);
    }

    @Override
    public void clientDidResponse(ServerClient client, String responseBody) {
        try {
            CreateVCurrencyOrderResult result = JsonParser.getCreateVCurrencyOrderResult(responseBody);
            Message m = new Message();
            m.what = 10029;
            m.obj = result;
            mHandler.sendMessage(m);
        } catch (PayException e) {
            // A rejected body sends no result object, only the code.
            Message m = new Message();
            m.what = 10030;
            mHandler.sendMessage(m);
        }

    }

}
