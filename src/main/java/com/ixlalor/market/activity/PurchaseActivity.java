/*
 * Runs one paid-download purchase. onCreate calls startPurchase, which checks the network, reads
 * the product and channel from the launching intent, sends an order request and shows progress
 * dialog 1. The server answer arrives in clientDidGetResultObject or clientDidFailWithError. A
 * usable order is stored in orderResult and then does one of three things: settles the purchase at
 * once, asks the user to log in or act on the account, or goes to startPay, which builds a
 * NearMePay request. The payment outcome comes back through onActivityResult, and most outcomes
 * are shown through numbered managed dialogs built in onCreateDialog.
 */
package com.ixlalor.market.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import color.support.v7.app.AlertDialog;

import com.nearme.wappay.AppInfo;
import com.nearme.wappay.GoodsInfo;
import com.nearme.wappay.NearMePay;
import com.nearme.wappay.NearMePayResult;
import com.nearme.wappay.PayExtraInfo;
import com.nearme.wappay.PayRequestModel;
import com.nearme.wappay.PayResultChecker;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.OrderResult;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.PurchaseResult;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;

public class PurchaseActivity extends BaseActivity implements
        DialogHelper.ProgressCancelListener {

    /**
     * Entry position from the launching intent; it is -1 when the extra is absent.
     */
    protected int enterPosition;
    ProductDetail productDetail;
    private Context context;
    /**
     * Channel 1 sends a context-id request and channel 2 a context-price request. It defaults to 1
     * when the intent omits the extra.
     */
    private int purchaseChannel;
    /**
     * Title shared by dialogs 2, 3, 5, 6 and 7. It is set in startPurchase, so those dialogs rely
     * on that having run.
     */
    private String dialogTitle;

    /**
     * Latest order from the server. startPay and dialog 4 read this field, so both need
     * clientDidGetResultObject to have stored an order first.
     */
    private OrderResult orderResult;

    /**
     * Passed to UserCenterHelper.launchLogin whenever the server asks for a login.
     */
    private Handler handler = new PurchaseResultHandler(this);

    final void startPurchase() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(PurchaseActivity.this, R.string.purchase_info_no_network, Toast.LENGTH_SHORT)
                    .show();
            // Without a network the activity closes at once, and no request or dialog is started.
            finish();
            return;
        }

        productDetail = getIntent().getParcelableExtra("extra.key.product.detail");
        dialogTitle = getString(R.string.purchase_dialog_title, productDetail.iconUrl);
        enterPosition = getIntent().getIntExtra("extra.key.enter.position", -1);
        purchaseChannel = getIntent().getIntExtra("extra.key.purchase.channel", 1);

        if (purchaseChannel == 1) {
            RequestSender.sendContextId(this, this,
                    productDetail.appId,
                    UserCenterHelper.fetchUserId(this),
                    NetworkUtils.getAppChannel(this));
        } else if (purchaseChannel == 2) {
            // outerCode defaults to 0 and is sent as a string, so 0 becomes "0".
            int outerCode = getIntent().getIntExtra("extra.key.purchase.outer.code", 0);
            String screenshotUrl = !TextUtils.isEmpty("") ? productDetail.screenshotUrl : "";
            RequestSender.sendContextPrice(this, this,
                    productDetail.appId,
                    UserCenterHelper.fetchUserId(this),
                    "" + outerCode,
                    Double.valueOf(productDetail.rating),
                    productDetail.iconUrl, screenshotUrl,
                    NetworkUtils.getAppChannel(this));
        }
        // Progress dialog 1 opens for either channel, and also for any other channel value, which
        // sends no request. Cancelling it reaches onProgressCancel.
        showDialog(1);
    }

    private void startPay() {

        // Closes the progress dialog before the payment request is built.
        removeDialog(1);

        // AppInfo fields are static, so these values stay in place for later payment requests in
        // the process until they are set again.
        AppInfo.PARTNER_ID = "YOUR_PARTNER_ID";

        AppInfo.RSA_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
        // The notify URL comes from the order itself, so each order supplies its own callback.
        AppInfo.NOTIFY_URL = orderResult.callback;

        GoodsInfo goods = new GoodsInfo(orderResult.orderNum, productDetail.iconUrl, productDetail.iconUrl, orderResult.getPrice(), 1);

        // Reads the context field set in onCreate.
        PayExtraInfo payInfo = new PayExtraInfo(UserCenterHelper.fetchUserId(context), "", "软件商店");
        PayRequestModel payInfoModel = new PayRequestModel(context, goods, payInfo);

        NearMePay nearMePay = new NearMePay(PurchaseActivity.this);
        nearMePay.pay(payInfoModel, true, true, true);
    }

    final void finishPurchase() {
        // The result code must be set before finish so that the caller receives 101.
        this.setResult(101);
        finish();
    }

    @Override
    public void onProgressCancel(int requestCode) {
        // Cancelling progress dialog 1 abandons the purchase by closing the activity.
        finish();
    }

    @Override
    public void clientDidFailWithError(int errCode, int httpCode, String exMsg,
                                       GenericRecord data) {
        // The progress dialog is closed first for every failure, including the login case.
        removeDialog(1);

        if (data != null && data.flag == 1) {
            // A flag of 1 sends the user to login instead of showing an error, and the base
            // handler is skipped.
            UserCenterHelper.launchLogin(this, handler);

        } else {

            try {
                Bundle args = new Bundle();
                // Error 33 shows dialog 6 and error 34 shows dialog 3, both with the purchase-fail
                // text. Other codes show nothing here and go straight to the base handler.
                switch (errCode) {
                    case 33:
                        args.putString("error_message",
                                getString(R.string.purchase_dialog_info_purchase_fail));
                        // A managed dialog is cached after its first showDialog, so removing it
                        // first forces onCreateDialog to run again with these args.
                        removeDialog(6);
                        showDialog(6, args);
                        break;
                    case 34:
                        args.putString("error_message",
                                getString(R.string.purchase_dialog_info_purchase_fail));
                        removeDialog(3);
                        showDialog(3, args);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }

            super.clientDidFailWithError(errCode, httpCode, exMsg, data);
        }

    }

    /**
     * The result is cast unchecked, so this callback must only receive an OrderResult. User status 1
     * and 2 are checked before the purchase status, so they win over it.
     */
    @Override
    public void clientDidGetResultObject(Object result, int n) {
        // A tokenStatus of 1 wins over every other status: it opens login and skips the base
        // handler too. Otherwise, for example, userStatus 0 with scoreStatus 4 finishes with
        // result 103, and userStatus 0 with any other score status starts payment.
        OrderResult orderResult = (OrderResult) result;
        if (orderResult.tokenStatus == 1) {
            UserCenterHelper.launchLogin(this, handler);

        } else {
            // Stored before branching, because dialog 4 and startPay read the field and not this
            // local.
            this.orderResult = orderResult;
            try {
                if (orderResult.userStatus == 1) {
                    showDialog(4);
                } else if (orderResult.userStatus == 2) {
                    Bundle args = new Bundle();
                    args.putString("error_message", orderResult.remark);
                    removeDialog(5);
                    showDialog(5, args);
                } else if (orderResult.scoreStatus == 4) {
                    Intent intent = new Intent();
                    PurchaseResult purchaseResult = new PurchaseResult();
                    purchaseResult.pointsCost = productDetail.appId;
                    intent.putExtra("PURCHASE_RESULT", purchaseResult);
                    // Result 103 hands the PurchaseResult to the caller under PURCHASE_RESULT. The
                    // app id placed in pointsCost is also used to restart the download and to
                    // register the id with the application.
                    this.setResult(103, intent);
                    DownloadActions.restartDownload(this, purchaseResult.pointsCost);
                    OPPOMarketApplication.addId(purchaseResult.pointsCost);
                    finish();
                } else {
                    startPay();

                }
            } catch (Exception e) {
                // An exception from a dialog or from the payment start is only printed, and the
                // base handler still runs afterwards.
                e.printStackTrace();
            }

            super.clientDidGetResultObject(result, n);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logTimestamped("pay onActivityResult", "requestCode/resultCode" + requestCode + " / " + resultCode);

        // Only request code 2 with RESULT_OK is handled. Any other combination leaves the activity
        // open with no dialog.
        switch (requestCode) {

            case 2:

                switch (resultCode) {

                    case RESULT_OK:
                        // The outcome is read from the PayResult extra, and a missing one is
                        // treated as a failed payment.
                        NearMePayResult nearMePayResult = data.getParcelableExtra("PayResult");
                        try {
                            if (nearMePayResult == null) {
                                AppLog.logTimestamped("market", "支付失败：nearMePayResult == null");
                                Bundle args = new Bundle();
                                args.putString("error_message", getString(R.string.purchase_pay_fail));
                                showDialog(3, args);
                            } else {
                                // Success needs both the code 1001 and a passing
                                // PayResultChecker.isPayOK check against the embedded key. A 1001
                                // result that fails the check falls to the last branch and shows
                                // dialog 3 with code=1001 in its message. Codes are compared
                                // ignoring case.
                                if (nearMePayResult.getPay_resultCode().equalsIgnoreCase("1001") && PayResultChecker.isPayOK(nearMePayResult, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCdmErtzWi09mfD0C2j8Mb42tH3hgta+cgGlCRvXI7ToQbcEf8xGEYYDg7hLqK6hUeCs4ZEKsdwcvo0g1iKUCHiVRDzpOUWiGrGEgnYhj4YAMrSx7Ng7EB5J81QseCX3gWKmqIV+RO1Jpc6Qu4XcLi8t7pCaAZP3z7cU+Z+hr0OkQIDAQAB")) {
                                    AppLog.logTimestamped("market", "支付成功");
                                    showDialog(7);
                                } else if (nearMePayResult.getPay_resultCode().equalsIgnoreCase("1003")) {
                                    Toast.makeText(PurchaseActivity.this, getResources().getString(R.string.purchase_user_cancel), Toast.LENGTH_LONG).show();
                                    finish();
                                } else if (nearMePayResult.getPay_resultCode().equalsIgnoreCase("5002")) {
                                    Bundle args = new Bundle();
                                    // Code 5002 appends the insufficient-funds title to the
                                    // pay-fail text.
                                    args.putString("error_message", getString(R.string.purchase_pay_fail) + getString(R.string.purchase_dialog_info_no_enough_fund_title));
                                    showDialog(3, args);
                                } else {
                                    AppLog.logTimestamped("market", "支付失败【code=" + nearMePayResult.getPay_resultCode() + ",msg=" + nearMePayResult.getPay_resultMsg() + "】");
                                    Bundle args = new Bundle();
                                    // For example, code 4000 with msg X shows the pay-fail text
                                    // followed by 【code=4000,msg=X】.
                                    args.putString("error_message", getString(R.string.purchase_pay_fail) + "【code=" + nearMePayResult.getPay_resultCode() + ",msg=" + nearMePayResult.getPay_resultMsg() + "】");
                                    showDialog(3, args);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;
                    default:
                        break;
                }

                break;
            default:
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before startPurchase so that the later callbacks which reach startPay find it.
        context = this;
        startPurchase();
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case 1: {
                dialog = DialogHelper.createProgressDialog(this, id,
                        getString(R.string.hint_submiting), true, this);
                break;
            }

            case 2: {
                // Dialog 2 must be shown with args that hold a PurchaseResult under
                // PURCHASE_RESULT.
                PurchaseResult purchaseResult =
                        (PurchaseResult) args.get("PURCHASE_RESULT");
                dialog = new AlertDialog.Builder(this)
                        .a(dialogTitle)
                        .b(R.string.purchase_dialog_info_purchase_success)
                        .c(R.string.ok,
                                new PurchaseResultClickListener(this, purchaseResult))
                        .a(new PurchaseRetryKeyListener(this))
                        .a(new PurchaseRetryCancelListener(this))
                        .a(false)
                        .b();
                break;
            }
            case 3: {
                String message = args.getString("error_message");
                // An empty message falls back to the generic purchase-fail text.
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.purchase_dialog_info_purchase_fail);
                }
                dialog = new AlertDialog.Builder(this)
                        .a(dialogTitle)
                        .b(message)
                        .c(R.string.ok, new PurchaseDialogClickListener(this))
                        .a(new PurchaseDialogSearchKeyListener(this))
                        .a(new PurchaseFinishCancelListener(this))
                        .a(false)
                        .b();
                break;
            }
            case 4:
                // Dialog 4 shows orderResult.remark, so it can only be built after an order has
                // arrived.
                dialog = new AlertDialog.Builder(this)
                        .a(R.string.dialog_title_no_activate)
                        .b(orderResult.remark)
                        .b(R.string.cancel, new PurchaseSuccessClickListener(this))
                        .a(new PurchaseErrorKeyListener(this))
                        .a(new PurchaseErrorCancelListener(this))
                        .b();
                break;
            case 5:
                String errorMsg = args.getString("error_message");
                // Falls back to the account-freeze text when the server remark is empty.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(R.string.account_freeze);
                }
                dialog = new AlertDialog.Builder(this)
                        .a(dialogTitle)
                        .b(errorMsg)
                        .a(R.string.ok, new PurchaseRetryClickListener(this))
                        .a(new PurchaseSuccessKeyListener(this))
                        .a(new PurchaseSuccessCancelListener(this))
                        .b();
                break;
            case 6:
                String message = args.getString("error_message");
                if (TextUtils.isEmpty(message)) {
                    // Falls back to the get-status-fail text when no message was passed.
                    message = getString(R.string.purchase_dialog_info_get_status_fail);
                }
                dialog = new AlertDialog.Builder(this)
                        .a(dialogTitle)
                        .b(message)
                        .c(R.string.ok, new PurchaseErrorClickListener(this))
                        .a(new PurchaseDialogKeyListener(this))
                        .a(new PurchaseDialogCancelListener(this))
                        .a(false)
                        .b();
                break;
            case 7: {
                // Dialog 7 is the success dialog opened from onActivityResult. Dialog 2 shows the
                // same text, but its listener carries a PurchaseResult.
                dialog = new AlertDialog.Builder(this)
                        .a(dialogTitle)
                        .b(R.string.purchase_dialog_info_purchase_success)
                        .c(R.string.ok,
                                new PurchaseResultClickListener2(this))
                        .a(new PurchaseSearchKeyListener(this))
                        .a(new PurchaseCancelListener(this))
                        .a(false)
                        .b();
                break;
            }
            default:
                // Any other id is left to the base activity.
                dialog = super.onCreateDialog(id, args);
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The search key closes the purchase screen and consumes the event.
            case KeyEvent.KEYCODE_SEARCH:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
