/*
 * Runs the first registration step by collecting an 11-digit phone number, with listeners for
 * clearing it, requesting a code and opening the terms page. validatePhone reads the input into
 * phoneNum and reports the first failing check. onSuccess copies the response into a
 * RegCheckMobileResult. If the auth code matches AppConfig.AUTH_CODE_PATTERN, it starts
 * RegSendVerifyCodeActivity with that result and the phone number, then finishes. Any other
 * outcome goes through onFailure, which shows a message per status code.
 */
package com.nearme.ucplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nearme.ucplugin.client.ResultCallback;
import com.nearme.ucplugin.model.RegCheckMobileResult;
import com.nearme.ucplugin.util.AppConfig;
import com.nearme.ucplugin.util.DialogUtil;
import com.nearme.ucplugin.util.ResourceIds;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegGetVerifyCodeActivity extends Activity implements
		ResultCallback {
	private final String TAG = "RegGetVerifyCodeActivity";
	/**
	 * Constant true, so the debug log in onFailure always runs.
	 */
	private final boolean enabled = true;
	/**
	 * The ^ and $ anchors make find() require the whole string to be exactly 11 ASCII digits.
	 * "12345678901" passes, while "1234567890" (10 digits) or any input with a "+" fails.
	 */
	public static final Pattern PHONE_PATTERN = Pattern.compile("^[0-9]{11}$");

	Context context;
	/**
	 * Assigned in validatePhone in this class and forwarded as the "phoneNum" extra in onSuccess;
	 * it is null until assigned.
	 */
	String phoneNum;
	EditText phoneInput;
	CheckBox agreeCheckBox;

	private TextView termsView;
	private ImageButton phoneClearButton;
	private Button getCodeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(ResourceIds.getLayoutId(this.context,
				"uc_act_register_get_verify_code"));

		initViews();
	}

	private void initViews() {
		phoneInput = (EditText) this.findViewById(ResourceIds.getViewId(this.context,
				"phone_number"));
		phoneClearButton = (ImageButton) this.findViewById(ResourceIds.getViewId(
				context, "phone_del"));
		DialogUtil.bindClearButton(phoneInput, phoneClearButton);
		phoneClearButton.setOnClickListener(new ClearPhoneListener(this));
		getCodeButton = (Button) this.findViewById(ResourceIds.getViewId(this.context,
				"btn_getCode"));
		getCodeButton.setOnClickListener(new GetVerifyCodeListener(this));
		agreeCheckBox = (CheckBox) this.findViewById(ResourceIds.getViewId(
				this.context, "reg_readme"));
		termsView = (TextView) this
				.findViewById(ResourceIds.getViewId(this.context, "terms"));
		termsView.setOnClickListener(new OpenPrivacyListener(this));
	}

	/**
	 * The emptiness check comes first, then PHONE_PATTERN. On failure, focus returns to the input,
	 * a message is shown and false is returned. phoneNum is updated either way.
	 */
	final boolean validatePhone() {
		boolean ok = false;
		phoneNum = phoneInput.getText().toString();

		if (TextUtils.isEmpty(phoneNum)) {
			phoneInput.requestFocus();
			DialogUtil.showMessage(RegGetVerifyCodeActivity.this, ResourceIds.getStringId(context,
					"uc_signup_phone_num__null"));
		} else if (!PHONE_PATTERN.matcher(phoneNum).find()) {
			phoneInput.requestFocus();
			DialogUtil.showMessage(RegGetVerifyCodeActivity.this, ResourceIds.getStringId(context,
					"uc_signup_phone_num_invalid"));
		} else {
			ok = true;
		}
		return ok;
	}

	/**
	 * The default branch also covers -2 from onSuccess, showing "uc_error_failed".
	 */
	@Override
	public void onFailure(int statusCode) {
		if (enabled)
			Log.d(TAG, "onFailed--------statusCode = " + statusCode);

		switch (statusCode) {
		case 3004:
			// Using + with the Html.fromHtml result joins its plain text between the two localized
			// parts, giving a single String message under the "uc_mobile_used" title.
			DialogUtil
					.showMessageDialog(this,
							ResourceIds.getStringId(context,
									"uc_mobile_used"),
							this.getResources().getString(
									ResourceIds.getStringId(context,
											"uc_getback_pwd_fore"))
									+ Html.fromHtml("<font color='#1a5189'>account.vendor.example</font>")
									+ this.getResources()
											.getString(
													ResourceIds.getStringId(context,
															"uc_getback_pwd_last")),
							ResourceIds.getStringId(context, "uc_confirm"));
			break;
		case 1700:
			DialogUtil.showMessage(
					this,
					ResourceIds.getStringId(context,
							"uc_request_code_more"));
			break;
		// 1503 and 3023 both show the same invalid-number message.
		case 1503:
			DialogUtil.showMessage(this, ResourceIds.getStringId(context,
					"uc_signup_phone_num_invalid"));
			break;
		case 3023:
			DialogUtil.showMessage(this, ResourceIds.getStringId(context,
					"uc_signup_phone_num_invalid"));
			break;
		default:
			DialogUtil.showMessage(this,
					ResourceIds.getStringId(context, "uc_error_failed"));
			break;
		}
	}

	@Override
	public void onSuccess(JSONObject ret) {
		try {
			// Every key is required. getString and getInt throw JSONException on a missing key,
			// and Integer.parseInt throws NumberFormatException on a non-numeric "result". Both
			// are caught below and reported as -2.
			RegCheckMobileResult regResult = new RegCheckMobileResult();
			regResult.setResult(Integer.parseInt(ret.getString("result")));
			regResult.setResultMsg(ret.getString("resultMsg"));
			regResult.setAuthCode(ret.getString("authCode"));
			regResult.setVerifyCode(ret.getString("verifyCode"));
			regResult.setDeadline(ret.getInt("deadline"));

			String authCode = ret.getString("authCode");
			// Only an authCode containing a match for the pattern moves on to the next step.
			if (AppConfig.AUTH_CODE_PATTERN.matcher(authCode).find()) {
				Intent intent = new Intent(this, RegSendVerifyCodeActivity.class);
				// The next activity receives the parsed result under "reginfo" and the number
				// under "phoneNum".
				intent.putExtra("reginfo", regResult);
				intent.putExtra("phoneNum", phoneNum);
				startActivity(intent);
				// Finishing removes this step from the back stack, so going back from the next
				// screen does not return here.
				finish();
			} else {
				this.onFailure(-2);
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.onFailure(-2);
		}

	}
}
