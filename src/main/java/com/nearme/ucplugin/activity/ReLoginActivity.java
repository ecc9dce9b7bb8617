/*
 * Asks for the password alone, optionally prefilled from the "password" extra when "flag" is 1,
 * and adds a logout button handled by LogoutListener. validateInput checks only the password.
 * onSuccess saves the returned user name and token through AccountStore and finishes. onFailure
 * differs from the full login screen: unlisted codes, including -2, show "uc_login_failed", 1200
 * opens a dialog built from three string ids, and 1400 shows nothing.
 */
package com.nearme.ucplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.nearme.ucplugin.client.ResultCallback;
import com.nearme.ucplugin.util.AccountStore;
import com.nearme.ucplugin.util.AppConfig;
import com.nearme.ucplugin.util.DialogUtil;
import com.nearme.ucplugin.util.LogUtil;
import com.nearme.ucplugin.util.ResourceIds;

import org.json.JSONException;
import org.json.JSONObject;

public class ReLoginActivity extends Activity implements ResultCallback {
	Context context;
	String password = "";
	EditText passwordInput;
	private Button confirmButton;
	private Button logoutButton;
	private ImageButton passwordClearButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(ResourceIds.getLayoutId(this.context, "uc_act_relogin"));
		Intent intent = getIntent();
		// initViews assigns passwordInput, so it must precede the prefill.
		initViews();
		if (null != intent) {
			int flag = intent.getIntExtra("flag", -1);
			// Only flag 1 prefills; an absent extra gives -1.
			if (1 == flag)
				passwordInput.setText(intent.getStringExtra("password"));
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
		passwordInput = (EditText) this
				.findViewById(ResourceIds.getViewId(this.context, "pwd"));
		passwordClearButton = (ImageButton) this
				.findViewById(ResourceIds.getViewId(this.context, "pwd_del"));
		passwordClearButton
				.setOnClickListener(new ClearReLoginPasswordListener(this));
		
		DialogUtil.bindClearButton(passwordInput, passwordClearButton);

		confirmButton = (Button) this.findViewById(ResourceIds.getViewId(this.context,
				"btn_ok"));
		confirmButton.setOnClickListener(new ReLoginClickListener(this));

		logoutButton = (Button) this.findViewById(ResourceIds.getViewId(this.context,
				"btn_logout"));
		logoutButton.setOnClickListener(new LogoutListener(this));
	}

	/**
	 * The empty check comes before PASSWORD_PATTERN, and find() accepts a match anywhere in the
	 * string. The first failure focuses the field, shows its message and returns false. The
	 * password field is overwritten even on failure.
	 */
	final boolean validateInput() {
		boolean ok = false;
		password = passwordInput.getText().toString();

		if (TextUtils.isEmpty(password)) {
			passwordInput.requestFocus();
			DialogUtil.showMessage(ReLoginActivity.this, ResourceIds.getStringId(context,
					"uc_signup_password_null"));
		} else if (!AppConfig.PASSWORD_PATTERN.matcher(password).find()) {
			passwordInput.requestFocus();
			DialogUtil.showMessage(ReLoginActivity.this, ResourceIds.getStringId(context,
					"uc_signup_password_invalid"));
		} else {
			ok = true;
		}
		return ok;
	}

	/**
	 * Unlike the full login screen, the default branch here shows a message, so every code except
	 * 1400 produces visible feedback.
	 */
	@Override
	public void onFailure(int statusCode) {
		LogUtil.debug("ucplugin", "login fail:" + statusCode);
		switch (statusCode) {
		case 3008:
			DialogUtil.showMessage(this, ResourceIds.getStringId(context,
					"uc_signup_password_wrong"));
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
		case 1200:
			// Passes three string ids, "uc_relogin_fail", "uc_relogin_fail_net" and "uc_confirm",
			// to DialogUtil.showDialog instead of a single message.
			DialogUtil.showDialog(
					this,
					ResourceIds.getStringId(context,
							"uc_relogin_fail"),
					ResourceIds.getStringId(context,
							"uc_relogin_fail_net"),
					ResourceIds.getStringId(context, "uc_confirm"));
			break;
		// Breaks with no message, so the debug log is the only trace of this code.
		case 1400:
			break;
		case 1501:
			DialogUtil.showMessage(this, ResourceIds.getStringId(context,
					"uc_signup_username_invalid"));
			break;
		case 3031:
			DialogUtil.showMessage(this, ResourceIds.getStringId(context,
					"uc_signup_username_wrong"));
			break;
		default:
			DialogUtil.showMessage(this,
					ResourceIds.getStringId(context, "uc_login_failed"));
			break;
		}
	}

	@Override
	public void onSuccess(JSONObject ret) {
		LogUtil.debug("ucplugin", "relogin succ");
		// The empty defaults survive a JSONException from a missing key, so the check below sees
		// absent values.
		String token = "", username = "";
		try {
			username = ret.getString("userName");
			token = ret.getString("token");
		} catch (JSONException jsone) {
			jsone.printStackTrace();
		}
		// Missing data becomes -2, which reaches the default branch. For example, a response
		// without "token" shows "uc_login_failed".
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(token)) {
			AccountStore.saveUserName(this, username);
			AccountStore.saveToken(this, token);
			finish();
		} else {
			this.onFailure(-2);
		}
	}
}
