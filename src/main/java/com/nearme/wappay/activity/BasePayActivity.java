/*
 * Runs one payment request from start to finish. It reads the request from the launching intent,
 * checks the price, fetches the user's balance, and then either pays straight away or creates a
 * virtual-currency order and starts an in-app recharge before paying. Each network step is a task
 * that posts its outcome to its own Handler, where message codes separate a parsed result, a parse
 * failure and an empty server reply. Dialog ids 2 (progress), 17 (reconfirm), 18 (recharge) and 7
 * (price error) pause the flow for the user. State passes between steps through this activity's
 * fields and the static SessionManager fields.
 */
package com.nearme.wappay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.nearme.wappay.InsideRecharge;
import com.nearme.wappay.InsideRechargeExtraInfo;
import com.nearme.wappay.InsideRechargeRequestModel;
import com.nearme.wappay.PayRequestModel;
import com.nearme.wappay.Product;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.dialog.DialogCreator;
import com.nearme.wappay.model.CreateVCurrencyOrderResult;
import com.nearme.wappay.model.PayResult;
import com.nearme.wappay.model.QuickPayResult;
import com.nearme.wappay.model.UserBalanceInfo;
import com.nearme.wappay.parser.JsonParser;
import com.nearme.wappay.task.CreateVCurrencyOrderTask;
import com.nearme.wappay.task.GetUserBalanceInfoTask;
import com.nearme.wappay.task.QuickPayTask;
import com.nearme.wappay.util.GetResource;
import com.nearme.wappay.util.HelpUtil;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.MobileInfoUtility;
import com.nearme.wappay.util.PayMsgUtil;

import java.math.BigDecimal;

public class BasePayActivity extends BasePluginActivity{
	PayRequestModel payRequestModel;
	String accountStr;
	String balanceStr;
	/**
	 * When true, a sufficient balance shows dialog 17 instead of paying at once; the intent
	 * default is true.
	 */
	private boolean needReconfirm;
	/**
	 * When true, an insufficient balance shows dialog 18 instead of creating the recharge order at
	 * once; the intent default is true.
	 */
	private boolean needRecharge;
	
	/**
	 * Set in onCreate and used as the context by every handler, task and dialog, so it refers to
	 * the most recently created activity.
	 */
	public static BasePayActivity instance = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Must be assigned before initData and the network check, which both use instance as their
		// context.
		instance = this;
		 
