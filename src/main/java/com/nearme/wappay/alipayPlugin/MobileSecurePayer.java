package com.nearme.wappay.alipayPlugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.AlixPay;

/**
 * 调用支付宝插件支付，在后台线程等待结果，再以what把结果串发给handler
 */
public class MobileSecurePayer {

	private boolean paying = false;

	public boolean pay(final String orderInfo, final Handler handler, final int what, final Activity activity) {
		if (paying) {
			return false;
		}
		paying = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = AlixPay.pay(activity, orderInfo);
				paying = false;
				Message msg = handler.obtainMessage(what, result);
				handler.sendMessage(msg);
			}
		}).start();
		return true;
	}
}
