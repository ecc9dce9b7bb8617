/*
 * Runs a recharge flow: it creates a virtual-currency order, hands it to InsideRecharge, then
 * fetches the user's balance and reports it through returnRechargeResult. The path is onCreate,
 * quickRecharge, CreateVCurrencyOrderTask, createVCurrencyOrderHandler and rechargeVCurrency. The
 * recharge result then comes back to onActivityResult under request code 3, and
 * getUserBalanceInfo, GetUserBalanceInfoTask and getUserBalanceInfoHandler finish it. State passes
 * through SessionManager's static fields and the static instance, and progress dialog 2 covers
 * each network step.
 */
package com.nearme.wappay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.nearme.wappay.AppInfo;
import com.nearme.wappay.InsideRecharge;
import com.nearme.wappay.InsideRechargeExtraInfo;
import com.nearme.wappay.InsideRechargeRequestModel;
import com.nearme.wappay.Product;
import com.nearme.wappay.RechargeRequestModel;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.dialog.DialogCreator;
import com.nearme.wappay.model.CreateVCurrencyOrderResult;
import com.nearme.wappay.model.PayResult;
import com.nearme.wappay.model.UserBalanceInfo;
import com.nearme.wappay.parser.JsonParser;
import com.nearme.wappay.task.CreateVCurrencyOrderTask;
import com.nearme.wappay.task.GetUserBalanceInfoTask;
import com.nearme.wappay.util.GetResource;
import com.nearme.wappay.util.HelpUtil;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.MobileInfoUtility;
import com.nearme.wappay.util.PayMsgUtil;

/** 充值页面 */
public class BaseRechargeActivity extends BasePluginActivity {
    private RechargeRequestModel rechargeRequestModel;
    /**
     * Set in onCreate and used as the context by the handlers and tasks, so it refers to the most
     * recently created instance.
     */
    public static BaseRechargeActivity instance;

    /**
     * Checks only that the parcelable was present, not its fields.
     */
    private boolean checkParam() {
        if (rechargeRequestModel == null) {
            return false;
        }
        return true;
    }

    private void initData() {
        // Must run before quickRecharge, because dialog 2 reads dialog_msg when it is built.
        dialog_msg = getString(GetResource.getStringResource(instance, "nearmepay_dialog_recharge_loading"));
    }

    private void getIntentParam() {
        rechargeRequestModel = (RechargeRequestModel) getIntent().getParcelableExtra("rechargerequestInfo");
        // Copied to SessionManager so that initRechargeData can later read the user id and token
        // secret; isPort defaults to true.
        SessionManager.rechargeRequestModel = rechargeRequestModel;
        boolean isPort = getIntent().getBooleanExtra("isPort", true);// 默认为竖屏
        Log.e("isPort", "isPort=" + isPort);
        setOritation(isPort);
    }

