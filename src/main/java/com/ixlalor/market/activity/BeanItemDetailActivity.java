/*
 * Runs the bean-exchange flow on an item's detail screen. After login, a callback sends exchange
 * request 102 under progress dialog 1. The reply's finalType then picks one of four outcomes: a
 * success dialog, a phone-entry dialog, a toast with a refreshed apply button, or a failure
 * dialog. startExchange sends mobile request 105 under progress dialog 2. Numbered dialogs are
 * built lazily in onCreateDialog. Dialog 3 and startExchange read exchangeResult, so a 102 reply
 * must come first. fillData turns item.finalType into the apply button's label, colours and
 * enabled state.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.R;
import com.ixlalor.market.model.DownloadTaskInfo;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.NameCountPair;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DialogHelper.WarningDialogListener;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.util.UserCenterHelper.LoginCallback;
import com.ixlalor.market.widget.MarketEditText;

public class BeanItemDetailActivity extends BaseBeanItemDetailActivity implements WarningDialogListener {
    
    // Dialog ids: 1 exchanging, 2 sending phone, 3 success, 4 input phone,
    // 5 exchange failed, 6 send phone failed, 7 account error, 8 too many people
    
    boolean exchangeInProgress = false;
    /**
     * Reused for the retries that dialogs 5 and 8 offer through onWarningDialogOK, so each retry
     * goes through login again before a new 102 request.
     */
    ExchangeLoginListener exchangeLoginListener = new ExchangeLoginListener();
    /**
     * Used by the "my goods" menu item to reach MyExchangeActivity only after login.
     */
    MyExchangeLoginListener myExchangeLoginListener = new MyExchangeLoginListener();
    
    /**
     * Holds the latest 102 reply and is null until one arrives. Dialog 3 (card password or product
     * fields) and startExchange dereference it.
     */
    DownloadTaskInfo exchangeResult;
    String exchangeCode;
    /**
     * Assigned in onCreate. The listeners and callbacks use it for stats, toasts and view
     * inflation, so they depend on onCreate having run first.
     */
    Context context;

    /**
     * Login callback that starts an exchange. Its failure branch does nothing, so a cancelled
     * login leaves the screen as it was.
     */
    class ExchangeLoginListener implements LoginCallback {
        @Override
        public void loginSuccessed() {
            StatsReporter.recordStatsAsync(context, 16203);
            // The user id is fetched here, after login, rather than cached. The reply comes back
            // as request code 102 to clientDidGetResultObject or clientDidFailWithError, and both
            // remove dialog 1.
            RequestSender.sendExchangeMerchand(BeanItemDetailActivity.this, UserCenterHelper.fetchUserId(context), item.id, MarketUtils.getDeviceModel(), NetworkUtils.getAppChannel(context));
            showDialogSafely(1);
        }
        @Override
        public void loginFailed() {
        }
    }
    
    class MyExchangeLoginListener implements LoginCallback {
        @Override
        public void loginSuccessed() {
            Intent intent = new Intent(BeanItemDetailActivity.this, MyExchangeActivity.class);
            // Appends the "WDKS" node to the path carried by this activity's intent before
            // launching.
            MarketUtils.appendPathNode(intent, getIntent(), "WDKS");
            startActivity(intent);
        }
        @Override
        public void loginFailed() {
        }
    }
    
    void requireLogin(LoginCallback callback) {
        UserCenterHelper.loginWithCallback(this, callback);
    }
    
    @Override
    public void clientDidFailWithError(int requesetCode, int responseCode, String errorMessage, GenericRecord errorReportInfo) {
        // Network failures close the matching progress dialog and open a retry dialog. For 102,
        // dialog 1 is closed and dialog 5 opened, and its OK re-runs login and exchange. For 105,
        // dialog 2 is closed and dialog 6 opened, and its OK calls startExchange.
        switch (requesetCode) {
            case 102:
                removeDialog(1);
                showDialogSafely(5);
                StatsReporter.recordStatsAsync(context, 16204);
                break;
            case 105:
                removeDialog(2);
                showDialogSafely(6);
                StatsReporter.recordStatsAsync(context, 16205);
                break;
            default:
                super.clientDidFailWithError(requesetCode, responseCode, errorMessage, errorReportInfo);
        }
    }
    
    @Override
    public void clientDidGetResultObject(Object result, int requestCode) {
        switch (requestCode) {
            case 102:
                removeDialog(1);
                // The 102 reply is cast to DownloadTaskInfo and kept in the field so dialogs built
                // later can read it.
                exchangeResult = (DownloadTaskInfo) result;
                // A reply type of 0 opens the user center instead of inspecting finalType.
                if (exchangeResult.type == 0) {
                    UserCenterHelper.openUserCenter(this, null);
                } else {
                    // status 4: exchange succeeded
                    if (exchangeResult.finalType == 4 ) { 
                        // On success, the path depends on item.type. Type 3 marks the item
                        // exchanged (10), refreshes the button and shows dialog 3. Type 2 shows
                        // dialog 3's card variant without a refresh. Any other type asks for a
                        // phone number in dialog 4.
                        if (item.type == 3) {
                            item.finalType = 10;
                            fillData();
                            // Removing before showing forces onCreateDialog to rebuild from the
                            // current exchangeResult; otherwise a cached dialog from an earlier
                            // exchange would be shown again.
                            removeDialog(3);
                            showDialogSafely(3);
                        } else if (item.type == 2) {
                            removeDialog(3);
                            showDialogSafely(3);
                        } else {
                            removeDialog(4);
                            showDialogSafely(4);
                        }
                    } else if (exchangeResult.finalType == 10) {
                        // Already exchanged: setting finalType 10 makes fillData show the
                        // exchanged label with a disabled button.
                        Toast.makeText(context,R.string.exch_status_has_exchanged, Toast.LENGTH_SHORT).show();
                        item.finalType = 10;
                        fillData();
                    } else if (exchangeResult.finalType == 5) {
                        // Not enough beans: finalType 5 relabels the button and disables it, the
                        // same as when the screen loaded in that state.
                        StatsReporter.recordStatsAsync(context, 16204);
                        Toast.makeText(context,R.string.purchase_dialog_info_no_enough_fund, Toast.LENGTH_SHORT).show();
                        item.finalType = 5;
                        fillData();
                    } else if (exchangeResult.finalType == 3) {
                        // Sold out: finalType 3 leads fillData to a daily, weekly or plain "ended"
                        // label, depending on exchangeType.
                        StatsReporter.recordStatsAsync(context, 16204);
                        Toast.makeText(context,R.string.exch_fail_has_no_left, Toast.LENGTH_SHORT).show();
                        item.finalType = 3;
                        fillData();
                    } else if (exchangeResult.finalType == 11) {
                        // Status 11 opens dialog 8, whose OK retries the exchange through login.
                        StatsReporter.recordStatsAsync(context, 16204);
                            showDialogSafely(8);
                    } else if (exchangeResult.finalType == 12) {
                        StatsReporter.recordStatsAsync(context, 16204);
                        // Status 12 opens dialog 7, which has only a confirm button and no retry.
                        showDialogSafely(7);
                    } else {
                        // Any status not matched above falls back to the generic retry dialog 5.
                        StatsReporter.recordStatsAsync(context, 16204);
                        showDialogSafely(5);
                    }
                }
                break;
            case 105:
                removeDialog(2);
                NameCountPair np = (NameCountPair) result;
                // A count of 2 is the success case. Any other count opens dialog 6, which can
                // resend through startExchange.
                if (np.count == 2) {
                   Toast.makeText(this, R.string.send_success, Toast.LENGTH_SHORT).show();
                } else {
                    StatsReporter.recordStatsAsync(context, 16205);
                    showDialogSafely(6);
                }
                break;
            default:
                super.clientDidGetResultObject(result, requestCode);
        }
    }
    
    @Override
    protected void bindViews() {
        super.bindViews();
       	// The title is set after the base class binds its views.
       	setTitle(getString(R.string.bean_item_detail_tile));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
    
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        // Dialogs are attached to the root activity, not necessarily this one.
        Activity activity = getRootActivity();
        switch (id) {
            case 1:
                // The dialog id and this activity go to DialogHelper; onWarningDialogOK switches
                // on these same ids (5, 6 and 8).
                dialog = DialogHelper.createProgressDialog(activity, id, getString(R.string.exch_exchanging), true, null);
                break;
            case 2:
                dialog = DialogHelper.createProgressDialog(activity, id, getString(R.string.sending), true, null);
                break;
            case 3: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The card dialog shows exchangeResult.cardPassword, so it must only be shown after
                // a 102 reply.
                if (item.type == 2) { 
                    View view = View.inflate(context,R.layout.dialog_exchange_success_card, null);
                    TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
                    
                    tv_name.setText(item.name);
                    tv_num.setText(exchangeResult.cardPassword);
                    tv_remark.setText(getString(R.string.remark_virtual_card));
                    dialog = builder.setView(view)
                        .setPositiveButton(R.string.ok, new RemoveDialogClickListener(this))
                        .create();
                } else {
                    View view = View.inflate(context, R.layout.dialog_exchange_success, null);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    TextView tvSize = (TextView) view.findViewById(R.id.tv_size);
                    TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                    TextView tvRemark = (TextView) view.findViewById(R.id.tv_remark);
                    
                    // The non-card variant reads every field from exchangeResult.productItem, not
                    // from item.
                    tvName.setText(getString(R.string.name, exchangeResult.productItem.name));
                    tvPrice.setText(getString(R.string.unit_1, getString(R.string.label_price, ProductViewHelper.formatNumber(exchangeResult.productItem.price))));
                    // fileSize is scaled by 1024 into a long before formatting. For example, 2048
                    // becomes 2,097,152, and the long multiply cannot overflow int.
                    tvSize.setText(getString(R.string.lable_themeSize, MarketUtils.formatFileSize(exchangeResult.productItem.fileSize * 1024L)));
                    // Product types 10 and 9 get the theme remark; every other type gets the font
                    // remark. Both remarks are formatted with the price.
                    tvRemark.setText((exchangeResult.productItem.type == 10 || exchangeResult.productItem.type == 9)?
                            getString(R.string.remark_software_theme, exchangeResult.productItem.price):
                                getString(R.string.remark_software_font, exchangeResult.productItem.price));
                    
                    // "Download now" and "cancel" are handled by separate listener classes that
                    // receive this activity.
                    dialog = builder.setTitle(R.string.exch_sucess)
                        .setView(view)
                        .setPositiveButton(R.string.download_now, new BeanItemDetailKdxqDialogListener(this))
                        .setNegativeButton(R.string.cancel, new BeanItemDetailRemoveDialogListener(this))
                        .create();
                }
                break;
            }
            case 4: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View view = View.inflate(context, R.layout.dialog_exchange_success_send_phone, null);
                TextView name = (TextView) view.findViewById(R.id.tv_name);
                name.setText(item.name);
                // The edit text goes to the OK listener, which reads the phone number from it when
                // tapped.
                final MarketEditText phoneEditText = (MarketEditText) view.findViewById(R.id.et_phone);
                dialog = builder.setTitle(R.string.exch_sucess)
                    .setPositiveButton(R.string.ok, new BeanItemDetailPhoneDialogListener(this, phoneEditText))
                    .setView(view)
                    .create();
                // A dismiss listener is attached to dialog 4 only, so closing it by any route
                // reaches this activity.
                dialog.setOnDismissListener(new BeanItemDetailDismissListener(this));
                break;
            }
            case 5: {
                dialog = DialogHelper.createDownloadDialog(activity, id,
                        getString(R.string.exch_fail), getString(R.string.exch_fail_net),
                        getString(R.string.re_exchange), getString(R.string.cancel), 
                        this);
                // Outside taps cannot close the retry dialogs, so the user must pick retry or
                // cancel.
                dialog.setCanceledOnTouchOutside(false);
                break;
            }
            case 6: {
                dialog = DialogHelper.createDownloadDialog(activity, id,
                        getString(R.string.exch_fail), getString(R.string.exch_send_phone_fail_net),
                        getString(R.string.resend), getString(R.string.cancel), this);
                dialog.setCanceledOnTouchOutside(false);
                break;
            }
            case 7: {
                // The confirm dialog gets a null listener, so confirming only closes it.
                dialog = DialogHelper.createTwoLineConfirmDialog(activity, id,
                        getString(R.string.exch_fail), getString(R.string.exch_fail_account_error), null);
                dialog.setCanceledOnTouchOutside(false);
                break;
            }
            case 8: {
                dialog = DialogHelper.createDownloadDialog(activity, id,
                        getString(R.string.exch_fail), getString(R.string.exch_fail_too_people), 
                        getString(R.string.re_exchange), getString(R.string.cancel), this);
                dialog.setCanceledOnTouchOutside(false);
                break;
            }
            default:
                // Ids not handled here are delegated to the base activity.
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_goods, menu);
        // The inflated menu is stored on activityHelper so it can be reached later.
        activityHelper.menu = menu;
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()){
            case R.id.action_my_goods:
                // The click is recorded as stat 16206 before the login check; the stat is logged
                // even if login is then cancelled.
                StatsReporter.recordStatsAsync(this, 16206);
                requireLogin(myExchangeLoginListener);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        
        return result;
    }
    
    @Override
    public void onWarningDialogCancel(int requestCode) {
    }
    
    @Override
    public void onWarningDialogOK(int requestCode) {
        switch (requestCode) {
            // Both exchange retries remove their dialog first, so a later failure rebuilds it
            // fresh.
            case 5: {
                removeDialog(5);
                requireLogin(exchangeLoginListener);
                break;
            }
            case 8: {
                removeDialog(8);
                requireLogin(exchangeLoginListener);
                break;
            }
            // The resend reuses exchangeResult.activityEndDate from the earlier 102 reply.
            case 6: {
                removeDialog(6);
                startExchange();
                break;
            }
            default:
        }
    }

    @Override
    protected void fillData() {
        super.fillData();
        // The base class's help text is always hidden on this screen.
        helpText.setVisibility(View.GONE);
        int txtId = R.string.exch_status_before_start;
        boolean isEnabled = false;
        // Only finalType 4 enables the button. Statuses 2, 6 and 7 share the "finish" label.
        // Status 10 and any unlisted status show "exchanged".
        switch (item.finalType) {
            case 1:
                txtId = R.string.exch_status_before_start;
                break;
            case 2:
                txtId = R.string.exch_status_finish;
                break;
            case 3:
                // exchangeType 2 selects the daily end message, 3 the weekly one, and anything
                // else the plain end message.
                if(item.exchangeType == 2){
                    txtId = R.string.exch_status_daily_end;
                }else if(item.exchangeType == 3){
                    txtId = R.string.exch_status_weekly_end;
                }else{
                    txtId = R.string.exch_status_end;
                }
               break;
            case 4:
                txtId = R.string.exch_status_normal;
                isEnabled = true;
                break;
            case 5:
                txtId = R.string.exch_status_no_enough_bean;
                break;
            case 6:
                txtId = R.string.exch_status_finish;
                break;
            case 7:
                txtId = R.string.exch_status_finish;
                break;
            case 10:
                txtId = R.string.exch_status_exchanged;
                break;
            default:
                txtId = R.string.exch_status_exchanged;
                break;
        }
        applyButton.setText(txtId);
        applyButton.setEnabled(isEnabled);
        // The enabled state also picks the colour and background pair, green for active and white
        // for disabled.
        if(isEnabled){
            applyButton.setTextColor(getResources().getColor(R.color_2.color_market_style_five));
            applyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_btn_green__selector));
        }else{
            applyButton.setTextColor(getResources().getColor(R.color_2.color_market_style_three));
            applyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_btn_white_disable));
        }
        
        if (isEnabled) {
            // A new click listener is attached on every refresh that leaves the button enabled.
            applyButton.setOnClickListener(new BeanDetailClickListener(this));
        }
    }
    
    
    
    @Override
    public int getItemType() {
        // Reports 10 as this screen's item type to the base class.
        return 10;
    }
    
    /**
     * Progress dialog 2 is shown first; both 105 handlers remove it. The request uses
     * exchangeResult.activityEndDate, so a 102 reply must have arrived.
     */
    void startExchange() {
        showDialogSafely(2);
        // Called after dialog 2 is shown, so both 105 outcomes can remove it.
        RequestSender.sendExchangedUserMobile(this, exchangeResult.activityEndDate, "" + exchangeCode);
    }
}
