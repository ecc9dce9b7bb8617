/*
 * Requests the YeePay upgrade info and reports to the Handler: a parsed YeePayModel under code
 * 10015, or code 10016 with a displayable string in obj for both request failures and unparsable
 * bodies. Call getUpgradeInfo to start it; failures with a status below 300 other than 7001 only
 * get BaseTask's dialog cleanup.
 */
package com.nearme.wappay.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nearme.wappay.client.ServerClient;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.model.YeePayModel;
import com.nearme.wappay.parser.JsonParser;
import com.nearme.wappay.util.GetResource;
import com.nearme.wappay.util.PayException;

public class YeePayUpgradeTask extends BaseTask {

	private Context mContext;
	private Handler mHandler;

	public YeePayUpgradeTask(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void getUpgradeInfo() {
		SessionManager.getYeePayUpgrade(mContext, this);

	}

	@Override
	public void clientDidFailWithError(ServerClient client, int requestType,
			int statusCode, String errorStr) {
		// For example, 503 sends the server-error text formatted with "503", while 7001 sends the
		// net-timeout text.
		if (statusCode == 7001 || statusCode >= 300) {
			Message m = new Message();
			m.what = 10016;
			m.obj = mContext.getString(GetResource.getStringResource(mContext,
					"nearmepay_dialog_net_timeout"));
			if (statusCode != 7001) {
				m.obj = mContext
						.getString(GetResource.getStringResource(mContext,
								"nearmepay_dialog_server_err"),
								String.valueOf(statusCode));
			}
			mHandler.sendMessage(m);
		} else {
			super.clientDidFailWithError(client, requestType, statusCode,
					errorStr);
		}
	}

	@Override
	public void clientDidResponse(ServerClient client, String responseBody) {
		super.clientDidResponse(client, responseBody);
		try {
			YeePayModel yeePayModel = JsonParser.getYeePayInfo(responseBody);
			Message m = new Message();
			m.obj = yeePayModel;
			m.what = 10015;
			mHandler.sendMessage(m);
		} catch (PayException e) {
			// Reuses code 10016, so the receiver sees parse errors the same way as request
			// failures, told apart only by the text in obj.
			Message m = new Message();
			m.what = 10016;
			m.obj = mContext.getString(GetResource.getStringResource(mContext,
					"nearmepay_toast_yeepay_err"));
			mHandler.sendMessage(m);
			e.printStackTrace();
		}
	}
}
