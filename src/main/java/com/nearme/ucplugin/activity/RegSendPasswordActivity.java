/*
 * Password step of phone registration: the user types a password, and SubmitPasswordListener
 * validates it and calls register, with this activity receiving the replies as ResultCallback. The
 * registered flag splits the flow into two phases. The first success marks registration as done
 * and starts a login with phoneNum and password; the second success stores the user name and token
 * and closes the screen. Failure codes map to messages, and unknown codes show a different text
 * once registered. phoneNum and regInfo arrive through the starting Intent.
 */
package com.nearme.ucplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.nearme.ucplugin.client.ResultCallback;
import com.nearme.ucplugin.client.SessionManager;
import com.nearme.ucplugin.model.RegCheckMobileResult;
import com.nearme.ucplugin.util.AccountStore;
import com.nearme.ucplugin.util.DialogUtil;
import com.nearme.ucplugin.util.ResourceIds;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码设置界面
 * 
 */
public class RegSendPasswordActivity extends Activity implements ResultCallback {

    /**
     * Anchored whole-string match of 6 to 16 letters, digits or underscores: "abc_123" passes,
     * while "abc12" (five characters) and "abc-123" fail.
     */
    private static final Pattern passwordPattern = Pattern.compile("^[a-zA-Z0-9\\_]{6,16}$");

    // 上下文
    Context context;

    // 密码输入框
    EditText passwordInput;

    // 显示明文复选框
    CheckBox showPasswordBox;

    // 提交按钮
    private Button submitButton;

    // 清空密码输入框
    private ImageButton clearButton;

    // 密码
    String password = "";

    // 手机号
    String phoneNum;

    // 注册信息
    RegCheckMobileResult regInfo;

    // 是否已经完成注册
    private boolean registered = false;

    /**
     * 初始化界面
     */
    private void initViews() {
        // Views are found by name through ResourceIds, so context must already be set. A name
        // missing from the layout gives a null view, and the following setOnClickListener call
        // then fails.
        passwordInput = (EditText) findViewById(ResourceIds.getViewId(context,
                "password"));
        clearButton = (ImageButton) findViewById(ResourceIds.getViewId(context,
                "password_del"));
        clearButton.setOnClickListener(new ResetPasswordFieldListener(this));
        DialogUtil.bindClearButton(passwordInput, clearButton);
        submitButton = (Button) findViewById(ResourceIds.getViewId(context, "btn_submit"));
        submitButton.setOnClickListener(new SubmitPasswordListener(this));
        showPasswordBox = (CheckBox) findViewById(ResourceIds.getViewId(context,
                "show_pwd"));
        showPasswordBox
                .setOnCheckedChangeListener(new ShowPasswordToggleListener(
                        this));
    }

