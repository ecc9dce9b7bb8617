/*
 * Runs a payment through an external plugin activity. onCreate reads the JSON param extra, and
 * continuePay either fetches upgrade info when the service package is missing or parses param and
 * starts YeepayPlugin for a result. YeePayUpgradeHandler handles the upgrade reply by downloading
 * the APK or showing retry dialog 11, whose buttons retry getUpgradeUrl or give up.
 * onActivityResult passes the returned bundle to resultChecker, which recomputes an HMAC over the
 * returned fields and requires returnCode "0" and a requestId equal to
 * SessionManager.system_request_id before asking for the final result. Every exit sets
 * Constants.isPayFinished and finishes through the static instance.
 */
package com.nearme.wappay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.dialog.DialogCreator;
import com.nearme.wappay.model.PayResult;
import com.nearme.wappay.model.UploadErrModel;
import com.nearme.wappay.model.YeepayResultModel;
import com.nearme.wappay.parser.JsonParser;
import com.nearme.wappay.task.UploadErrMsgTask;
import com.nearme.wappay.task.YeePayUpgradeTask;
import com.nearme.wappay.util.Constants;
import com.nearme.wappay.util.GetResource;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.PackageUtil;
import com.nearme.wappay.util.PayException;
import com.nearme.wappay.util.StringUtil;
import com.nearme.wappay.util.YeepayUtils;
import com.yeepay.android.plugin.YeepayPlugin;

import java.text.DecimalFormat;

public class YeePayActivity extends BasePluginActivity{
	
	public static YeePayActivity instance;
	private UploadErrModel uploadErrModel;
	
	private static String param;
	/**
	 * Static, so the parsed model outlives the instance; continuePay replaces it on each call.
	 */
	private static YeepayResultModel yeepayResultModel;
	/**
	 * onActivityResult does not check this code, so any result delivered to this activity goes
	 * through the same checks.
	 */
	private static final int REQUEST_CODE = 1999;
	/**
	 * Passed to YeePayUpgradeTask, and it receives the 10015 and 10016 replies.
	 */
	private Handler upgradeHandler = new YeePayUpgradeHandler(this);
		
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
        getParam();
        
