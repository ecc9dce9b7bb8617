/*
 * Base activity shared by the payment screens. onCreate keeps the screen on, dims behind the
 * window, records the context and inflater, and creates a .NearMePay folder on external storage
 * for downloaded plugin APKs. The id of the shown dialog is tracked in currentDialog through
 * showMyDialog and removeMyDialog, and the query and quit dialogs are built here. Results go back
 * to the caller as an Intent extra with RESULT_OK, after which the activity finishes.
 * finishAllActivity closes the plugin activities and StartPayActivity through their static
 * instance fields.
 */
package com.nearme.wappay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.nearme.wappay.InsideRechargeResponseModel;
import com.nearme.wappay.NearMePayResult;
import com.ixlalor.market.reflect.PackageManagerReflect;
import com.nearme.wappay.NearMeRechargeResult;
import com.nearme.wappay.PayResponseModel;
import com.nearme.wappay.RechargeResponseModel;
import com.nearme.wappay.alipayPlugin.BaseHelper;
import com.nearme.wappay.client.ServerClient;
import com.nearme.wappay.client.ServerClientListener;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.dialog.DialogActionListener;
import com.nearme.wappay.dialog.DialogCreator;
import com.nearme.wappay.util.GetResource;
import com.nearme.wappay.util.MobileInfoUtility;

import java.io.File;

public class BaseClientActivity extends Activity implements ServerClientListener, DialogActionListener {

	public Context mContext;
	public LayoutInflater mInflater;

	/**
	 * These ids are passed to showDialog and onCreateDialog and serve as switch cases in
	 * subclasses, so each must stay distinct.
	 */
	public static final int DIALOG_NET_ERROR = 1;

	public static final int DIALOG_WAIT = 2;

	public static final int DIALOG_QUERY_RESULT = 3;

	public static final int DIALOG_ERROR = 4;

	public static final int DIALOG_QUIT = 5;

	public static final int DIALOG_ALIPAY_ERR = 6;

	public static final int DIALOG_PRICE_ERROR = 7;

	public static final int DIALOG_DOWNLOAD_APK_ERR = 8;

	public static final int DIALOG_WARING = 9;

	public static final int DIALOG_DOWNLOAD_WAIT = 10;

	public static final int DIALOG_YEEPAY_APK_URL_ERR = 11;

	public static final int DIALOG_SERVER_CRASH = 12;

	public static final int DIALOG_START_PLUGIN_TIME_OUT = 13;

	public static final int DIALOG_LOADING_PAGE_TIME_OUT = 14;
	
	public static final int DIALOG_SHOW_JS_TIPS = 15;
	
	public static final int DIALOG_REPEAT_ORDER_ERR = 16;
	
	public static final int DIALOG_RECONFIRM_PAY = 17;
	
	public static final int DIALOG_RECHARGE_PAY = 18;
	
	public static final int DIALOG_GET_USER_BALANCE_INFO_ERR = 19;

	/**
	 * These static paths are reset by setTempPath each time any subclass runs onCreate.
	 */
	public static String temp_tenpay_path;

	public static String temp_yeepay_path;

	public static String temp_alipay_path;

	/**
	 * The value 0 means no dialog is recorded.
	 */
	protected int currentDialog = 0;

	private void setDim() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	public static String tempPath;

	private void setTempPath() {

		// mkdir creates only the last folder, giving files such as <external
		// storage>/.NearMePay/Alipay.apk.
		tempPath = android.os.Environment.getExternalStorageDirectory().getPath();
		tempPath = tempPath + "/" + ".NearMePay";
		File temp = new File(tempPath);
		if (!temp.exists()) {
			temp.mkdir();
		}
		temp_yeepay_path = tempPath + "/" + "yeepay.apk";

		temp_tenpay_path = tempPath + "/" + "TenpayService.apk";

		temp_alipay_path = tempPath + "/" + "Alipay.apk";

	}

	/**
	 * 检查网络并弹出提示
	 */
	public boolean checkNetwork() {
		return checkNetwork(true);
	}

	/**
	 * 检查网络
	 */
	public boolean checkNetwork(boolean networkTip) {
		// check network
		boolean netConneted = MobileInfoUtility.checkNetWork(mContext);
		// Returns false when there is no network, and the toast appears only when networkTip is
		// true.
		if (!netConneted) {
			// the network is not available.
			if (networkTip) {
				Toast.makeText(mContext, GetResource.getStringResource(mContext, "nearmepay_no_connect"), Toast.LENGTH_SHORT).show();
			}
		}

		return netConneted;

	}

	@Override
	public void clientDidFailWithError(ServerClient sender, int errorCode, int httpStatusCode, String error) {

	}

	@Override
	public void clientDidResponse(ServerClient sender, String result) {

	}

