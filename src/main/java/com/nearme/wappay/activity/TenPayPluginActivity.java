/*
 * Runs a payment through an external service helper. onCreate registers a package-removal
 * receiver, reads the JSON "param" extra and calls continuePay. continuePay either parses the
 * token and passes it to the helper, or shows a progress dialog and downloads the service APK on a
 * new thread. The helper's reply reaches TenPayResultHandler as TEN_PAY_RESULT, and isPayOK checks
 * an MD5 signature over the returned fields before the base class is asked for the final result.
 * Every exit path sets Constants.isPayFinished before finishing, and the static instance is the
 * context for dialogs, resources and finishActivity.
 */
package com.nearme.wappay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.nearme.wappay.dialog.DialogCreator;
import com.nearme.wappay.model.PayResult;
import com.nearme.wappay.model.TenPayPluginResult;
import com.nearme.wappay.model.TenpayResultModel;
import com.nearme.wappay.model.UploadErrModel;
import com.nearme.wappay.parser.JsonParser;
import com.nearme.wappay.security.MD5Signature;
import com.nearme.wappay.task.UploadErrMsgTask;
import com.nearme.wappay.thread.DownloadApk;
import com.nearme.wappay.util.Constants;
import com.nearme.wappay.util.GetResource;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.ParameterUtil;
import com.nearme.wappay.util.PayException;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;

public class TenPayPluginActivity extends BasePluginActivity{
	/**
	 * Set in onCreate and used here and by TenPayResultHandler as the activity reference, so it
	 * always points at the most recently created instance.
	 */
	public static TenPayPluginActivity instance;
	private UploadErrModel uploadErrModel;
	
	/**
	 * Static, so the last intent's JSON survives across instances; getParam overwrites it in each
	 * onCreate and getTokenId parses it.
	 */
	private static String param;//json串
	private TenpayResultModel tenpayTokenModel;
	private TenpayServiceHelper tenpayServiceHelper;
	public static final int TEN_PAY_RESULT = 1000;
	/**
	 * Built when the field is initialised, so it is bound to this activity before pay() hands it
	 * to the helper.
	 */
	private Handler payHandler = new TenPayResultHandler(this);
	
	private PackageRemoveReceiver pReceiver;
	