		getIntentParam();
		initData();
		// An invalid price shows dialog 7 and stops here; the flow resumes only when its button
		// reports 5001.
		if(getProduct()){ 
			if(MobileInfoUtility.checkNetWork(instance)){
				getUserBalanceInfo();
			}else{
				returnPayResult(instance, 1004, "net error", "");
				finishActivity(instance);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {  
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed: it reports cancel (1003) and finishes without passing the key to
			// super.
			returnPayResult(instance, 1003, "cancel", "");
			finishActivity(instance);		
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void getIntentParam(){
		payRequestModel = (PayRequestModel) getIntent().getParcelableExtra("payrequestInfo");
		needReconfirm = getIntent().getBooleanExtra("needReconfirm", true);
		Log.e("needReconfirm","needReconfirm="+needReconfirm);
		needRecharge = getIntent().getBooleanExtra("needRecharge", true);
		Log.e("needRecharge","needRecharge="+needRecharge);
		boolean isPort = getIntent().getBooleanExtra("isPort", true);
		Log.e("isPort","isPort="+isPort);
		setOritation(isPort);
	} 
	
	private void initData(){
		accountStr = "";
		balanceStr = "";
		// dialog_msg is the text of progress dialog 2, so it must be set before the first
		// showMyDialog(2).
		dialog_msg = getString(GetResource.getStringResource(instance, "nearmepay_dialog_recharge_loading"));
	} 
	
	private boolean getProduct() {
		// The channel is stored in SessionManager even when price validation later fails.
		setPayChannel();
		
		boolean success = false;
		if (checkProduct(payRequestModel)) {
			// Later steps, including initRechargeData, read the request from SessionManager rather
			// than from this field.
			SessionManager.payRequestModel = payRequestModel;
			success = true;
		} else { 
			showMyDialog(7);
			success = false;
		}
		return success;
	}
	
	// the price must be positive and have at most two decimal places
	private boolean checkProduct(PayRequestModel payRequestModel) {
		String price = "";
		double priceDouble = 0;
		int len = 0;
		int numOfBits = 0;
		try {
			price = payRequestModel.getGoodsPrice();
			priceDouble = Double.parseDouble(price);
			len = price.length();
			int index = price.indexOf(".");
			
			// With no decimal point, index becomes len-1, so the fraction length works out to 0.
			// For example, "12" gives len 2, index 1 and numOfBits 0.
			if(index<0) index = len-1;
			// Counts the digits after the point. "12.5" gives (4-1)-2 = 1, and "1.234" gives
			// (5-1)-1 = 3, which is rejected.
			numOfBits = (len-1)-index;
			LogUtility.i(
					"com.nearme.wappay","fee.length="+price.length()+" index="+price.indexOf("."));
			LogUtility.i("com.nearme.wappay","price="+priceDouble+" numOfBits="+numOfBits);
		} catch (Exception e) {
			e.printStackTrace();
			showMyDialog(7);
		}
		
		// Accepts only a price above zero with at most two fractional digits. "0.99" passes, while
		// "0", "-1" and "1.005" fail.
		return !(priceDouble<=0 || numOfBits > 2)?true:false;
	}
	
	private void getUserBalanceInfo(){
		// The progress dialog stays up until a later step removes it with removeMyDialog(2).
		showMyDialog(2);
		reqUserBalanceInfoTask();
	}
	
	private void reqUserBalanceInfoTask() {
		new GetUserBalanceInfoTask(instance, getUserBalanceInfoHandler).doRequest();
	}
	
	private Handler getUserBalanceInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 10023 carries a parsed UserBalanceInfo. 10024 means parsing failed and is reported
			// as 1005, and 10025 means the server sent nothing and is reported as 1006.
			case 10023: {
				UserBalanceInfo userBalanceInfo = (UserBalanceInfo) msg.obj;
				if (userBalanceInfo != null) {
					switch (userBalanceInfo.getResultCode()) {
						// Result code 1001 is success. The ssoid is saved for initRechargeData.
						case 1001: {
							SessionManager.user_ssoid = userBalanceInfo.getSsoid(); 
							String priceStr = payRequestModel.getGoodsPrice(); 
							// The balance goes through convertFenToYuan before it is compared with
							// the goods price.
							String balanceStr_new = HelpUtil.convertFenToYuan(userBalanceInfo.getBalance());
							int quantity = payRequestModel.getGoodsNum();
							accountStr = userBalanceInfo.getUserName();
							// This formatted copy is only shown in dialogs 17 and 18; the
							// comparison uses the unformatted balanceStr_new.
							balanceStr = HelpUtil.formatPrice(HelpUtil.convertFenToYuan(userBalanceInfo.getBalance()));
							
							SessionManager.pay_goods_price = HelpUtil.formatPrice(priceStr);
							LogUtility.e("SessionManager.pay_goods_price",""+SessionManager.pay_goods_price);
							if (isBalanceEnough(balanceStr_new,priceStr,quantity)) {
								quickPay();
							} else { 
								quickRecharge();
							}
							break;
						}							
						// Any other result code is passed back with the message PayMsgUtil maps to
						// it.
						default: {
							returnPayResult(instance, userBalanceInfo.getResultCode(),PayMsgUtil.getMsgByCode(userBalanceInfo.getResultCode()),"");
							finishActivity(instance);
							break;
						} 
					} 
				} 
				break; 
			} 
			case 10024: { 
				returnPayResult(instance, 1005, "parse param error", "");
				finishActivity(instance);
				break;
			} 
			case 10025: { 
				returnPayResult(instance, 1006, "server return null", "");
				finishActivity(instance);
				break;
			} 
			} 
		} 
	}; 
	final boolean isBalanceEnough(String balanceStr,String priceStr,int quantity){
		BigDecimal balanceBg = new BigDecimal(balanceStr);
		Log.e("balanceBg","balanceBg="+balanceBg);
		BigDecimal priceBg = new BigDecimal(priceStr);
		Log.e("priceBg","priceBg="+priceBg);
		BigDecimal numBg = new BigDecimal(String.valueOf(quantity));
		Log.e("numBg","numBg="+numBg);
		BigDecimal totalFee = priceBg.multiply(numBg);
		Log.e("totalFee","totalFee="+totalFee); 
		// Returns true when the balance is at least price × quantity. A balance of 10.00 with
		// price 2.50 and quantity 4 gives a total of 10.00; compareTo returns 0, so the balance is
		// enough. compareTo ignores scale, so 10.0 and 10.00 count as equal.
		return balanceBg.compareTo(totalFee)==1 || balanceBg.compareTo(totalFee)==0;
	}
	
	final void quickPay(){ 
		// Without reconfirmation, the request starts while progress dialog 2 is still shown, and
		// quickPayHandler removes it.
		if(needReconfirm){
			removeMyDialog(2);
			showMyDialog(17);
		}else{
			reqQuickPayTask();
		}
	}
	
	private void reqQuickPayTask() { 
		new QuickPayTask(instance, quickPayHandler).doRequest();
	}
	