	@Override
	public void clientDidStart(ServerClient sender, int requestCode) {

	}

	@Override
	public void dialogCancelListener(int currentDialog) {
		removeMyDialog(currentDialog);
	}

	@Override
	public void dialogNegativeButtonListener(int currentDialog) {
		removeMyDialog(currentDialog);
	}

	@Override
	public void dialogNegativeButtonListener(int currentDialog, View selfClickView) {
		removeMyDialog(currentDialog);

	}

	@Override
	public void dialogNeutralButtonListener(int currentDialog) {
		removeMyDialog(currentDialog);

	}

	@Override
	public void dialogNeutralButtonListener(int currentDialog, View selfClickView) {
		removeMyDialog(currentDialog);

	}

	/**
	 * The dialog is removed first. Only DIALOG_QUIT does more: with a session pay result it
	 * returns SUCCESS with "8888" and the partner signature, otherwise FAIL with "8002", and then
	 * every screen is closed.
	 */
	@Override
	public void dialogPositiveButtonListener(int currentDialog) {
		removeMyDialog(currentDialog);
		switch (currentDialog) {

		case DIALOG_QUIT:
			if(SessionManager.payResult != null){
				returnInsideRechargeResult(this, InsideRechargeResponseModel.SUCCESS, String.valueOf(8888),SessionManager.payResult.sign_partner);
			}else{
				returnInsideRechargeResult(this, InsideRechargeResponseModel.FAIL, String.valueOf(8002),"");
			}
			finishAllActivity();
			break;
		}

	}

	/**
	 * Dialog positive button listener with self click view.
	 * 
	 */
	@Override
	public void dialogPositiveButtonListener(int currentDialog, View selfClickView) {

	}

	/**
	 * Dialog view listener
	 */
	@Override
	public void dialogViewListener(View view, int currentDialog) {
		removeMyDialog(currentDialog);
	}

	public void finishActivity(Activity a) {

		if (a != null) {
			a.finish();
		}

	}

