/*
 * Queries a third-party payment result for an InsideRechargeRequestModel and checks the reply's
 * signature before passing it on. A parsed PayResult whose sign verifies against the built-in
 * public key goes to the Handler as code 10010; a failed check or an unparsable body closes the
 * activity's dialogs and shows a toast instead. Request failures with status 7001 or 300 and above
 * become code 10011 carrying a display string; other failures fall back to BaseTask's dialog
 * cleanup. mContext must be a BaseClientActivity for the dialog calls.
 */
package com.nearme.wappay.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nearme.wappay.InsideRechargeRequestModel;
import com.nearme.wappay.activity.BaseClientActivity;
import com.nearme.wappay.client.ServerClient;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.model.PayResult;
import com.nearme.wappay.parser.JsonParser;
import com.nearme.wappay.security.NearMeRsa;
import com.nearme.wappay.util.GetResource;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.PayException;

/**
 * 查询第三方支付结果Task
 */
public class QueryThirdPayResultTask extends BaseTask {

	private Context mContext;
	private Handler mHandler;

	public QueryThirdPayResultTask(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void doRequest(InsideRechargeRequestModel model) {
		SessionManager.queryThirdPayResult(mContext, this, model);
	}

	@Override
	public void clientDidFailWithError(ServerClient client, int requestType,
			int statusCode, String errorStr) {
		LogUtility.i("com.nearme.wappay", "net error statusCode=" + statusCode
				+ " errorStr=" + errorStr);
		// For example, 404 sends the server-error text formatted with "404", 7001 sends the
		// query-error text, and any status below 300 except 7001, such as 0, goes to the base
		// handler with no message sent.
		if (statusCode == 7001 || statusCode >= 300) {
			Message m = new Message();
			m.what = 10011;
			m.obj = mContext.getString(GetResource.getStringResource(mContext,
					"nearmepay_dialog_query_pay_result_error"));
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
		PayResult result;
		try {
			result = JsonParser.getPayResult(responseBody);
			// The signed content is result_code as text followed directly by result_msg, e.g. code
			// 1 and message "OK" give "1OK"; sign is checked against the Base64 X.509 key below.
			boolean isOk = NearMeRsa.doCheck(String.valueOf(result.result_code) + result.result_msg, result.sign,
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB");
			LogUtility.i("payResult=", "result_code=" + result.result_code);
			LogUtility.i("payResult=", "result_msg=" + result.result_msg);
			LogUtility.i("payResult=", "sign=" + result.sign);
			LogUtility.i("payResult=", "sign_partner=" + result.sign_partner);
			LogUtility.i("payResult=", "content=" + result.result_code+ result.result_msg);
			LogUtility.i("payResult=", "third_isOk=" + isOk);
			if (isOk) {
				LogUtility.i("payResult=", "third_isOk=Good");
				Message m = new Message();
				m.what = 10010;
				m.obj = result;
				mHandler.sendMessage(m);
			} else {
				((BaseClientActivity) mContext).removeAllDialog();
				// The toast joins the verify-failure text with the error-code text formatted from
				// 2402; no Handler message is sent on this path.
				int errorCode = 2402;
				String errorCodeStr = mContext.getString(GetResource
						.getStringResource(mContext, "nearmepay_toast_error_code"),
						errorCode);
				String errorMsgStr = mContext.getString(GetResource
						.getStringResource(mContext, "nearmepay_toast_verify_sign_error"));
				Toast.makeText(mContext, errorMsgStr + errorCodeStr,
						Toast.LENGTH_SHORT).show();
			}
		} catch (PayException e) {
			// This makeText call takes the string resource id directly; the dialogs are closed
			// after the toast is shown.
			Toast.makeText(
					mContext,
					GetResource.getStringResource(mContext ,"nearmepay_toast_query_pay_result_err"),
					Toast.LENGTH_SHORT).show();
			((BaseClientActivity) mContext).removeAllDialog();
			e.printStackTrace();
		}
	}
}
