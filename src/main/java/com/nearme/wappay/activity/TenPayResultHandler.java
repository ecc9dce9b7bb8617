/*
 * Routes the payment helper's JSON reply for TenPayPluginActivity. An empty status code goes to
 * getResult with payResultExceptionHandler. A reply that passes isPayOK asks for the result. Any
 * other reply clears the session result, loads the query page and closes the activity.
 */
package com.nearme.wappay.activity;

import android.os.Handler;
import android.os.Message;

import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.model.TenPayPluginResult;
import com.nearme.wappay.parser.JsonParser;
import com.nearme.wappay.util.Constants;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.PayException;

class TenPayResultHandler extends Handler{
	final TenPayPluginActivity activity;
	
	TenPayResultHandler(TenPayPluginActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what){
			case TenPayPluginActivity.TEN_PAY_RESULT:
				String payResult = (String)msg.obj;//支付结果
				LogUtility.i("com.nearme.wappay", "result=" + payResult);
				
				try {
											
					TenPayPluginResult tenPayPluginResult = JsonParser.getTenPayPluginResult(payResult);
					
					// An empty status code skips signature checking and lets the base exception
					// handler decide the outcome.
					if(tenPayPluginResult.getStatusCode().equals("")){
		
						activity.getResult(activity.payResultExceptionHandler);
						
					}else{
						
						if (activity.isPayOK(tenPayPluginResult)) {							
							activity.getResult();
						}else{
							SessionManager.payResult = null;
							StartPayActivity.loadQueryPage();
							Constants.isPayFinished = true;
							activity.finishActivity(TenPayPluginActivity.instance);
						}
					}
					
				} catch (PayException e1) {
					// Parse or signature errors end the flow without loading the query page.
					e1.printStackTrace();
					Constants.isPayFinished = true;
					activity.finishActivity(TenPayPluginActivity.instance);
				}
				
				break;
			default:
				break;
		}
	}
}