    /**
     * 校验密码
     * 
     * @return 密码是否合法
     */
    final boolean validatePassword() {
        // password is overwritten before any check, so a rejected entry is still held in the
        // field; callers go on only when this returns true.
        password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordInput.requestFocus();
            DialogUtil.showMessage(this, ResourceIds.getStringId(
                    context, "uc_signup_password_null"));
            return false;
        }
        // With the ^ and $ anchors, find() acts as a full match; an empty string never reaches
        // this check because the test above returns first.
        if (!passwordPattern.matcher(password).find()) {
            passwordInput.requestFocus();
            DialogUtil.showMessage(this, ResourceIds.getStringId(
                    context, "uc_signup_password_invalid"));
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
        // Before registration completes, failures come from the register call; after it, they come
        // from the automatic login. Both branches map the listed codes the same way, and only the
        // default differs: uc_register_failed before and uc_server_error after.
        if (!registered) {
            switch (code) {
            case 1501: // 用户名非法
                DialogUtil.showMessage(this, ResourceIds.getStringId(
                        context, "uc_signup_username_invalid"));
                break;
            case 1503: // 手机号格式不正确
                DialogUtil.showMessage(this, ResourceIds.getStringId(
                        context, "uc_signup_phone_num_invalid"));
                break;
            case 1504: // 密码非法
                DialogUtil.showMessage(this, ResourceIds.getStringId(
                        context, "uc_signup_password_invalid"));
                break;
            // These three codes share the full dialog with title, message and confirm button; the
            // other listed codes get a short message instead.
            case 1200: // 注册失败
            case 1400:
            case 5001:
                DialogUtil.showDialog(this, ResourceIds.getStringId(
                        context, "uc_register_failed_tips"),
                        ResourceIds.getStringId(context, "uc_register_failed"),
                        ResourceIds.getStringId(context, "uc_confirm"));
                break;
            case 1300:
                DialogUtil.showMessage(this, ResourceIds.getStringId(
                        context, "uc_signup_password_invalid"));
                break;
            case 3002: // 手机号已被使用的提示
                DialogUtil.showMessage(this, ResourceIds.getStringId(
                        context, "uc_signup_phone_num_used"));
                break;
            case 3004: // 手机号已被使用的提示
                DialogUtil.showMessage(this, ResourceIds.getStringId(
                        context, "uc_signup_phone_num_used"));
                break;
            default:
                DialogUtil.showDialog(this, ResourceIds.getStringId(
                        context, "uc_register_failed_tips"),
                        ResourceIds.getStringId(context, "uc_register_failed"),
                        ResourceIds.getStringId(context, "uc_confirm"));
            }
        } else {
            switch (code) {
            case 1501: // 用户名非法
                DialogUtil.showMessage(this, ResourceIds.getStringId(
                        context, "uc_signup_username_invalid"));
                break;
            case 1503: // 手机号格式不正确
                DialogUtil.showMessage(this, ResourceIds.getStringId(
                        context, "uc_signup_phone_num_invalid"));
                break;
            case 1504: // 密码非法
                DialogUtil.showMessage(this, ResourceIds.getStringId(
                        context, "uc_signup_password_invalid"));
                break;
            case 1200:// 注册失败
            case 1400:
            case 5001:
                DialogUtil.showDialog(this, ResourceIds.getStringId(
                        context, "uc_register_failed_tips"),
                        ResourceIds.getStringId(context, "uc_register_failed"),
                        ResourceIds.getStringId(context, "uc_confirm"));
                break;
            case 1300:
                DialogUtil.showMessage(this, ResourceIds.getStringId(
                        context, "uc_signup_password_invalid"));
                break;
            case 3002: // 手机号已被使用的提示
                DialogUtil.showMessage(this, ResourceIds.getStringId(
                        context, "uc_signup_phone_num_used"));
                break;
            case 3004: // 手机号已被使用的提示
                DialogUtil.showMessage(this, ResourceIds.getStringId(
                        context, "uc_signup_phone_num_used"));
                break;
            default:
                DialogUtil.showDialog(this, ResourceIds.getStringId(
                        context, "uc_register_failed_tips"),
                        ResourceIds.getStringId(context, "uc_server_error"),
                        ResourceIds.getStringId(context, "uc_confirm"));
            }
        }
    }

    /**
     * 成功回调
     * 
     * 首次回调为注册成功，随后自动登录；再次回调为登录成功。
     */
    @Override
    public void onSuccess(JSONObject json) {
        // registered flips on the first success, so this one callback handles both the register
        // reply and the login reply that follows it.
        if (!registered) {
            registered = true;
            SessionManager loginAPI = new SessionManager(this);
            // Auto-login uses the phone number as the account name and the password stored by
            // validatePassword(); its reply comes back to this method with registered already
            // true.
            loginAPI.login(this, phoneNum, password);
        } else {
            // 登录成功，保存登录状态
            String user = "";
            String session = "";
            try {
                user = json.getString("userName");
                session = json.getString("token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The values are saved and the screen closed only when both name and token are
            // non-empty. If either key is missing, getString throws JSONException, the catch
            // leaves that value empty, and the user stays on this screen.
            if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(session)) {
                AccountStore.saveUserName(this, user);
                AccountStore.saveToken(this, session);
                finish();
            }
        }
    }

    /**
     * ActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent;
        // requestCode alone picks the branch; resultCode and data are ignored. Code 0 reopens
        // LoginActivity plainly. Code 1 reopens it with flag 1 and passes the phone number and
        // password as extras. Both handled codes finish this screen, and any other code does
        // nothing.
        switch (requestCode) {
        case 0:
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            break;
        case 1:
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("username", phoneNum);
            intent.putExtra("password", password);
            startActivity(intent);
            finish();
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onCreate方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before setContentView and initViews(), since both resolve resource
        // ids through it.
        context = this;
        setContentView(ResourceIds.getLayoutId(context,
                "uc_act_register_send_pwd"));
        initViews();
        // 获取注册信息
        Intent intent = getIntent();
        // Without an Intent, regInfo and phoneNum stay null; a missing reginfo extra also leaves
        // regInfo null.
        if (intent != null) {
            regInfo = intent.getParcelableExtra("reginfo");
            phoneNum = intent.getStringExtra("phoneNum");
            Log.e("mobli", phoneNum);
        }
    }
}
