/*
 * Code-entry step of phone registration. onCreate reads regInfo and phoneNum from the Intent,
 * builds the views, then calls startVerification(). That method starts two one-second timers and
 * registers an SMS receiver, which fills codeInput when a message comes from a sender matching
 * SmsCodeParser's patterns. CountdownHandler updates the reget text and shows the reget button
 * when its count ends. A successful onSuccess refreshes regInfo and restarts both timers and the
 * receiver. VerifyCodeNextListener compares the typed code with regInfo's auth code before moving
 * on to RegSendPasswordActivity.
 */
package com.nearme.ucplugin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nearme.ucplugin.client.ResultCallback;
import com.nearme.ucplugin.model.RegCheckMobileResult;
import com.nearme.ucplugin.util.AppConfig;
import com.nearme.ucplugin.util.DialogUtil;
import com.nearme.ucplugin.util.ResourceIds;
import com.nearme.ucplugin.util.SmsCodeParser;

import java.util.Timer;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 获取验证码-2界面
 * 
 */
public class RegSendVerifyCodeActivity extends Activity implements
        ResultCallback {

    /**
     * Exactly four digits: "0427" passes, while "427" and "04271" fail. validateCode() uses it for
     * typed input only.
     */
    public static final Pattern codePattern = Pattern
            .compile("^[0-9]{4}$");

    // 上下文
    Context context;

    // 验证码输入框
    EditText codeInput;

    // 右侧清空按钮
    private ImageButton clearButton;

    // 下一步按钮
    private Button submitButton;

    // 注册信息
    RegCheckMobileResult regInfo;

    // 手机号
    String phoneNum;

    // 验证码已发送的提示
    private TextView remindText;

    // 输入的验证码
    String inputCode = "";

    // 资源文件
    Resources resources;

    // 重试验证码按钮
    Button regetButton;

    // 重试验证码的时间提醒
    TextView regetMsgText;

    // 定时器
    Timer retryTimer;
    /**
     * Both timers are created together in startVerification(); CountdownHandler cancels only
     * countdownTimer when its count ends.
     */
    Timer countdownTimer;

    /**
     * 倒计时的handler，更新界面
     * 
     */
    final Handler handler = new CountdownHandler(this);

    /**
     * 初始化界面
     */
    final void initViews() {
        codeInput = (EditText) findViewById(ResourceIds.getViewId(context,
                "verify_code"));
        clearButton = (ImageButton) findViewById(ResourceIds.getViewId(context,
                "verify_code_del"));
        clearButton.setOnClickListener(new ClearVerifyCodeListener(this));
        DialogUtil.bindClearButton(codeInput, clearButton);
        submitButton = (Button) findViewById(ResourceIds.getViewId(context,
                "btn_submit"));
        submitButton.setOnClickListener(new VerifyCodeNextListener(this));
        remindText = (TextView) findViewById(ResourceIds.getViewId(context,
                "remind_msg"));
        // Needs resources and phoneNum already set, which onCreate does before calling
        // initViews(); the phone number fills the string's placeholder.
        remindText.setText(resources.getString(ResourceIds.getStringId(
                context, "uc_reg_remind_verify_code"), phoneNum));
        regetButton = (Button) findViewById(ResourceIds.getViewId(context,
                "reget_verify_code"));
        regetButton.setOnClickListener(new SendCodeClickListener(this));
        regetMsgText = (TextView) findViewById(ResourceIds.getViewId(context,
                "reget_verify_code_msg"));

    }

    /**
     * 启动验证码过期重试定时器并且开始监听短信
     */
    private void startVerification() {
        // 启动定时器
        if (countdownTimer != null) {
            // Checking countdownTimer alone covers both timers, because startCountdownTimer and
            // startRetryTimer only run as a pair here. Cancelling the old timers keeps a second
            // set from ticking after a resend.
            countdownTimer.cancel();
            retryTimer.cancel();
        }
        startCountdownTimer();
        startRetryTimer();

        // 向系统注册短信接收广播
        if (smsReceiver != null) {
            // Any earlier receiver is unregistered before a new one is made, so repeated calls
            // leave exactly one registration; onDestroy removes the current one.
            unregisterReceiver(smsReceiver);
        }
        smsReceiver = new SmsReceiver();
        IntentFilter filter = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter);
    }

    /**
     * 开启验证码倒计时
     */
    private void startCountdownTimer() {
        countdownTimer = new Timer();
        // First run after 1000 ms, then every 1000 ms, on the Timer's own background thread rather
        // than the UI thread; the retry timer below uses the same delay and period.
        countdownTimer
                .schedule(new CountdownTask(this), 1000, 1000);

    }

    /**
     * 开启验证码重试定时器
     */
    private void startRetryTimer() {
        retryTimer = new Timer();
        retryTimer.schedule(new TimeoutTask(this), 1000, 1000);
    }

    /**
     * 校验验证码
     * 
     * @return 是否合法
     */
    final boolean validateCode() {
        // Fails first when regInfo holds no auth code, before the input is even read; regInfo must
        // be non-null here.
        if (TextUtils.isEmpty(regInfo.getAuthCode())) {
            DialogUtil.showMessage(this, ResourceIds.getStringId(
                    context, "uc_verify_code_pass"));
            return false;
        }
        inputCode = codeInput.getText().toString();
        if (TextUtils.isEmpty(inputCode)) {
            codeInput.requestFocus();
            DialogUtil.showMessage(this, ResourceIds.getStringId(
                    context, "uc_verify_code_null"));
            return false;
        }
        // With the anchors, find() is a full match, so "12345" or "12a4" are rejected; the
        // comparison with the expected code is done later in VerifyCodeNextListener.
        if (!codePattern.matcher(inputCode).find()) {
            codeInput.requestFocus();
            DialogUtil.showMessage(this, ResourceIds.getStringId(
                    context, "uc_verify_code_fmt"));
            return false;
        }
        return true;
    }

    /**
     * 失败回调
     * 
     */
    @Override
    public void onFailure(int code) {
        // Codes 3023 and 1503 share the invalid-phone text, and 3004 shows the phone-used text.
        // Every other code, listed or not, shows uc_error_failed, including the -1 sent from
        // onSuccess's catch.
        switch (code) {
        case 3023:
        case 1503: // 手机号非法
            DialogUtil.showMessage(this, ResourceIds.getStringId(
                    context, "uc_signup_phone_num_invalid"));
            break;
        case 3004: // 手机号已注册
            DialogUtil.showMessage(this, ResourceIds.getStringId(
                    context, "uc_signup_phone_num_used"));
            break;
        case 1400:
        case 5001:
        case 1700:
            DialogUtil.showMessage(this, ResourceIds.getStringId(
                    context, "uc_error_failed"));
            break;
        default:
            DialogUtil.showMessage(this, ResourceIds.getStringId(
                    context, "uc_error_failed"));
        }
    }

    /**
     * 成功回调
     * 
     * 保存新的验证码信息，并重新开始倒计时和短信监听.
     */
    @Override
    public void onSuccess(JSONObject json) {
        try {
            String verifyCode = json.getString("authCode");
            // The new code is checked against AppConfig.AUTH_CODE_PATTERN before anything is
            // stored, so a rejected reply leaves regInfo and the running timers as they were.
            if (!AppConfig.AUTH_CODE_PATTERN.matcher(verifyCode).find()) {
                DialogUtil.showMessage(this, ResourceIds.getStringId(
                        context, "uc_verify_code_fmt"));
                return;
            }
            // result must parse as an integer and every key must exist. Any exception jumps to the
            // catch, which reports code -1 through onFailure, and fields set before the failing
            // one keep their new values.
            regInfo.setResult(Integer.parseInt(json.getString("result")));
            regInfo.setResultMsg(json.getString("resultMsg"));
            regInfo.setAuthCode(json.getString("authCode"));
            regInfo.setVerifyCode(json.getString("verifyCode"));
            regInfo.setDeadline(json.getInt("deadline"));
            remindText.setText(resources.getString(ResourceIds
                    .getStringId(context, "uc_reg_remind_verify_code"), phoneNum));
            // Restarts both timers and registers a fresh SMS receiver for the newly sent code.
            startVerification();
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(-1);
        }
    }

    /**
     * onCreate方法，上一页面传信息注册，初始化界面，开始短信监听
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceIds.getLayoutId(context,
                "uc_act_register_send_verify_code"));
        // 获取注册信息
        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read before initViews(), which needs phoneNum for the remind text.
            regInfo = intent.getParcelableExtra("reginfo");
            phoneNum = intent.getStringExtra("phoneNum");
        }
        resources = getResources();
        initViews();
        // Verification starts on creation, so the timers and the receiver run from the first
        // display.
        startVerification();
    }

    /**
     * 接收短信广播
     * 
     */
    private class SmsReceiver extends BroadcastReceiver {

        /**
         * 处理广播
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 调用系统的util（PDU格式，用于network传输的message）
            Bundle extras = intent.getExtras();
            // The pdus extra holds one raw PDU byte array per message part, and the message array
            // is sized to their count.
            Object[] smsExtra = (Object[]) extras.get("pdus");
            SmsMessage[] messages = new SmsMessage[smsExtra.length];

            for (int i = 0; i < smsExtra.length; ++i) {
                // get SmsMessage
                byte[] oneBytes = (byte[]) smsExtra[i];
                messages[0] = SmsMessage.createFromPdu(oneBytes);

                // extract Message
                if (SmsCodeParser.PRIMARY_SENDER_PATTERN.matcher(
                        messages[0].getDisplayOriginatingAddress()).find()
                        || SmsCodeParser.SECONDARY_SENDER_PATTERN.matcher(
                                messages[0].getDisplayOriginatingAddress())
                                .find()) {
                    // 丢弃来自验证码发送方的该条广播
                    abortBroadcast();
                    // Only messages whose displayed sender matches one of the two SmsCodeParser
                    // patterns are taken. For those the broadcast is aborted, and the extracted
                    // code is written into codeInput, which then gets focus.
                    codeInput.setText(SmsCodeParser.extractCode(messages[0]));
                    codeInput.requestFocus();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // The null check covers the case where no receiver was ever registered; otherwise the
        // current receiver is unregistered before the activity goes away.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        super.onDestroy();
    }

    /**
     * 短信接收器
     */
    private BroadcastReceiver smsReceiver;

}
