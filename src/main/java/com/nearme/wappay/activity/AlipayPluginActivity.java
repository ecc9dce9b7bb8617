/*
 * Runs an Alipay payment. onCreate stores the activity in the static instance, reads "param" from
 * the intent extras and calls continuePay. If the com.alipay.android.app package is installed,
 * param goes to MobileSecurePayer; if not, a worker thread looks up a download URL and starts
 * DownloadApk with the install and progress handlers. alipayResult_handler gets the payer's result
 * string, and ResultChecker decides between getResult() and loading the query page. Errors and the
 * back key set Constants.isPayFinished and finish the activity.
 */
package com.nearme.wappay.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.nearme.wappay.alipayPlugin.ApkUrlHelper;
import com.nearme.wappay.alipayPlugin.MobileSecurePayer;
import com.nearme.wappay.alipayPlugin.ResultChecker;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.dialog.DialogCreator;
import com.nearme.wappay.model.PayResult;
import com.nearme.wappay.thread.DownloadApk;
import com.nearme.wappay.util.Constants;
import com.nearme.wappay.util.GetResource;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.PackageUtil;
import com.nearme.wappay.util.PayException;

public class AlipayPluginActivity extends BasePluginActivity {

	/**
	 * It is static, so it holds the last value read by any instance.
	 */
	private static String param;

	private Handler alipayResult_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String strRet = (String) msg.obj;

			try {

				// If ";result=" is missing, the end index is -1, which is below the start index,
				// so substring throws and the catch finishes the activity.
				int pos_start = strRet.indexOf("memo=");

				strRet.substring(pos_start+"memo=".length(), strRet.indexOf(";result="));
				// The value 1 matches the request code passed to msp.pay in pay().
				switch (msg.what) {
				case 1: {
					ResultChecker check = new ResultChecker(strRet);
					if (check.isPayOk()) {
						// 支付成功
						getResult();

					} else {
						// A failed check clears the session's pay result and hands over to the
						// query page on StartPayActivity before closing this screen.
						SessionManager.payResult = null;
						StartPayActivity.loadQueryPage();
						Constants.isPayFinished = true;
						finishActivity(instance);
					}
				}
					break;
				default:
					break;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				Constants.isPayFinished = true;
				finishActivity(instance);
			}
		};
	};

	private void getParam() {
		param = getIntent().getExtras().getString("param");
		LogUtility.i("param", "param=" + param);
	}

	private void getUrl() {

		progress_msg = getString(GetResource.getStringResource(instance, "nearmepay_dialog_get_apk_url"));
		showMyDialog(DIALOG_DOWNLOAD_WAIT);

		// The URL lookup and the download run off the UI thread, and GetUrl reports failures back
		// through errHandler.
		new Thread(new GetUrl()).start();
	}

	private boolean isAlipayPluginExists() {
		return PackageUtil.isApkInstalled(instance, "com.alipay.android.app");
	}

	private class GetUrl implements Runnable {

		@Override
		public void run() {

			try {

				String temp = ApkUrlHelper.checkNewUpdate(instance);

				LogUtility.i("com.nearme.wappay", "url=" + temp);

				// The APK is saved to temp_alipay_path, which BaseClientActivity.setTempPath sets
				// in onCreate.
				new Thread(new DownloadApk(mContext, temp, temp_alipay_path, mInstallHandler, mProgressHandler)).start();

			} catch (PayException e) {
				e.printStackTrace();
				// The error dialog goes through errHandler so it is shown from the handler, and
				// then a recharge failure is returned and all screens are closed.
				errHandler.sendEmptyMessage(0);
				Constants.isPayFinished = true;
				finishWhenRechargeError();

			}
		}

	}

	private Handler errHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog_msg = getString(GetResource.getStringResource(instance, "nearmepay_toast_alipay_net_error"));

			showMyDialog(DIALOG_ALIPAY_ERR);
		}
	};

	private void pay() {

		try {

			MobileSecurePayer msp = new MobileSecurePayer();
			msp.pay(param, alipayResult_handler, 1, this);

		} catch (Exception e) {

			e.printStackTrace();

			Constants.isPayFinished = true;
			finishWhenRechargeError();

		}
	}

	@Override
	public void continuePay() {
		if (isAlipayPluginExists()) {
			pay();
		} else {
			getUrl();
		}

	}

	/**
	 * It is set in onCreate and read by finishActivity(instance) here and by finishAllActivity in
	 * the base class.
	 */
	public static AlipayPluginActivity instance = null;

	@Override
	public void dialogPositiveButtonListener(int currentDialog) {
		switch (currentDialog) {
		case DIALOG_ALIPAY_ERR:
			finishWhenRechargeError();
			Constants.isPayFinished = true;
			break;
		default:
			break;
		}
		// The base listener then removes the dialog.
		super.dialogPositiveButtonListener(currentDialog);
	}

	@Override
	public void doAfterPayErr(PayResult payResult) {
		super.doAfterPayErr(payResult);
		// After a payment error, the result is queried again instead of the activity closing.
		continueQuery(payResult);
	}

	@Override
	public void doAfterPaySuccess(PayResult payResult) {

		super.doAfterPaySuccess(payResult);
		Constants.isPayFinished = true;
		finishActivity(instance);
	}

	@Override
	public void doClosedSelf() {
		super.doClosedSelf();
		Constants.isPayFinished = true;
		finishActivity(instance);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		getParam();
		continuePay();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ALIPAY_ERR:
			dialog = DialogCreator.createOneBnMsgDialog(instance, id, GetResource.getStringResource(instance, "nearmepay_title_pay"), dialog_msg, GetResource.getStringResource(instance, "nearmepay_button_ok"), false);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the base class, back does not show the quit dialog here and closes the activity
		// at once.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		Constants.isPayFinished = true;
		finishActivity(instance);
		return true;
	}

}