	Handler quickPayHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The progress dialog is removed before any message code is examined.
			removeMyDialog(2);
			switch (msg.what) {
			case 10026: {
				QuickPayResult quickPayResult = (QuickPayResult) msg.obj;
				if (quickPayResult != null) {
					switch (quickPayResult.getResultCode()) {
					// Only a 1001 success passes back the server's sign; other codes send an empty
					// sign.
					case 1001:
						returnPayResult(instance,quickPayResult.getResultCode(),quickPayResult.getResultMsg(),quickPayResult.getSign());
						finishActivity(instance);
						break; 
					default:  
						returnPayResult(instance,quickPayResult.getResultCode(),PayMsgUtil.getMsgByCode(quickPayResult.getResultCode()),"");
						finishActivity(instance);
						break;
					} 
				} 
				break;
			} 
			case 10027: { 
				returnPayResult(instance, 1005, "parse param error", "");
				finishActivity(instance);				
				break;
			} 
			case 10028: {
				returnPayResult(instance, 1006, "server return null", "");
				finishActivity(instance);
				break;
			} 
			} 
		} 
	}; 
	
	final void quickRecharge(){ 
		// Works like quickPay: dialog 18 waits for the user, otherwise the order is created at
		// once.
		if(needRecharge){
			removeMyDialog(2);
			showMyDialog(18);
		}else{
			reqCreateVCurrencyOrderTask();
		}
		
		}
	
	final void rechargeVCurrency(CreateVCurrencyOrderResult result){
		InsideRecharge insideRecharge = new InsideRecharge(instance);
		InsideRechargeRequestModel currencyRequestModel = initRechargeData(result);
		// The recharge starts first; the progress dialog is removed only after the recharge has
		// been handed off.
		insideRecharge.recharge(currencyRequestModel, true);
		removeMyDialog(2);
	}
	
	private InsideRechargeRequestModel initRechargeData(CreateVCurrencyOrderResult result){ 
		Product product = new Product();
		product.setOrderNo(result.getSystemOrder());
		product.setName(SessionManager.payRequestModel.getGoodsName());
		product.setDescribe(SessionManager.payRequestModel.getGoodsDescribe());
		// The total is price × quantity as a plain decimal string, so "2.50" and 4 give "10.00".
		// The same string is passed to both the product and the extra info.
		String totalFee = getProductTotalFee(SessionManager.payRequestModel.getGoodsPrice(),String.valueOf(SessionManager.payRequestModel.getGoodsNum()));
		product.setTotalFee(totalFee);
		
		// The first argument is an empty string. The rate and the currency name come from the
		// order result.
		InsideRechargeExtraInfo insideRechargeExtraInfo = new InsideRechargeExtraInfo(
				"",  
				SessionManager.user_ssoid,
				SessionManager.payRequestModel.getTokenSecret(),
				result.getRate(),   
				result.getCurrencyName(),
				totalFee);
		
		return new InsideRechargeRequestModel(instance,product, insideRechargeExtraInfo);
	} 
	
	private String getProductTotalFee(String priceStr,String numStr){
		BigDecimal priceBg = new BigDecimal(priceStr);
		Log.e("priceBg","priceBg="+priceBg);
		BigDecimal numBg = new BigDecimal(String.valueOf(numStr));
		Log.e("numBg","numBg="+numBg);
		BigDecimal totalFee = priceBg.multiply(numBg);
		Log.e("totalFee","totalFee="+totalFee);
		return totalFee.toString();
	}
	
	private void reqCreateVCurrencyOrderTask() { 
		new CreateVCurrencyOrderTask(instance, createVCurrencyOrderHandler).doRequest();
	} 

	private Handler createVCurrencyOrderHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10029: {
				CreateVCurrencyOrderResult createVCurrencyOrderResult = (CreateVCurrencyOrderResult) msg.obj;
				if (createVCurrencyOrderResult != null) {
					switch (createVCurrencyOrderResult.getResultCode()) {
					// The partner id, sign and callback URL are stored in SessionManager before
					// the recharge starts.
					case 1001: {  
						SessionManager.create_vc_partner_id = createVCurrencyOrderResult.getPartnerId();
						SessionManager.start_recharge_plugin_sign = createVCurrencyOrderResult.getSign();
						SessionManager.pay_notify_url = createVCurrencyOrderResult.getCallBackUrl();
						rechargeVCurrency(createVCurrencyOrderResult);
						break;
					} 
					default: {
						returnPayResult(instance, createVCurrencyOrderResult.getResultCode(),PayMsgUtil.getMsgByCode(createVCurrencyOrderResult.getResultCode()),"");
						finishActivity(instance);
						break;
					}
					} 
				} 
				break;
			} 
			case 10030: { 
				returnPayResult(instance, 1005, "parse param error", "");
				finishActivity(instance);
				break;
			}
			case 10031: { 
				returnPayResult(instance, 1006, "server return null", "");
				finishActivity(instance); 
				break;
			}
			}
		}
	}; 
	
	// receives the recharge result as a string and continues with the payment on success
	private Handler quickRechargeHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A null parse result and a parse exception are handled alike: both report 1002 and
			// finish. On success, progress is shown again and quickPayHandler is reused, so the
			// final result comes from the quick-pay reply.
			String result = (String) msg.obj;
			try {
				if (JsonParser.getRechargeResult(result) == null) {
					returnPayResult(instance, 1002, "fail", "");
					finishActivity(instance);
				} else {
					showMyDialog(2);
					new QuickPayTask(instance, quickPayHandler).doRequest();
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnPayResult(instance, 1002, "fail", "");
				finishActivity(instance);
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) { 
		// Request code 3 carries a result string under "InsideRechargeResult", which is parsed the
		// same way as in quickRechargeHandler. On these failure paths 1002 is reported, but
		// finishActivity is not called.
		case 3: {
			switch (resultCode) {
			case Activity.RESULT_OK: {
				String result = data.getStringExtra("InsideRechargeResult");
				try { 
					if (JsonParser.getRechargeResult(result) != null) { 
						showMyDialog(2);
						new QuickPayTask(instance, quickPayHandler).doRequest(); 
					} else { 
						returnPayResult(instance, 1002, "fail", "");
					} 
				} catch (Exception e) {
					e.printStackTrace();
					returnPayResult(instance, 1002, "fail", "");
				}
				break;
			} 
			// A cancelled recharge is reported as 1002 "fail", not as 1003 "cancel".
			case Activity.RESULT_CANCELED: {
				returnPayResult(instance, 1002, "fail", "");
				break;
			} 
			}
			break;
		}
		default: 
			break;
		}

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		
		case 2: {
			dialog = DialogCreator
					.createProgessingDialog(
							instance,
							id,
							dialog_msg,
							false);
			break;
		}
		case 17: { 
			// Shows the account and formatted balance that were set by the balance handler before
			// this dialog was requested.
			dialog = DialogCreator
					.createReConfirmPayDialog(
							instance,
							id,
							accountStr,
							balanceStr,
							GetResource.getStringResource(instance, "nearmepay_dialog_reconfirm_sure"), 
							false);
			break;
		}
		case 18: { 
			dialog = DialogCreator
					.createReChargePayDialog(
							instance,
							id,
							accountStr,
							balanceStr,
							GetResource.getStringResource(instance, "nearmepay_dialog_recharge_sure"), 
							false);
			break;
		}
		case 7: {
			dialog = DialogCreator
					.createOneBnMsgDialog(
							instance,
							id,
							GetResource.getStringResource(instance, "nearmepay_title_pay"),
							GetResource.getStringResource(instance, "nearmepay_dialog_price_error"), 
							GetResource.getStringResource(instance, "nearmepay_button_ok"), 
							false); 
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void dialogPositiveButtonListener(int id) { 
		switch (id) {
		case 17 : {
			if(MobileInfoUtility.checkNetWork(instance)){
				showMyDialog(2);
				reqQuickPayTask();
			}else{
				returnPayResult(instance, 1004, "net error", "");
				finishActivity(instance);
			}
			break;
		}
		case 18 : {
			if(MobileInfoUtility.checkNetWork(instance)){
				showMyDialog(2);
				reqCreateVCurrencyOrderTask();
			}else{
				returnPayResult(instance, 1004, "net error", "");
				finishActivity(instance);
			}
			break;
		}
		case 7: { 
			returnPayResult(instance, 5001, "price error", "");
			finishActivity(instance);
			break;
		}
		} 
		super.dialogPositiveButtonListener(id);
	}

	@Override
	public void dialogNegativeButtonListener(int id) { 
		switch (id) {
		case 17: 
		case 18:{
			returnPayResult(instance, 1003, "cancel", "");
			finishActivity(instance);
			break;
		}
		} 
		super.dialogNegativeButtonListener(id);
	}
	
	/**
	 * This and the next two overrides only call the base class implementation.
	 */
	@Override
	public void doAfterPaySuccess(PayResult result){
		super.doAfterPaySuccess(result);
	}
	
	@Override
	public void doAfterPayErr(PayResult result){
		super.doAfterPayErr(result);
	}
	
	@Override
	public void doClosedSelf(){
		super.doClosedSelf();
	}
	
	private void setPayChannel(){
		// The channel comes from the request model; only the assignment below is inside the try.
		String channel = payRequestModel.getPay_channel();
		Log.e("channel","channel"+channel);
		try { 
			SessionManager.payChannel = channel; 
		} catch (Exception e) { 
			e.printStackTrace();
		}  
	}
}
