/*
 * Lets the user sign in with an account name and password, optionally prefilled from the launching
 * intent's "flag", "username" and "password" extras. initViews wires click listeners, each built
 * with this activity, for clearing fields, opening registration and submitting. validateInput
 * reads both inputs into the account and password fields and reports only the first failing check.
 * As a ResultCallback, onSuccess stores the returned user name and token through AccountStore and
 * finishes, while onFailure picks a message by status code.
 */
package com.nearme.ucplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nearme.ucplugin.client.ResultCallback;
import com.nearme.ucplugin.util.AccountStore;
import com.nearme.ucplugin.util.AppConfig;
import com.nearme.ucplugin.util.DialogUtil;
import com.nearme.ucplugin.util.LogUtil;
import com.nearme.ucplugin.util.ResourceIds;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements ResultCallback {
	Context context;
	/**
	 * Hold the text last read by validateInput; they stay empty until it runs.
	 */
	String account = "";
	String password = "";
	EditText accountInput;
	EditText passwordInput;

	private TextView tipsView;
	private Button loginButton;
	private Button registerButton;
	private ImageButton accountClearButton;
	private ImageButton passwordClearButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// Layout, view and string ids are resolved from resource names through ResourceIds, so the
		// names used in this class must match the packaged resources.
		setContentView(ResourceIds.getLayoutId(this.context, "uc_act_login"));
		Intent intent = getIntent();
		// initViews assigns accountInput and passwordInput, so it must run before the prefill
		// below or setText would hit null fields.
		initViews();

		if (null != intent) {
			// Prefill happens only for flag 1; a missing extra yields -1 and leaves both fields
			// empty.
			int flag = intent.getIntExtra("flag", -1);
			if (1 == flag) {
				accountInput.setText(intent.getStringExtra("username"));
				passwordInput.setText(intent.getStringExtra("password"));
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Reports RESULT_CANCELED to a caller waiting for a result before the default back
		// handling finishes the activity.
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}
	
	private void initViews() {
		accountInput = (EditText) this
				.findViewById(ResourceIds.getViewId(this.context, "account"));
		passwordInput = (EditText) this
				.findViewById(ResourceIds.getViewId(this.context, "pwd"));

		accountClearButton = (ImageButton) this
				.findViewById(ResourceIds.getViewId(this.context, "account_del"));
		accountClearButton.setOnClickListener(new ClearFieldsListener(this));

		passwordClearButton = (ImageButton) this
				.findViewById(ResourceIds.getViewId(this.context, "pwd_del"));
		passwordClearButton
				.setOnClickListener(new ClearPasswordFieldListener(this));
		
		DialogUtil.bindClearButton(accountInput, accountClearButton);
		DialogUtil.bindClearButton(passwordInput, passwordClearButton);

		registerButton = (Button) this
				.findViewById(ResourceIds.getViewId(this.context, "btn_register"));
		registerButton.setOnClickListener(new OpenRegisterListener(this));

		loginButton = (Button) this.findViewById(ResourceIds.getViewId(this.context,
				"btn_login"));
		loginButton.setOnClickListener(new LoginClickListener(this));

		tipsView = (TextView) this.findViewById(ResourceIds.getViewId(this.context,
				"login_tips"));
		// The tip is the localized "uc_login_tips" string followed by a colored site name;
		// Html.fromHtml turns the font tag into styled text.
		tipsView.setText(Html.fromHtml(this.getResources().getString(
				ResourceIds.getStringId(this.context, "uc_login_tips"))
				+ "<font color='#1a5189'>account.vendor.example</font>"));
	}

	/**
	 * Checks run in order: empty account, account pattern, empty password, password pattern. Only
	 * the first failure moves focus to its field and shows a message, and true comes back only
	 * when all four pass. For example, an empty account with a bad password shows only
	 * "uc_signup_username_null". find() succeeds on any matching substring, so whole-string checks
	 * depend on anchors in the AppConfig patterns.
	 */
	final boolean validateInput() {
		boolean ok = false;
		// Both fields are overwritten on every call, even when validation then fails.
		account = accountInput.getText().toString();
		password = passwordInput.getText().toString();

		if (TextUtils.isEmpty(account)) {
			accountInput.requestFocus();
			DialogUtil.showMessage(LoginActivity.this, ResourceIds.getStringId(context,
					"uc_signup_username_null"));
		} else if (!AppConfig.USERNAME_PATTERN.matcher(account).find()) {
			accountInput.requestFocus();
			DialogUtil.showMessage(LoginActivity.this, ResourceIds.getStringId(context,
					"uc_signup_username_invalid"));
		} else if (TextUtils.isEmpty(password)) {
			passwordInput.requestFocus();
			DialogUtil.showMessage(LoginActivity.this, ResourceIds.getStringId(context,
					"uc_signup_password_null"));
		} else if (!AppConfig.PASSWORD_PATTERN.matcher(password).find()) {
			passwordInput.requestFocus();
			DialogUtil.showMessage(LoginActivity.this, ResourceIds.getStringId(context,
					"uc_signup_password_invalid"));
		} else {
			ok = true;
		}
		return ok;
	}

	/**
	 * Several codes share "uc_login_failed". Any unlisted code, including -2 from onSuccess,
	 * reaches the empty default and leaves only the debug log.
	 */
	@Override
	public void onFailure(int statusCode) {
		LogUtil.debug("ucplugin", "login fail:" + statusCode);
		switch (statusCode) {
		case 3031:
			DialogUtil.showMessage(this, ResourceIds.getStringId(context,
					"uc_signup_username_wrong"));
			break;
		case 3008:
			DialogUtil.showMessage(this, ResourceIds.getStringId(context,
					"uc_signup_password_wrong"));
			break;
		case 1501:
			DialogUtil.showMessage(this, ResourceIds.getStringId(context,
					"uc_signup_username_invalid"));
			break;
		case 1504:
			DialogUtil.showMessage(this, ResourceIds.getStringId(context,
					"uc_signup_password_invalid"));
			break;
		case 1201:
			DialogUtil.showMessage(this,
					ResourceIds.getStringId(context, "uc_login_failed"));
			break;
		case 3010:
			DialogUtil.showMessage(this,
					ResourceIds.getStringId(context, "uc_login_failed"));
			break;
		case 3012:
			DialogUtil.showMessage(this,
					ResourceIds.getStringId(context, "uc_login_failed"));
			break;
		case 3013:
			DialogUtil.showMessage(this,
					ResourceIds.getStringId(context, "uc_login_failed"));
			break;
		case 3015:
			DialogUtil.showMessage(this,
					ResourceIds.getStringId(context, "uc_login_failed"));
			break;
		case 5001:
			DialogUtil.showMessage(this,
					ResourceIds.getStringId(context, "uc_login_failed"));
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(JSONObject ret) {
		LogUtil.debug("ucplugin", "login succ");
		// The empty defaults survive a JSONException: if "userName" is missing, getString throws
		// before "token" is read, and the check below treats both as absent.
		String token = "", username = "";
		try {
			username = ret.getString("userName");
			token = ret.getString("token");
		} catch (JSONException jsone) {
			jsone.printStackTrace();
		}
		// Success needs both values non-empty; otherwise -2 goes to onFailure, which has no case
		// for it and shows no message.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
			AccountStore.saveUserName(this, username);
			AccountStore.saveToken(this, token);
			finish();
		} else {
			this.onFailure(-2);
		}
	}
}
