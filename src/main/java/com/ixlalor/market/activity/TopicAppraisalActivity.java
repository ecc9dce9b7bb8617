/*
 * Lets the user write a comment for a category id taken from the launching intent and publish it
 * to the server. onCreate wires the title bar's publish button, the edit text and the emoticon
 * input, then prefills any comment passed in. Publishing checks for non-blank text, a network
 * connection and a minimum length, shows progress dialog 0 and sends the request. The request
 * callbacks close that dialog and then either open retry dialog 1, whose OK button submits again,
 * or return the comment and server figures to the caller as RESULT_OK and finish.
 */
package com.ixlalor.market.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ResultStatus;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.widget.AppraisalEmoticonInputView;

public class TopicAppraisalActivity extends BaseActivity
        implements View.OnClickListener, DialogHelper.WarningDialogListener {
    private AppraisalEmoticonInputView emoticonInputView;

    private InputMethodManager inputMethodManager = null;
    EditText inputEditText;
    private int categoryId;
    /**
     * Nothing in this class changes it, so the RATING extra returned on success is 5.
     */
    private int rating = 5;
    private int submitType;
    private TextView submitView;

    private String comment;

    private TextWatcher textWatcher = new AppraisalTextWatcher(this);
    /**
     * Filled by submitComment just before the request and read back in onCommentPublished for the
     * bad-comment extras.
     */
    private String mobileName = "";

    /**
     * The result intent is the launching intent itself, so its original extras go back to the
     * caller together with the comment, the rating, result.ratio as rating_average and result.code
     * as amount.
     */
    private void onCommentPublished(ResultStatus result) {
        showToast(getString(R.string.comment_publish_success), 0);

        Intent intent = getIntent();
        intent.putExtra("COMMENT", inputEditText.getText().toString());
        intent.putExtra("RATING", rating);
        intent.putExtra("rating_average", result.ratio);
        intent.putExtra("amount", result.code);
        // The bad-comment extras are added only when the result reports a timeout or cancellation.
        // The author name falls back to the session info when empty, and the author id extra is
        // set only when a name was found.
        if (result.isTimeout() || result.isCancelled()) {
            intent.putExtra("IS_BAD", true);
            intent.putExtra("BAD_COMMENT_COMMENT",
                    inputEditText.getText().toString());
            String author = UserCenterHelper.getUserName(getApplicationContext(),
                    (com.oppo.usercenter.sdk.helper.AccountTask.Callback) null);
            if (TextUtils.isEmpty(author)) {
                author = UserCenterHelper.getSessionInfo(getApplicationContext());
            }
            intent.putExtra("BAD_COMMENT_AUTHOR", author);
            intent.putExtra("BAD_COMMENT_MOBLIE_NAME", this.mobileName);
            intent.putExtra("BAD_COMMENT_TIME", System.currentTimeMillis());
            if (!TextUtils.isEmpty(author)) {
                intent.putExtra("BAD_COMMENT_AUTHOR_ID", 2);
            }
        }
        // -1 is Activity.RESULT_OK.
        setResult(-1, intent);

        finish();
    }

    /**
     * The duration argument is not used; the 0 passed to makeText is Toast.LENGTH_SHORT.
     */
    private void showToast(String message, int TIME) {
        Toast.makeText(this, message, 0).show();
    }

    private void initData() {
        Intent intent = getIntent();
        // Set to -1 when the extra is missing; the id is sent with the request and used as the
        // label of the submit event.
        categoryId = intent.getIntExtra("extra.key.category.id", -1);
        submitType = intent.getIntExtra("comment_submit_type", 0);

        this.comment = intent.getStringExtra("extra.key.comment");
        inputEditText.setText(this.comment);

        initEmoticonInput();
        isValidText(inputEditText.getText().toString().trim());
    }

    private void initTitleView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View titleContainer = inflater.inflate(R.layout.appraisal_title_custom_view, null);
        submitView = (TextView) titleContainer.findViewById(R.id.btn_submit);
        submitView.setText(R.string.publish);
        submitView.setOnClickListener(this);
        setCustomView(titleContainer);
        setTitle(getString(R.string.appraisal_title));
    }

    private void initViews() {
        initTitleView();
        inputEditText = (EditText) findViewById(R.id.et_input);

        // Looked up only once, then reused by the click and lifecycle handlers to hide the
        // keyboard.
        if (this.inputMethodManager == null) {
            inputMethodManager = ((InputMethodManager) inputEditText.getContext()
                    .getSystemService("input_method"));
        }
    }

    private void submitComment() {
        // Both checks run before anything is logged or shown, so a failed check leaves no progress
        // dialog open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.comment_publish_net_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkCommentLength()) {
            return;
        }

        StatisLogger.reportAdEvent(this, "click_theme_detail_comment_submit", "" + categoryId, StatisLogger.newDefaultTransInformation(null, getIntent()));
        StatsReporter.recordStatsAsync(getApplicationContext(), 16334);
        showDialog(0);
        // Models containing the string checked here, in any letter case, are sent as the model
        // alone. Any other device sends brand and model joined by a space; for example, brand acme
        // and model A1 give "acme A1".
        if (Build.MODEL.toLowerCase().contains("oppo")) {
            this.mobileName = Build.MODEL;
        } else {
            this.mobileName = new StringBuilder()
                    .append(Build.BRAND)
                    .append(" ").append(Build.MODEL)
                    .toString();
        }
        //网络请求 提交
        RequestSender.sendCommentSubmit(this, categoryId, UserCenterHelper.fetchUserId(this),
                NetworkUtils.getAppChannel(getApplicationContext()),
                "" + AppPreferences.getOsVersion(getApplicationContext()),
                inputEditText.getText().toString().trim(), this.mobileName, submitType);
    }

    private boolean checkCommentLength() {
        boolean result = false;
        // The length counts the untrimmed text. After onClick's non-blank check, an "a" followed
        // by six spaces (7 characters) passes, while "abcdef" (6) is rejected.
        if (inputEditText.length() < 7) {
            showToast(getString(R.string.comment_publish_fail_for_length), 0);
        } else {
            result = true;
        }
        return result;
    }

    public boolean isValidText(String text) {
        return !MarketUtils.isEmptyValue(text);
    }

    @Override
    public void clientDidFailWithError(int requestType, int cmd, String errMsg,
                                       GenericRecord header) {
        // dismissDialog throws when dialog 0 was never shown, so the exception is ignored and
        // handling goes on.
        try {
            dismissDialog(0);
        } catch (Exception localException1) {
        }
        switch (requestType) {
            // Only request type 6 opens the retry dialog; every failure is still passed on to the
            // base class.
            case 6:
                try {
                    showDialog(1);
                } catch (Exception localException2) {
                }
                break;
        }
        super.clientDidFailWithError(requestType, cmd, errMsg, header);
    }

    @Override
    public void clientDidGetResultObject(Object result, int requestType) {
        try {
            dismissDialog(0);
        } catch (Exception localException) {
        }
        // A null result is treated as a failure and offers a retry; any non-null result is taken
        // as success.
        ResultStatus status = (ResultStatus) result;
        if (status == null) {
            try {
                showDialog(1);
            } catch (Exception localException) {
            }
        } else {
            onCommentPublished(status);
        }
    }

    public void initEmoticonInput() {
        this.emoticonInputView = ((AppraisalEmoticonInputView) findViewById(R.id.emoticon_input_view));
        this.emoticonInputView.setView(this.inputEditText);

        this.emoticonInputView.setTvRemainedLength((TextView) findViewById(R.id.new_remained_length));
        this.emoticonInputView.setAppraisalClearBtn((Button) findViewById(R.id.new_clear_btn));
        // The clear button and the input exchange button are hidden, and this class's text watcher
        // is handed to the emoticon view.
        this.emoticonInputView.getAppraisalClearBtn().setVisibility(View.GONE);
        this.emoticonInputView.setTextWatcher(this.textWatcher);
        findViewById(R.id.new_input_exchange_btn).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The keyboard is hidden before validation, so it also closes when blank text is
                // rejected.
                inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                if (MarketUtils.isEmptyValue(inputEditText.getText().toString().trim())) {
                    Toast.makeText(this, R.string.comment_topic_text, 0).show();
                } else {
                    submitComment();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_appraisal);
        initViews();
        initData();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 0:
                // Dialog 0 is a progress dialog shown while the request runs. Dialog 1 is a retry
                // dialog that reports back to this activity as its WarningDialogListener.
                dialog = DialogHelper.createProgressDialog(getRootActivity(), id,
                        getString(R.string.hint_submiting_appraisal), false, null);
                break;
            case 1:
                dialog = DialogHelper.createRetryDialog(getRootActivity(), id,
                        getString(R.string.dialog_title_appraisal),
                        R.string.hint_submit_fail_appraisal, this);
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        // inputMethodManager is set in initViews from onCreate, so it is not null by the time the
        // lifecycle hooks below run.
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }

        super.onStop();
    }

    @Override
    public void onWarningDialogCancel(int id) {
        switch (id) {

        }
    }

    @Override
    public void onWarningDialogOK(int id) {
        // Retrying from dialog 1 goes through submitComment again, so network and length are
        // checked anew.
        switch (id) {
            case 1:
                submitComment();
        }
    }
}