	/**
	 * The receiver is registered before continuePay can start a download, and param must be read
	 * before continuePay parses it.
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		instance = this;
			
		registerReceiver();
		
		getParam();
		
		continuePay();
	}

	
	private void registerReceiver(){
		pReceiver = new PackageRemoveReceiver();
		
		   IntentFilter iFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		    // Removal broadcasts carry a package: URI, so without this data scheme the filter
		    // would not match them.
		    iFilter.addDataScheme("package");
		  
		    registerReceiver(pReceiver, iFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws, so this guards the case where
		// registerReceiver did not run.
		if (pReceiver != null) {
			unregisterReceiver(pReceiver);
		}
	}
	
	public class PackageRemoveReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			LogUtility.i("com.nearme.wappay" , "action=" +intent.getAction());
			
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
			{
				String packageName=intent.getDataString(); 

				// A data string such as package:com.example.app loses its 8-character prefix and
				// leaves com.example.app for the comparison.
				packageName=packageName.substring("package:".length());
				
				LogUtility.i("com.nearme.wappay" , "packageName=" + packageName);
				try{
				// Only removal of the watched service package ends the flow; removal of any other
				// app is logged and ignored.
				if(packageName.equalsIgnoreCase("com.tenpay.android.service"))
				{
					Constants.isPayFinished = true;
					finishWhenRechargeError();
				}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	
	@Override
	public void continuePay(){
		super.continuePay();
		// Each call builds a new helper and checks again, so calling continuePay again repeats the
		// check.
		detectTenPayService();
	}	
	
	@Override
	public void doAfterPaySuccess(PayResult payResult){
		super.doAfterPaySuccess(payResult);
		Constants.isPayFinished = true;
		finishActivity(TenPayPluginActivity.instance);
	}
	
	@Override
	public void doAfterPayErr(PayResult payResult){
		super.doAfterPayErr(payResult);
		// A failed result is not final; continueQuery goes on with the same PayResult.
		continueQuery(payResult);
	}
	
	@Override
	public void dialogPositiveButtonListener(int type){
		
		switch (type) {
		// Type 4 is the one-button dialog built in onCreateDialog; its OK ends the flow, and the
		// base listener still runs afterwards.
		case 4:
			Constants.isPayFinished = true;
			finishWhenRechargeError();
			break;
		default:
			break;
		}
		
		super.dialogPositiveButtonListener(type);
	}
	
	@Override
	public void dialogNegativeButtonListener(int type){
		super.dialogNegativeButtonListener(type);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back always ends the payment, and returning true keeps the default back handling from
		// also running.
		Constants.isPayFinished = true;
		finishActivity(TenPayPluginActivity.instance);
		return true;
	}
	
	@Override
	public void doClosedSelf(){
		super.doClosedSelf();
		Constants.isPayFinished = true;
		finishActivity(TenPayPluginActivity.instance);
	}
	
	@Override
	protected Dialog onCreateDialog(int type) {
		
		Dialog customDialog = null;
		
		switch(type){
		case 4:
			// dialog_msg is read when the dialog is built, so it has to be set before dialog 4 is
			// shown.
			customDialog = DialogCreator.createOneBnMsgDialog(
					TenPayPluginActivity.instance, type,
					GetResource.getStringResource(TenPayPluginActivity.instance, "nearmepay_title_pay"), dialog_msg,
					GetResource.getStringResource(TenPayPluginActivity.instance, "nearmepay_button_ok"), false);
			break;
		default :
			customDialog = super.onCreateDialog(type);
			break;
		}
		
		return customDialog;
	}

	
	private void getParam(){
		// getExtras returns null when the intent has no extras, and that throws here, so the
		// caller must always supply the param extra.
		Bundle bundle = this.getIntent().getExtras();
		param = bundle.getString("param");
		LogUtility.i("param", "param="+param);
	}
	
	private void getTokenId(){
		// This placeholder is replaced by the parsed model on the next line.
		tenpayTokenModel = new TenpayResultModel();
		
		try {
			
			tenpayTokenModel = JsonParser.getTenpayResult(param);
			pay(tenpayTokenModel);
			
		} catch (PayException e) {
			
			// A parse failure is reported as code 1002, and the activity closes without calling
			// pay.
			uploadErrModel = new UploadErrModel("1002", "parse error");
			new UploadErrMsgTask(TenPayPluginActivity.instance , uploadErrModel).upload();
			
			e.printStackTrace();
			Constants.isPayFinished = true;
			finishActivity(TenPayPluginActivity.instance);
		}
	}
	
	private void detectTenPayService() {
		tenpayServiceHelper = new TenpayServiceHelper(TenPayPluginActivity.instance);
		// When this returns true, payment goes ahead at once. When it returns false, progress
		// dialog 10 starts at 0 and the APK is downloaded to temp_tenpay_path, with
		// mInstallHandler and mProgressHandler getting the results.
		if (tenpayServiceHelper.a()) {
			getTokenId();
		}else{
			progress_msg = getString(GetResource.getStringResource(TenPayPluginActivity.instance, "nearmepay_dialog_download_wait"), "0");
			showMyDialog(10);
			new Thread(new DownloadApk(mContext, Constants.getHost() + "/clientv1.0/pkg/TenpayService.apk", temp_tenpay_path, mInstallHandler, mProgressHandler)).start();
		}
	}
	
	private void pay(TenpayResultModel tenpayTokenModel){
		// token_id and bargainor_id are the keys handed to the helper; TEN_PAY_RESULT is the what
		// code that TenPayResultHandler matches on.
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("token_id", tenpayTokenModel.getToken());
		LogUtility.i("token", tenpayTokenModel.getToken());
		map.put("bargainor_id", tenpayTokenModel.getBargainor());
		LogUtility.i("token", tenpayTokenModel.getBargainor());
		tenpayServiceHelper.a(map, payHandler, TEN_PAY_RESULT);
	}
	
	/**
	 * Returns true only when the signature matches and both the status code and pay_result are
	 * "0"; any exception inside the check is wrapped as PayException.
	 */
	final boolean isPayOK(TenPayPluginResult pluginResult) throws PayException{
		String status_code = pluginResult.getStatusCode();
		String result = pluginResult.getResult();
		
		// Each field is read by name from the URL-style result string; only the names put into the
		// map below make up the signed text, and sign itself is left out.
		String attach = ParameterUtil.getUrlValue(result, "attach");
		String bank_type = ParameterUtil.getUrlValue(result, "bank_type");
		String bargainor_id = ParameterUtil.getUrlValue(result, "bargainor_id");
		String charset = ParameterUtil.getUrlValue(result, "charset");
		String fee_type = ParameterUtil.getUrlValue(result, "");
		String pay_result = ParameterUtil.getUrlValue(result, "pay_result");
		String purchase_alias = ParameterUtil.getUrlValue(result, "purchase_alias");
		String sp_billno = ParameterUtil.getUrlValue(result, "sp_billno");
		String time_end = ParameterUtil.getUrlValue(result, "time_end");
		String total_fee = ParameterUtil.getUrlValue(result, "total_fee");
		String transaction_id = ParameterUtil.getUrlValue(result, "transaction_id");
		String sign = ParameterUtil.getUrlValue(result, "sign");
		
		HashMap<String, String> map =new HashMap<String, String>();
		map.put("attach", attach);
		map.put("bank_type", bank_type);
		map.put("bargainor_id", bargainor_id);
		map.put("charset", charset);
		map.put("", fee_type);
		map.put("pay_result", pay_result);
		map.put("purchase_alias", purchase_alias);
		map.put("sp_billno", sp_billno);
		map.put("time_end", time_end);
		map.put("total_fee", total_fee);
		map.put("transaction_id", transaction_id);
		
		// getSignData builds the text from the map, and the key suffix is then appended, so the
		// digest covers the fields followed by &key=.
		String plain = ParameterUtil.getSignData(map);
		String signKey = "&key=" + "abcdefghijklmnopqrstuvwxyz123456";
		
		plain += signKey;
		try {
			
			// sign is lower-cased before the comparison; a reply without sign, or with a null
			// status_code or pay_result, throws inside this try and becomes a PayException.
			boolean result2 = MD5Signature.verify(plain, sign.toLowerCase(), "");
		
			LogUtility.i("com.nearme.wappay", result2+"");
			
			// For example, status "0", pay_result "0" and a matching signature give true; the same
			// signature with pay_result "1" gives false.
			return result2 && status_code.equals("0") && pay_result.equals("0");
		} catch (Exception e) {
			throw new PayException(e);
		}
	}

}
