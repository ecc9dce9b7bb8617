/*
 * Drives a payment flow that repeatedly queries a third-party payment result and installs a
 * downloaded plugin APK, sharing state through SessionManager's static fields and numbered
 * dialogs. getResult checks the network, shows dialog 3 and starts QueryThirdPayResultTask with a
 * handler. getPayResultHandler sends result code 8888 to doAfterPaySuccess and any other code to
 * doAfterPayErr. continueQuery schedules another getResult through SleepThread and sleepHandler
 * until the count reaches MAX_TIMES. mProgressHandler and mInstallHandler report download progress
 * and install the APK; on one branch PackageReceiver calls continuePay once the matching package
 * is added, and subclasses fill the empty hooks.
 */
package com.nearme.wappay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.nearme.wappay.InsideRechargeResponseModel;
import com.nearme.wappay.client.PayListener;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.dialog.DialogCreator;
import com.nearme.wappay.model.PayResult;
import com.nearme.wappay.task.QueryThirdPayResultTask;
import com.nearme.wappay.util.BranchesUnit;
import com.nearme.wappay.util.GetResource;
import com.nearme.wappay.util.LogUtility;
import com.nearme.wappay.util.MobileInfoUtility;
import com.nearme.wappay.util.PackageUtil;

public class BasePluginActivity extends BaseClientActivity implements PayListener {
    /** 最大查询次数 */
    private int MAX_TIMES = 10;
    /** 当前查询次数 */
    private int cur_times = 1;
    /**
     * Text for progress dialog 10, rebuilt on every progress message.
     */
    public String progress_msg;
    /**
     * Shared message text read when dialogs 1, 8 and 12 (and dialog 2 in the subclass) are built,
     * so callers set it before showMyDialog.
     */
    public String dialog_msg;

    /** 接收安装apk包的应用程序的广播。 */
    PackageReceiver packageReceiver;