    final void getUserBalanceInfo() {// 查询账户余额
        // Dialog 2 is shown again here and removed at the start of each getUserBalanceInfoHandler
        // message.
        showMyDialog(2);
        SessionManager.onlyRecharge = true;
        reqUserBalanceInfoTask();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtility.e("onActivityResult", "inside requestCode=" + requestCode);
        LogUtility.e("onActivityResult", "inside resultCode=" + resultCode);
        switch (requestCode) {
        // Only request code 3 with RESULT_OK or RESULT_CANCELED is handled. A null parse of the
        // "InsideRechargeResult" string, or any exception while parsing, reports 1002.
        case 3:
            switch (resultCode) {
            case RESULT_OK:
                String tokenResult = data.getStringExtra("InsideRechargeResult");
                try {
                    if (JsonParser.getRechargeResult(tokenResult) == null) {
                        returnRechargeResult(instance, 1002, "fail", "");
                    } else {
                        if (MobileInfoUtility.checkNetWork(instance)) {
                            getUserBalanceInfo();
                        } else {
                            returnRechargeResult(instance, 1004, "net error", "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    returnRechargeResult(instance, 1002, "fail", "");
                }
                break;
            case RESULT_CANCELED:
                returnRechargeResult(instance, 1002, "fail", "");
                break;
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance must be set before getIntentParam and initData, since initData uses it as the
        // context. A missing model reports 5003 and no network reports 1004.
        instance = this;
        getIntentParam();
        initData();
        if (checkParam()) {
            if (MobileInfoUtility.checkNetWork(instance)) {// 入口检查网络
                quickRecharge();
            } else {
                returnRechargeResult(instance, 1004, "net error", "");
            }
        } else {
            returnRechargeResult(instance, 5003, "param execption", "");
        }
    }

    private void quickRecharge() {
        showMyDialog(2);
        SessionManager.onlyRecharge = true;
        reqCreateVCurrencyOrderTask();
    }

    /**
     * Same decision as the RESULT_OK branch of onActivityResult, but the token string comes from
     * msg.obj and dialog 2 is removed first.
     */
    private Handler quickRechargeHandler = new Handler() {
        public void handleMessage(Message msg) {
            removeMyDialog(2);
            String tokenResult = (String) msg.obj;
            try {
                if (JsonParser.getRechargeResult(tokenResult) == null) {
                    returnRechargeResult(instance, 1002, "fail", "");
                } else {
                    if (MobileInfoUtility.checkNetWork(instance)) {
                        getUserBalanceInfo();
                    } else {
                        returnRechargeResult(instance, 1004, "net error", "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                returnRechargeResult(instance, 1002, "fail", "");
            }
        };
    };

    private Handler getUserBalanceInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            removeMyDialog(2);
            switch (msg.what) {
            case 10023:
                UserBalanceInfo userBalanceInfo = (UserBalanceInfo) msg.obj;
                if (userBalanceInfo != null) {
                    // When 10023 carries a null object, no result is reported. Code 1001 returns
                    // the balance through HelpUtil.convertFenToYuan; any other code gets its text
                    // from PayMsgUtil.
                    switch (userBalanceInfo.getResultCode()) {
                    case 1001:// 获取余额成功，返回余额
                        returnRechargeResult(instance, userBalanceInfo.getResultCode(), userBalanceInfo.getResultMsg(), HelpUtil.convertFenToYuan(userBalanceInfo.getBalance()));
                        break;
                    default:
                        returnRechargeResult(instance, userBalanceInfo.getResultCode(), PayMsgUtil.getMsgByCode(userBalanceInfo.getResultCode()), "");
                        break;
                    }
                }
                break;
            case 10024:
                // 10024 and 10025 map to 1005 and 1006, the same mapping
                // createVCurrencyOrderHandler uses for 10030 and 10031.
                returnRechargeResult(instance, 1005, "parse param error", "");
                break;
            case 10025:
                returnRechargeResult(instance, 1006, "server return null", "");
                break;
            }
        };
    };

    final void rechargeVCurrency(CreateVCurrencyOrderResult createVCurrencyOrderResult) {
        InsideRecharge rechargeRequest = new InsideRecharge(instance);
        // Dialog 2 is removed only after recharge returns.
        rechargeRequest.recharge(initRechargeData(createVCurrencyOrderResult),true);
        removeMyDialog(2);
    }

    private InsideRechargeRequestModel initRechargeData(CreateVCurrencyOrderResult createVCurrencyOrderResult) {
        Log.e("pay", "AppInfo.NOTIFY_URL createVCurrencyOrderResult.getCallBackUrl() = " + AppInfo.NOTIFY_URL);
        // The order's callback URL is stored in SessionManager.pay_notify_url.
        SessionManager.pay_notify_url = createVCurrencyOrderResult.getCallBackUrl();
        Log.e("pay", "SessionManager.pay_notify_url  = " + SessionManager.pay_notify_url);
        // The product carries the system order id as its first value and empty strings for the
        // other three.
        Product product = new Product(createVCurrencyOrderResult.getSystemOrder(), "", "", "");
        // Reads SessionManager.rechargeRequestModel, which checkParam guaranteed was non-null in
        // onCreate.
        InsideRechargeExtraInfo extra =
            new InsideRechargeExtraInfo("", SessionManager.rechargeRequestModel.getUserId(), SessionManager.rechargeRequestModel.getTokenSecret(), createVCurrencyOrderResult
                .getRate(), createVCurrencyOrderResult.getCurrencyName(), "");
        InsideRechargeRequestModel insideRechargeRequestModel = new InsideRechargeRequestModel(instance, product, extra);
        return insideRechargeRequestModel;
    }

    private Handler createVCurrencyOrderHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 10029:
                CreateVCurrencyOrderResult createVCurrencyOrderResult = (CreateVCurrencyOrderResult) msg.obj;
                if (createVCurrencyOrderResult != null) {
                    switch (createVCurrencyOrderResult.getResultCode()) {
                    case 1001:// 创建平台订单成功
                        // Partner id and sign are stored in SessionManager before
                        // rechargeVCurrency, so later steps can read them. A null order result
                        // reports nothing and leaves dialog 2 showing.
                        SessionManager.create_vc_partner_id = createVCurrencyOrderResult.getPartnerId();
                        Log.e("create_vc_partner_id", "create_vc_partner_id=" + SessionManager.create_vc_partner_id);
                        SessionManager.start_recharge_plugin_sign = createVCurrencyOrderResult.getSign();
                        if (MobileInfoUtility.checkNetWork(instance)) {
                            rechargeVCurrency(createVCurrencyOrderResult);
                        } else {
                            returnRechargeResult(instance, 1004, "net error", "");
                        }
                        break;
                    default:
                        returnRechargeResult(instance, createVCurrencyOrderResult.getResultCode(), PayMsgUtil.getMsgByCode(createVCurrencyOrderResult.getResultCode()), "");
                        break;
                    }
                }

                break;
            case 10030:
                returnRechargeResult(instance, 1005, "parse param error", "");
                break;
            case 10031:
                returnRechargeResult(instance, 1006, "server return null", "");
                break;
            }
        }

    };

    private void reqUserBalanceInfoTask() {
        new GetUserBalanceInfoTask(instance, getUserBalanceInfoHandler).doRequest();

    }

    private void reqCreateVCurrencyOrderTask() {
        new CreateVCurrencyOrderTask(instance, createVCurrencyOrderHandler).doRequest();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 2:
            // Dialog 2 is a progress dialog showing dialog_msg, which initData set to the loading
            // text.
            dialog = DialogCreator.createProgessingDialog(instance, id, dialog_msg, false);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public void doClosedSelf() {
        super.doClosedSelf();
    }

    @Override
    public void doAfterPaySuccess(PayResult pay_result) {
        super.doAfterPaySuccess(pay_result);
    }

    @Override
    public void doAfterPayErr(PayResult payResult) {
        super.doAfterPayErr(payResult);
    }

    /** 对话框确定按钮的回调 **/
    @Override
    public void dialogPositiveButtonListener(int id) {
        super.dialogPositiveButtonListener(id);
    }

    /** 对话框取消按钮的回调 **/
    @Override
    public void dialogNegativeButtonListener(int id) {
        super.dialogNegativeButtonListener(id);
    }

    /** 物理按键处理函数 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back reports 1003 "cancel" and returns true, so super's default back handling does not
        // run; other keys go to super.
        case KeyEvent.KEYCODE_BACK:
            returnRechargeResult(instance, 1003, "cancel", "");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