        continuePay();
    }
    
   
	@Override
    public void onActivityResult(int requestCode, int resultCode, 
    		Intent data) {
    	LogUtility.i("com.nearme.wappay", "resultCode="+resultCode);
    	// A null data intent ends the flow without the query page; a non-null intent whose extras
    	// are null leaves the activity as it is.
    	if(data!=null){
    		LogUtility.i("datadata", "datadata="+data);
    		Bundle bundle=data.getExtras();
    		if(bundle!=null){
    			try {
    				resultChecker(bundle);
    			} catch (Exception e) {
    				e.printStackTrace();
    				Log.i("" ,"err");
					Constants.isPayFinished = true;
					finishWhenRechargeError();
    			}
    		}
    	}else{
    		Log.i("datadata", "datadata="+data);    		
    		Constants.isPayFinished = true;	
    		finishActivity(YeePayActivity.instance);
		}
    	
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
		// Back always ends the payment, and returning true stops the default back handling.
		Constants.isPayFinished = true;
    	finishActivity(YeePayActivity.instance);
		return true;
    }
    
	@Override
	protected Dialog onCreateDialog(int type) {
		Dialog customDialog = null;
		switch(type){
		// Type 11 is the retry dialog that YeePayUpgradeHandler shows when fetching upgrade info
		// fails, with dialog_msg set just before.
		case 11:
			customDialog = DialogCreator.createTwoBnMsgDialog(
					YeePayActivity.instance, type,
					GetResource.getStringResource(YeePayActivity.instance, "nearmepay_title_pay"), dialog_msg,
					GetResource.getStringResource(YeePayActivity.instance, "nearmepay_button_retry"), GetResource.getStringResource(YeePayActivity.instance, "nearmepay_button_cancel"), false);
			break;
		default :
			customDialog = super.onCreateDialog(type);
			break;
		}		
		
		return customDialog;
	}
	
	@Override
	public void dialogPositiveButtonListener(int type){	
		switch (type) {
		case 11:
			// Retry runs only when checkNetwork passes; otherwise the early return skips the base
			// listener and the click does nothing.
			if (checkNetwork()) {
				getUpgradeUrl();
				break;
			}	
			return;
		default:
			break;
		}
		
		super.dialogPositiveButtonListener(type);
	}
	
	@Override
	public void dialogNegativeButtonListener(int type){
		switch (type) {
		case 11:
			// Cancel on the retry dialog ends the flow, and the base listener still runs
			// afterwards.
			finishWhenRechargeError();
			Constants.isPayFinished = true;
			break;
		default:
			break;
		}
		super.dialogNegativeButtonListener(type);
	}
	
	@Override
	public void doAfterPaySuccess(PayResult payResult){
		super.doAfterPaySuccess(payResult);
		Constants.isPayFinished = true;
		finishActivity(YeePayActivity.instance);
	}
	
	@Override
	public void doAfterPayErr(PayResult payResult){
		super.doAfterPayErr(payResult);
		continueQuery(payResult);
	}
	
	@Override
	public void doClosedSelf(){
		super.doClosedSelf();
		Constants.isPayFinished = true;
		finishActivity(YeePayActivity.instance);
	}
	

    @Override
    public void continuePay(){
        // When the service package is missing, payment waits for the upgrade and download instead
        // of parsing param.
        if(!isYeePayExists()){
        	getUpgradeUrl();
        }else{
            try {
            	yeepayResultModel = new YeepayResultModel();
            	// The inner catch handles parse failures with error code 1002 and a plain close;
            	// the outer catch takes any other exception from pay, such as one thrown while
            	// starting the plugin, and uses finishWhenRechargeError.
            	try {
					yeepayResultModel = JsonParser.getYeepayResult(param);
					pay(yeepayResultModel);
				} catch (PayException e) {
					
					uploadErrModel = new UploadErrModel("1002", "parse error");
					new UploadErrMsgTask(YeePayActivity.instance , uploadErrModel).upload();
					
					e.printStackTrace();
					Constants.isPayFinished = true;
					finishActivity(YeePayActivity.instance);
				}
            }catch (Exception e) {
            	e.printStackTrace();
				Constants.isPayFinished = true;
				finishWhenRechargeError();
            }  
        }
    }
    
    private void getParam(){
		Bundle bundle = this.getIntent().getExtras();
		param = bundle.getString("param");
		LogUtility.i("param", "param="+param);
	}
    
	private boolean isYeePayExists(){
		boolean result=false;
		// Only the package name is checked.
		result=PackageUtil.isApkInstalled(YeePayActivity.instance, "com.yeepay.android.service");
		return result;
	}
	
	private void  getUpgradeUrl(){
		progress_msg = getString(GetResource.getStringResource(YeePayActivity.instance, "nearmepay_dialog_get_apk_url"));
		// Progress dialog 10 stays up until the handler replaces or removes it; on failure,
		// message 10016 removes it.
		showMyDialog(10);
		new YeePayUpgradeTask(YeePayActivity.instance, upgradeHandler).getUpgradeInfo();
	}
    
    private void pay(YeepayResultModel yeepayResultModel) throws Exception{
	    
    	String timestamp = yeepayResultModel.getTime();			//时间戳
	    String customerNumber = yeepayResultModel.getCustomerNumber();
	    String requestId = yeepayResultModel.getRequestId();
	    // The amount is normalised to two decimals before it is sent, so "5" becomes "5.00".
	    String amount = formatAmount(yeepayResultModel.getAmount());
	    String productName = yeepayResultModel.getProductName();
	    String productDesc = yeepayResultModel.getProductDesc();
	    String support = yeepayResultModel.getSupport();
	    String hmac = yeepayResultModel.getHmac();
	    
	    LogUtility.i("com.nearme.wappay", "time=" + timestamp);
	    LogUtility.i("com.nearme.wappay", "customer_number=" + customerNumber);
	    LogUtility.i("com.nearme.wappay", "requestId=" + requestId);
	    LogUtility.i("com.nearme.wappay", "amount=" + amount);
	    LogUtility.i("com.nearme.wappay", "productName=" + productName);
	    LogUtility.i("com.nearme.wappay", "productDesc=" + productDesc);
	    LogUtility.i("com.nearme.wappay", "support=" + support);
	    LogUtility.i("com.nearme.wappay", "hmac=" + hmac);

	    Intent it = new Intent(YeePayActivity.instance, YeepayPlugin.class);
	    it.putExtra("customerNumber", customerNumber);
	    it.putExtra("requestId", requestId);
	    it.putExtra("amount", amount);
	    it.putExtra("productName", productName);
	    it.putExtra("productDesc", productDesc);
	    it.putExtra("support", support);
	    it.putExtra("time", timestamp);
	    it.putExtra("hmac", hmac);
	    // The plugin's answer comes back through onActivityResult.
	    startActivityForResult(it, REQUEST_CODE);
    }
    
    /**
     * A null amount stays null; an unparsable value such as "abc" is logged, leaves a at 0 and
     * becomes "0.00"; "1.5" becomes "1.50".
     */
    private String formatAmount(final String amount) {
		if (amount == null) {
			return null;
		}
		double a = 0;
		try {
			a = Double.parseDouble(amount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new DecimalFormat("0.00").format(a);
	}
    
    /**
     * Checks the plugin's returned bundle: it recomputes the HMAC and asks for the result only on
     * a verified success for the current request, and otherwise loads the query page and closes.
     */
    private void resultChecker(Bundle bundle) throws Exception {

    	String hmac = bundle.getString("hmac");
    	// A missing or empty hmac gives nothing to verify, so the activity closes without loading
    	// the query page.
    	if (StringUtil.isEmpty(hmac)) {
    		Constants.isPayFinished = true;
    		finishActivity(YeePayActivity.instance);
    		return;
		}
    	String returnCode = bundle.getString("returnCode");
    	String customerNumber = bundle.getString("customerNumber");
    	String requestId = bundle.getString("requestId");
    	String amount = bundle.getString("amount");
    	String appid = bundle.getString("appId");
    	String errmsg = bundle.getString("errMsg");
    	String time = bundle.getString("time");

    	LogUtility.i("com.nearme.wappay", "returnCode=" + returnCode);
    	LogUtility.i("com.nearme.wappay", "customerNumber=" + customerNumber);
    	LogUtility.i("com.nearme.wappay", "requestId=" + requestId);
    	LogUtility.i("com.nearme.wappay", "amount=" + amount);
    	LogUtility.i("com.nearme.wappay", "appid=" + appid);
    	LogUtility.i("com.nearme.wappay", "errmsg=" + errmsg);
    	// A null errMsg becomes empty; any other null field is appended as the text null.
    	if (errmsg == null) {
    		errmsg = "";
		}
    	
		StringBuilder sb = new StringBuilder();
		// Fields are joined with $ in this fixed order: returnCode, customerNumber, requestId,
		// amount, appId, errMsg, time. For example 0$C1$R1$1.00$A1$$T1 has an empty errMsg between
		// two $ signs.
		sb.append(returnCode).append("$").append(customerNumber).append("$").append(requestId).append("$").append(amount).append("$").append(appid).append("$").append(errmsg).append("$").append(time);
		String result = YeepayUtils.hmacSign(sb.toString(), "");
		Log.i("com.nearme.wappay", "hmac="+ hmac + " result="+result);

		// The recomputed value must match the returned hmac exactly, so the comparison is
		// case-sensitive.
		if (hmac.equals(result)) {
			// Success needs returnCode "0" and this session's requestId; a valid signature with
			// any other code or request goes to the query page.
			if (returnCode.equals("0") && requestId.equals(SessionManager.system_request_id)) {
				getResult();
			} else{
				SessionManager.payResult = null;
				StartPayActivity.loadQueryPage();
				Constants.isPayFinished = true;
				finishActivity(YeePayActivity.instance);
			}
		}else{
			// A signature mismatch takes the same path as an unsuccessful result.
			SessionManager.payResult = null;
			StartPayActivity.loadQueryPage();
			Constants.isPayFinished = true;
			finishActivity(YeePayActivity.instance);
		}
	}

}