    /**
     * Built without a Looper, so it runs on the thread that created the activity. For any code
     * other than 8888, MAX_TIMES is recomputed before doAfterPayErr, so a continueQuery called
     * from that hook sees the limit for the current pay type. Message 10011 clears
     * SessionManager.payResult and closes.
     */
    private Handler getPayResultHandler = new Handler() {// 查询支付结果
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 10010:
                PayResult payResult = (PayResult) msg.obj;
                LogUtility.i("com.nearme.wappay", "result_code=" + payResult.result_code);
                if (payResult.result_code.equals(String.valueOf(8888))) {
                    SessionManager.payResult = payResult;
                    StartPayActivity.loadQueryPage();
                    doAfterPaySuccess(payResult);
                } else {
                    setMaxQueryTimes();
                    doAfterPayErr(payResult);
                }
                break;
            case 10011:
                SessionManager.payResult = null;
                StartPayActivity.loadQueryPage();
                doClosedSelf();
                break;
            }
        }
    };

    /**
     * For callers of getResult(Handler): a code other than 8888 never reaches doAfterPayErr and
     * never retries. It clears SessionManager.payResult and calls doClosedSelf.
     */
    public Handler payResultExceptionHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 10010:
                PayResult result = (PayResult) msg.obj;
                if (result.result_code.equals(String.valueOf(8888))) {
                    SessionManager.payResult = result;
                    StartPayActivity.loadQueryPage();
                    LogUtility.i("payResult", "payResult=" + result);
                    doAfterPaySuccess(result);
                } else {
                    SessionManager.payResult = null;
                    StartPayActivity.loadQueryPage();
                    doClosedSelf();
                }
                break;
            case 10011:
                SessionManager.payResult = null;
                StartPayActivity.loadQueryPage();
                doClosedSelf();
                break;
            }
        }
    };

    public void doClosedSelf() {
    }

    public void getResult() {
        getResult(getPayResultHandler);
    }

    /**
     * Without a network it calls doClosedSelf and shows no dialog. Otherwise it shows dialog 3,
     * which doAfterPaySuccess removes. SessionManager.insideRechargeRequestModel must already be
     * set, because the log call dereferences it before the request.
     */
    public void getResult(Handler handle) {
        if (!MobileInfoUtility.checkNetWork(this)) {
            doClosedSelf();
            return;
        }
        showMyDialog(3);
        QueryThirdPayResultTask task = new QueryThirdPayResultTask(mContext, handle);
        LogUtility.e(
            "com.nearme.pay",
            "BasePluginActivity--getResult()--查询支付结果:" + SessionManager.insideRechargeRequestModel.getNotifyUrl() + " "
                + SessionManager.insideRechargeRequestModel.getPackageName() + " "
                + SessionManager.insideRechargeRequestModel.getPartnerId() 
                + SessionManager.insideRechargeRequestModel.getPayType()
                + SessionManager.insideRechargeRequestModel.getProductName());
        task.doRequest(SessionManager.insideRechargeRequestModel);
        
    }

    // 继续查询支付结果
    protected void continueQuery(PayResult payResult) {
        // Only code 8001 retries. Trace with MAX_TIMES 10: cur_times climbs from 1 to 10 over nine
        // retries, each 1500 ms apart. The next 8001 shows dialog 12, whose OK returns FAIL with
        // code 8008 and finishes every activity.
        if (payResult.result_code.equals(String.valueOf(8001))) {
            if (cur_times < MAX_TIMES) {
                // The sleep runs off the handler thread; sleepHandler then calls getResult back on
                // the thread that owns it.
                new Thread(new SleepThread(1500)).start();
                cur_times++;
                LogUtility.i("com.nearme.wappay", "重新查询次数：" + cur_times);
            } else {
                dialog_msg = getString(GetResource.getStringResource(mContext, "nearmepay_dialog_pay_server_err"));
                showMyDialog(12);
            }
        }
    }

    /** 安装完成后继续执行支付流程 **/
    public void continuePay() {

    }

    public void doAfterPaySuccess(PayResult payResult) {
        // Subclasses that override this should call super so the query dialog from getResult is
        // dismissed.
        removeMyDialog(3);// 删除支付结果查询中的Dialog
    }

    public void doAfterPayErr(PayResult payResult) {
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                dialog = DialogCreator.createTwoBnMsgDialog(
                    mContext,
                    id,
                    GetResource.getStringResource(mContext, "nearmepay_title_pay"),
                    dialog_msg,
                    GetResource.getStringResource(mContext, "nearmepay_button_retry"),
                    GetResource.getStringResource(mContext, "nearmepay_button_cancel"),
                    false);
                break;
            case 10:
                dialog = DialogCreator.createProgessingDialog(mContext, id, progress_msg, false);
                break;
            case 12:
                dialog =
                    DialogCreator.createOneBnMsgDialog(
                        mContext,
                        12,
                        GetResource.getStringResource(mContext, "nearmepay_title_pay"),
                        dialog_msg,
                        GetResource.getStringResource(mContext, "nearmepay_button_ok"),
                        false);
                break;
            case 8:
                dialog =
                    DialogCreator.createOneBnMsgDialog(
                        mContext,
                        id,
                        GetResource.getStringResource(mContext, "nearmepay_title_pay"),
                        dialog_msg,
                        GetResource.getStringResource(mContext, "nearmepay_button_ok"),
                        false);
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /** 对话框确定按钮的回调 **/
    @Override
    public void dialogPositiveButtonListener(int id) {
        switch (id) {
            case 1:
                // When checkNetwork fails, the method returns before super, so the parent's
                // handling of dialog 1 is skipped.
                if (!checkNetwork()) {
                    return;
                }
                break;
            case 12:
                returnInsideRechargeResult(this, InsideRechargeResponseModel.FAIL, String.valueOf(8008), "");
                finishAllActivity();
                break;
            case 8:
                finishWhenRechargeError();
                break;
        }
        super.dialogPositiveButtonListener(id);
    }

    /** 对话框取消按钮的回调 **/
    @Override
    public void dialogNegativeButtonListener(int id) {
        switch (id) {
            // Dialog 9 is not built in this class; cancelling it reports FAIL with code 8008 and
            // finishes every activity.
            case 9:
                returnInsideRechargeResult(this, InsideRechargeResponseModel.FAIL, String.valueOf(8008), "");
                finishAllActivity();
                break;
            default:
                break;
        }
        super.dialogNegativeButtonListener(id);
    }

    /***************************** 处理安装相关 *****************************************/
    public Handler mProgressHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // msg.obj must be an Integer percentage; it is formatted into the download-wait string
            // and dialog 10 is shown again.
            int percent = (Integer) msg.obj;
            progress_msg = getString(GetResource.getStringResource(mContext, "nearmepay_dialog_download_wait"), String.valueOf(percent));
            showMyDialog(10);
        };
    };

    public Handler mInstallHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            LogUtility.i("com.nearme.wappay", "msg.what=" + msg.what);
            switch (msg.what) {
            case 10012:// 下载完成
                String fullPath = (String) msg.obj;
                // On this branch a bad APK shows dialog 8, whose OK calls finishWhenRechargeError.
                // A good APK gets the receiver registered before forceInstall, so the
                // PACKAGE_ADDED broadcast cannot arrive unheard, and dialog 10 stays up until the
                // receiver removes it. The other branch installs with no receiver, so continuePay
                // is not triggered from here.
                if (BranchesUnit.isOppo()) {// OPPO设备
                    if (!PackageUtil.isApkOK(mContext, fullPath)) {
                        removeMyDialog(10);
                        dialog_msg = mContext.getString(GetResource.getStringResource(mContext, "nearmepay_dialog_download_apk_err"));
                        showMyDialog(8);
                    } else {
                        // 注册广播接收器，以便在程序安装完毕之后继续完成支付流程
                        IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");// 安装广播

                        // PACKAGE_ADDED intents carry a package: URI, and a filter without this
                        // data scheme would match none of them.
                        filter.addDataScheme("package");
                        packageReceiver = new PackageReceiver(fullPath);
                        registerReceiver(packageReceiver, filter);
                        // 安装程序
                        forceInstall(fullPath);
                    }
                } else {
                    removeMyDialog(10);
                    installApk(fullPath);
                }
                break;
            case 10013: // 下载出现问题
                removeMyDialog(10);
                // For 10013, msg.obj is the error text shown as-is in dialog 8.
                dialog_msg = (String) msg.obj;
                showMyDialog(8);
                break;
            }
        };
    };

    /**
     * 接收安装应用程序的广播
     */
    public class PackageReceiver extends BroadcastReceiver {
        /**
         * Path of the downloaded APK; its package name is read from the file when the broadcast
         * arrives.
         */
        private String mPath;

        public PackageReceiver(String path) {
            mPath = path;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                removeMyDialog(10);
                // The data string "package:com.example.app" becomes "com.example.app" once the
                // scheme prefix length is cut off.
                String packageName = intent.getDataString().substring("package:".length());
                // 判断安装的是否为下载的应用程序
                try {
                    // The names are compared case-insensitively. Any exception while reading the
                    // APK's package name is handled like a mismatch, with dialog 8.
                    if (packageName.equalsIgnoreCase(PackageUtil.getPackageName(mContext, mPath))) {
                        continuePay();
                    } else {
                        dialog_msg = mContext.getString(GetResource.getStringResource(mContext, "nearmepay_dialog_install_apk_err"));
                        showMyDialog(8);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog_msg = mContext.getString(GetResource.getStringResource(mContext, "nearmepay_dialog_install_apk_err"));
                    showMyDialog(8);
                }
            }
        }
    }

    /**
     * An interrupted sleep is only printed, and the message is still sent, so the re-query happens
     * even if the delay is cut short.
     */
    private class SleepThread implements Runnable {

        private long mSleepTime;

        public SleepThread(long sleepTime) {
            mSleepTime = sleepTime;
        }

        public void run() {
            try {
                Thread.sleep(mSleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sleepHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Each message, whatever its what, triggers a fresh getResult with the default
     * getPayResultHandler.
     */
    private Handler sleepHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            getResult();
        };
    };

    public void setMaxQueryTimes() {
        if (SessionManager.pay_type == 7) {
            MAX_TIMES = 30;
        } else {
            MAX_TIMES = 10;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered only on the install branch above; the null check skips
        // unregisterReceiver when nothing was registered.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

}
