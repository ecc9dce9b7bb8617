/*
 * Lets a user rate an app and write a comment, sends both through RequestSender, and hands the
 * outcome back to the calling screen. onCreate inflates the views, and initData then fills the
 * rating and text from a ProductDetail intent extra. The publish button calls submitComment, which
 * checks the network and comment length, shows progress dialog 0 and sends the request. The reply
 * arrives in clientDidGetResultObject or clientDidFailWithError. These either finish with result
 * extras or open retry dialog 1, whose OK button submits again.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ResultStatus;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.AppraisalEmoticonInputView;

public class AppraisalActivity extends BaseActivity implements DialogHelper.WarningDialogListener {
    /**
     * This system property, and its default for when the property is absent, give the last
     * fallback for the app version sent with the appraisal.
     */
    private static final String VERSION_NAME = "ro.build.version.release";
    private static final String VERSION_NAME_2 = "2.2.2";
    private String appVersion;
    private ProductDetail detail;
    EditText inputEdit;
    InputMethodManager inputMethodManager;
    Handler handler;
    private String mobileModel;
    private AppraisalEmoticonInputView emoticonInputView;
    private RatingBar ratingBar;
    TextView ratingLevelHint;
    private ScrollView scrollView;
    private TextWatcher textWatcher;
    private TextView titleBar;
    /**
     * Starts at 5 and is replaced in initData. It is also used as an index into the rating string
     * array.
     */
    int rating;
    int lastDecorHeight;
    /**
     * Read from the comment_submit_type extra, defaulting to 0. The value 1 skips the 16332 stats
     * event in submitComment, and the value is always sent with the request.
     */
    private int submitType;

    /**
     * The handler and text watcher are created before onCreate and hold this activity.
     * bindEmoticonInput attaches the watcher later.
     */
    public AppraisalActivity() {
        this.lastDecorHeight = -1;
        this.rating = 5;
        this.appVersion = "";
        this.mobileModel = "";
        this.inputMethodManager = null;
        this.handler = new AppraisalHandler(this);
        this.textWatcher = new AppraisalTextWatcher(this);
    }

    /**
     * Uses the last child's bottom edge plus the bottom padding as the scroll offset. ScrollView
     * clamps offsets past its range, so this lands at the end.
     */
    final void scrollToBottom() {
        int bottom = this.scrollView.getChildAt(this.scrollView.getChildCount() - 1).getBottom() + this.scrollView.getPaddingBottom();
        this.scrollView.scrollTo(this.scrollView.getScrollX(), bottom);
    }

    /**
     * Toasts success, with the level in the message when it is positive (level 3 shows the points
     * message with "3"). It then returns the comment, rating, ratio and code as RESULT_OK (-1).
     * Finally it stores the rating under the app id, or under 0 when there is no detail.
     */
    private void handleSubmitResult(ResultStatus result) {
        if (result.level > 0) {
            showToast(getString(R.string.hint_submit_success_appraisal_with_points, new Object[]{"" + result.level}), Toast.LENGTH_SHORT);
        } else {
            showToast(getString(R.string.comment_publish_success), Toast.LENGTH_SHORT);
        }
        Intent intent = getIntent();
        intent.putExtra("COMMENT", this.inputEdit.getText().toString());
        intent.putExtra("RATING", this.rating);
        intent.putExtra("rating_average", result.ratio);
        intent.putExtra("amount", result.code);
        // On timeout or cancellation, the caller also gets the comment, author, version, device
        // model and current time under the BAD_COMMENT keys.
        if (result.isTimeout() || result.isCancelled()) {
            intent.putExtra("IS_BAD", true);
            intent.putExtra("BAD_COMMENT_COMMENT", this.inputEdit.getText().toString());
            intent.putExtra("BAD_COMMENT_RATING", this.rating);
            intent.putExtra("BAD_COMMENT_VERSION", this.appVersion);
            String author = UserCenterHelper.getUserName(getApplicationContext(), null);
            // Falls back to session info when no user name exists. The author id extra is set only
            // if one of the two yields text.
            if (TextUtils.isEmpty(author)) {
                author = UserCenterHelper.getSessionInfo(getApplicationContext());
            }
            intent.putExtra("BAD_COMMENT_AUTHOR", author);
            intent.putExtra("BAD_COMMENT_MOBLIE_NAME", this.mobileModel);
            intent.putExtra("BAD_COMMENT_TIME", System.currentTimeMillis());
            if (!TextUtils.isEmpty(author)) {
                intent.putExtra("BAD_COMMENT_AUTHOR_ID", 2);
            }
        }
        setResult(-1, intent);
        OPPOMarketApplication.putValue(this.detail == null ? 0 : this.detail.appId, this.rating);
        finish();
    }

    private void showToast(String message, int duration) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard before the window is torn down.
        this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraisal);
        initViews();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The detail may be absent, in which case rating 0 and empty text are used.
        this.submitType = intent.getIntExtra("comment_submit_type", 0);
        this.detail = (ProductDetail) intent.getParcelableExtra("extra.key.product.detail");
        this.rating = this.detail == null ? 0 : this.detail.priceTier;
        this.ratingBar.setRating(this.rating);
        // The rating picks the array entry directly, so rating 0 takes the first entry and rating
        // 5 the sixth.
        this.ratingLevelHint.setText(getResources().getStringArray(R.array.rating)[this.rating]);
        this.inputEdit.setText(this.detail == null ? "" : this.detail.updateDate);
        // Runs after the initial text is set, so the watcher is attached only once that text is
        // already in place.
        bindEmoticonInput();
        isValidSubmit(this.rating, this.inputEdit.getText().toString().trim());
    }

    private void initTitleBar() {
        // The publish button sits in a custom title view, and its listener starts submission.
        View customView = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.appraisal_title_custom_view, null);
        this.titleBar = (TextView) customView.findViewById(R.id.btn_submit);
        this.titleBar.setText(R.string.publish);
        this.titleBar.setOnClickListener(new AppraisalSubmitListener(this));
        setCustomView(customView);
        setTitle(getString(R.string.appraisal_title));
    }

    private void initViews() {
        initTitleBar();
        this.scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Registered on the decor view, so it runs on every global layout pass of the window.
        setupLayoutListener();
        this.ratingLevelHint = (TextView) findViewById(R.id.rating_level_hint);
        this.inputEdit = (EditText) findViewById(R.id.et_input);
        this.ratingBar = (RatingBar) findViewById(R.id.rb_click);
        this.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        // Looked up once from the edit field's context. onPause, onStop and onDestroy use it
        // without a null check, so initViews must run first.
        if (this.inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) this.inputEdit.getContext().getSystemService("input_method");
        }
    }

    /**
     * Steps run in order: network check, length check, stats, progress dialog 0, version and model
     * lookup, then the request. Either failed check returns without sending.
     */
    final void submitComment() {
        if (NetworkUtils.isNetworkAvailable(getBaseContext())) {
            long appId;
            if (validateInput()) {
                if (this.submitType != 1) {
                    StatsReporter.recordStatsAsync(getBaseContext(), 16332);
                }
                StatisLogger.reportAdEvent(getBaseContext(), "click_comment_submit", "" + (this.detail == null ? 0 : this.detail.appId), StatisLogger.newDefaultTransInformation(null, getIntent()));
                StatsReporter.recordStatsAsync(getBaseContext(), 16333);
                showDialog(0);
                appId = 0;
                if (this.detail != null) {
                    appId = this.detail.appId;
                    try {
                        // Takes the version of the installed package named by detail.iconMd5. If
                        // the lookup throws, it uses detail.screenshotUrl, and an empty result
                        // falls back to the system property.
                        this.appVersion = getPackageManager().getPackageInfo(this.detail.iconMd5, 0).versionName;
                    } catch (Exception e) {
                        this.appVersion = this.detail.screenshotUrl;
                    }
                }
                if (this.appVersion == null || TextUtils.isEmpty(this.appVersion)) {
                    this.appVersion = SystemProperties.get(VERSION_NAME, VERSION_NAME_2);
                }
                // Models of the own brand already carry the brand name
                if (Build.MODEL.toLowerCase().contains("examplebrand")) {
                    this.mobileModel = Build.MODEL;
                } else {
                    this.mobileModel = Build.BRAND + " " + Build.MODEL;
                }
                // Sends the trimmed comment with user id, channel, version, rating, device model
                // and submit type. The reply comes back through clientDidGetResultObject or
                // clientDidFailWithError.
                RequestSender.sendAppraisal(this, appId, UserCenterHelper.fetchUserId(this), NetworkUtils.getAppChannel(getBaseContext()), this.appVersion, this.rating, this.inputEdit.getText().toString().trim(), this.mobileModel, this.submitType, MarketUtils.isDateChanged());
                return;
            }
            return;
        }
        Toast.makeText(this, R.string.comment_publish_net_fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * Counts the characters currently in the field, so fewer than 7 (for example 6) shows the
     * length toast and nothing is sent.
     */
    private boolean validateInput() {
        if (this.inputEdit.length() < 7) {
            showToast(getString(R.string.comment_publish_fail_for_length), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void setupLayoutListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new AppraisalLayoutListener(this));
    }

    @Override
    public void onPause() {
        if (this.inputMethodManager.isActive()) {
            this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        if (this.inputMethodManager.isActive()) {
            this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
        }
        super.onStop();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Dialogs are built on the root activity. Id 0 is the progress shown while submitting; id
        // 1 is the retry prompt, whose callbacks return to this activity.
        Activity activity = getRootActivity();
        switch (id) {
            case 0:
                dialog = DialogHelper.createProgressDialog(activity, id, getString(R.string.hint_submiting_appraisal), false, null);
                break;
            case 1:
                dialog = DialogHelper.createRetryDialog(activity, id, getString(R.string.dialog_title_appraisal), R.string.hint_submit_fail_appraisal, this);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public void onWarningDialogOK(int id) {
        // OK on the retry dialog resends the comment.
        switch (id) {
            case 1:
                submitComment();
            default:
        }
    }

    @Override
    public void onWarningDialogCancel(int id) {
        switch (id) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Returns false when the rating is 0 or MarketUtils treats the comment as empty. For example,
     * rating 4 with text "nice app" passes.
     */
    public boolean isValidSubmit(int rating, String comment) {
        if (rating == 0 || MarketUtils.isEmptyValue(comment)) {
            return false;
        }
        return true;
    }

    /**
     * Only view ids 1 and 2 act: 1 submits, and 2 closes without setting a result.
     */
    public void onShortCutButtonClick(View view) {
        switch (view.getId()) {
            case 1:
                submitComment();
                return;
            case 2:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void clientDidGetResultObject(Object data, int requestCode) {
        // A null reply counts as a failure, so the progress dialog gives way to the retry dialog.
        // Exceptions from dismissing or showing a dialog are ignored.
        if (data == null) {
            try {
                dismissDialog(0);
                showDialog(1);
                return;
            } catch (Exception e) {
                return;
            }
        }
        handleSubmitResult((ResultStatus) data);
    }

    @Override
    public void clientDidFailWithError(int errorStatus, int requestCode, String errMsg, GenericRecord requestParam) {
        // The progress dialog is dismissed for any error, and a failure here is ignored. Only
        // status 6 also offers a retry, and the base class handles the error afterwards.
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        switch (errorStatus) {
            case 6:
                try {
                    showDialog(1);
                    break;
                } catch (Exception e2) {
                    break;
                }
        }
        super.clientDidFailWithError(errorStatus, requestCode, errMsg, requestParam);
    }

    /**
     * Connects the emoticon input to the edit field with the remaining-length label and clear
     * button. It hides the clear and exchange buttons and attaches the shared text watcher.
     */
    public void bindEmoticonInput() {
        this.emoticonInputView = (AppraisalEmoticonInputView) findViewById(R.id.emoticon_input_view);
        this.emoticonInputView.setView(this.inputEdit);
        this.emoticonInputView.setTvRemainedLength((TextView) findViewById(R.id.new_remained_length));
        this.emoticonInputView.setAppraisalClearBtn((Button) findViewById(R.id.new_clear_btn));
        this.emoticonInputView.getAppraisalClearBtn().setVisibility(View.GONE);
        this.emoticonInputView.setTextWatcher(this.textWatcher);
        findViewById(R.id.new_input_exchange_btn).setVisibility(View.GONE);
    }
}