	/**
	 * Dialogs are removed first, and any instance that is still null is skipped by finishActivity.
	 */
	public void finishAllActivity() {
		removeAllDialog();
		try {
			finishActivity(AlipayPluginActivity.instance);
			finishActivity(TenPayPluginActivity.instance);
			finishActivity(YeePayActivity.instance);
			finishActivity(StartPayActivity.instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each finishWhen method returns a result to this activity's caller and then closes every
	 * screen. The codes are 8010 after starting an install and 8001 on a recharge error.
	 */
	public void finishWhenInstallRechargePlugin() {
		returnInsideRechargeResult(BaseClientActivity.this, InsideRechargeResponseModel.FAIL, String.valueOf(8010),"");
		finishAllActivity();
	}

	public void finishWhenPayError(int resultCode, String resultMsg) {
		returnPayResult(BaseClientActivity.this, resultCode, resultMsg,"");
		finishAllActivity();
	}

	public void finishWhenRechargeError() {
		returnInsideRechargeResult(BaseClientActivity.this, InsideRechargeResponseModel.FAIL, String.valueOf(8001),"");
		finishAllActivity();
	}

	/**
	 * Tries a direct install through reflection with flag 2, and on any exception falls back to
	 * installApk and the system installer.
	 */
	public void forceInstall(String path) {
		File apkFile = new File(path);
		try {
			PackageManagerReflect.installPackage(getPackageManager(), Uri.fromFile(apkFile), null, 2, null);
		} catch (Exception e) {
			e.printStackTrace();
			installApk(path);
		}
	}

	public int getCurrentDialog() {
		return currentDialog;
	}

	public void installApk(String path) {
		com.nearme.wappay.alipayPlugin.BaseHelper.chmod("777", path);

		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
		startActivity(notificationIntent);

		// Right after the installer starts, a FAIL result with 8010 is returned and all screens
		// close.
		finishWhenInstallRechargePlugin();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Make the activity holding screen unlocked, and just keep the screen
		// on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Set dim
		setDim();

		// Get the context for generating UI.
		this.mContext = this;

		// Set current dialog record to be 0.
		this.currentDialog = 0;

		// Get layout inflater.
		mInflater = getLayoutInflater();

		// Set the tempPath used to preserve files downloaded and cache file.
		setTempPath();

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		// currentDialog is also recorded when a dialog is first built, not only in showMyDialog.
		this.currentDialog = id;

		switch (id) {

		case DIALOG_QUERY_RESULT:
			dialog = DialogCreator.createProgessingDialog(mContext, id, GetResource.getStringResource(this, "nearmepay_dialog_query_result"), false);
			break;

		case DIALOG_QUIT:
			dialog = DialogCreator.createTwoBnMsgDialog(mContext, id, GetResource.getStringResource(this, "nearmepay_title_pay"), GetResource.getStringResource(
					this, "nearmepay_dialog_quit_msg"), GetResource.getStringResource(this, "nearmepay_button_ok"), GetResource.getStringResource(this,
					"nearmepay_button_cancel"), false);
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	public void onDestroy() {

		// The session is told about this destroy before the framework teardown runs.
		SessionManager.onDestroy(this);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consumed = false;

		// Back on key-down opens the quit dialog, and returning true stops the default back
		// handling from finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			showMyDialog(DIALOG_QUIT);

			consumed = true;

		} else {

			consumed = super.onKeyDown(keyCode, event);

		}

		return consumed;

	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Ids 11, 12 and 16 through 19 are not removed here.
	 */
	public void removeAllDialog() {

		removeMyDialog(DIALOG_NET_ERROR);
		removeMyDialog(DIALOG_WAIT);
		removeMyDialog(DIALOG_QUERY_RESULT);
		removeMyDialog(DIALOG_SHOW_JS_TIPS);
	
		removeMyDialog(DIALOG_START_PLUGIN_TIME_OUT);
		removeMyDialog(DIALOG_LOADING_PAGE_TIME_OUT);

		removeMyDialog(DIALOG_ERROR);
		removeMyDialog(DIALOG_QUIT);
		removeMyDialog(DIALOG_ALIPAY_ERR);
		removeMyDialog(DIALOG_PRICE_ERROR);
		removeMyDialog(DIALOG_DOWNLOAD_APK_ERR);
		removeMyDialog(DIALOG_WARING);
		removeMyDialog(DIALOG_DOWNLOAD_WAIT);

		

	}

	/**
	 * Remove dialog with the param defined.
	 * 
	 * @param dialog
	 */
	public void removeMyDialog(int dialog) {

		// currentDialog is reset to 0 even if the removed dialog was not the current one, and
		// exceptions from removeDialog are ignored.
		try {

			currentDialog = 0;

			removeDialog(dialog);

		} catch (Exception e) {

		}

	}

	/**
	 * RESULT_OK is set even for failures, so the caller must read the outcome from the
	 * "InsideRechargeResult" extra.
	 */
	public void returnInsideRechargeResult(Activity activity, String resultCode, String  resultMsg,String sign) {
		
		String intentContent = InsideRechargeResponseModel.getInsideRechargeResult(resultCode, resultMsg,sign);

		Intent intent = new Intent();
		intent.putExtra("InsideRechargeResult", intentContent);
		activity.setResult(activity.RESULT_OK, intent);
		finishActivity(activity);
	}
	/**
	 * The caller reads the outcome from the "PayResult" extra, and the given activity is then
	 * finished.
	 */
	public void returnPayResult(Activity activity, int resultCode, String resultMsg,String sign) {

		NearMePayResult payResult = new NearMePayResult();
		payResult = PayResponseModel.getPayResult(resultCode,resultMsg,sign);


		Intent intent = new Intent();
		intent.putExtra("PayResult", payResult);
		activity.setResult(activity.RESULT_OK, intent);
		finishActivity(activity);
	}

	/**
	 * The parsed result goes under the "RechargeResult" extra.
	 */
	public void returnRechargeResult(Activity activity,int resultCode,String resultMsg,String resultStr) {

		NearMeRechargeResult rechargeResult = new NearMeRechargeResult();
		rechargeResult = RechargeResponseModel.getRechargeResult(resultCode,resultMsg,resultStr);

		Intent intent = new Intent();
		intent.putExtra("RechargeResult", rechargeResult);
		activity.setResult(activity.RESULT_OK, intent);
		finishActivity(activity);
	}

	/**
	 * True for portrait and false for landscape.
	 * 
	 * @param para
	 */
	public void setOritation(boolean para) {
		// The values 1 and 0 are the Android screen-orientation constants for portrait and
		// landscape.
		if (para == true) {
			setRequestedOrientation(1);
		} else {
			setRequestedOrientation(0);
		}
	}

	/**
	 * Show the dialog with the given id and record it as the current one.
	 * 
	 * @param id
	 */
	protected void showMyDialog(int id) {
		try {
			// currentDialog changes only if showDialog does not throw.
			showDialog(id);
			currentDialog = id;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startPluginActivity(Context c, Class<?> pluginActivity, String param) {

		// The wait dialog is closed first, and param is passed under the "param" extra, which
		// AlipayPluginActivity.getParam reads.
		removeMyDialog(DIALOG_WAIT);
		Intent intent = new Intent(c, pluginActivity);
		intent.putExtra("param", param);
		startActivity(intent);

	}

	public boolean haveQueryBindStatus = false;

}
