/*
 * Builds and shows every prize-related dialog, using a shared tips layout or one of the form
 * layouts, and picks the variant from the award's type, exchange state and piece count.
 * showPrizeDialog dispatches a won award. Phone and address prizes get form dialogs whose submit
 * button starts disabled; one LinkedTextWatcher per field tracks that field's validity, checks its
 * linked peers and turns the button on or off. Submitting leads to the confirmation built by
 * showSubmitConfirmDialog, whose listener sends the exchange request. Already-exchanged awards get
 * the same forms, filled in read-only, with a plain acknowledge button.
 */
package com.ixlalor.market.happymonth.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.happymonth.RedBagAwardInfo;
import com.ixlalor.market.happymonth.view.LinedEditText;
import com.ixlalor.market.happymonth.view.PrizePanelView;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.widget.MarketEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that displays the happy month dialogs (currently include: show tip,
 * show prize, commit phone, address).
 */
@SuppressWarnings("deprecation")
public class HappyMonthDialogs {

    /**
     * show error dialog if you cant get prize
     * 
     * @param context context
     * @param errorCode error code in (1006,1009)
     * @param additionMessage additional message shown for error code 1009
     */
    public static void showPrizeErrorDialog(Context context, int errorCode, String additionMessage) {
        HappyMouthAlertDialog.Builder builder = new HappyMouthAlertDialog.Builder(context);
        // The tips layout is reused by the error, confirmation, pieces, tip and exchange-code
        // dialogs, each filling tv_tips.
        View view = View.inflate(context, R.layout.view_dialog_tips, null);
        TextView messageView = (TextView)view.findViewById(R.id.tv_tips);
        // Codes 1006 and 1009 each get a dialog with their own message, and 1009 formats
        // additionMessage into it. Any other code shows a long toast and returns before the
        // builder is used, so no dialog appears.
        switch (errorCode) {
            case 1006:
                messageView.setText(context.getString(R.string.dialog_tips_no_prize_for_distributed_out));
                break;
            case 1009:
                messageView.setText(context.getString(
                        R.string.dialog_tips_no_prize_for_out_of_data, additionMessage));
                break;
            default:
                Toast.makeText(context,
                        context.getString(R.string.dialog_tips_no_prize_for_error), Toast.LENGTH_LONG)
                        .show();
                return;

        }
        builder.setCustomView(view);
        builder.setNegativeButton(R.string.dialog_already_know, null);
        builder.create().show();
    }

    /**
     * Shared second step of both exchange flows: the positive button runs the given listener,
     * which sends the request, and the negative button has no listener.
     */
    public static void showSubmitConfirmDialog(Context context, DialogInterface.OnClickListener l) {
        HappyMouthAlertDialog.Builder builder = new HappyMouthAlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.view_dialog_tips, null);
        ((TextView)view.findViewById(R.id.tv_tips)).setText(context
                .getString(R.string.dialog_marksure_submit));
        builder.setCustomView(view);
        builder.setPositiveButton(R.string.dialog_submit_sure, l);
        builder.setNegativeButton(R.string.dialog_submit_cancel, null);
        builder.create().show();
    }

    /**
     * show chip dialog
     * 
     * @param context context
     * @param award award message
     */
    public static void showDebrisDialog(Context context, RedBagAwardInfo award) {
        HappyMouthAlertDialog.Builder builder = new HappyMouthAlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.view_dialog_tips, null);
        // The third format argument is the number of pieces still missing, e.g. num 2 of
        // pieceTotalNum 5 gives 3.
        String showMessage = context.getString(R.string.dialog_debris_tips, award.num, award.awardName,
                award.pieceTotalNum - award.num, award.awardRealName);
        ((TextView)view.findViewById(R.id.tv_tips)).setText(MarketUtils
                .fromHtmlNoImage(showMessage));
        builder.setCustomView(view);
        builder.setNegativeButton(R.string.dialog_already_know, null);
        builder.create().show();
    }

    /**
     * let users input phone which want to exchange virtual goods .
     * 
     * @param context context
     * @param award award message
     * @param prizeInfo target ResultCallback info saved
     */
    public static void showPhoneDialog(Context context, RedBagAwardInfo award, ResultCallback prizeInfo) {
        HappyMouthAlertDialog.Builder builder = new HappyMouthAlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.view_dialog_commit_phone, null);
        builder.setCustomView(view);
        MarketEditText phoneEditText = ((MarketEditText)view.findViewById(R.id.et_phone));
        // The phone dialog has a single field, so this watcher has no linked peers and its own
        // validity alone drives the submit button.
        final LinkedTextWatcher phoneWatcher = new LinkedTextWatcher();
        // An exchanged award shows its saved phone with TYPE_NULL input, so the field takes no
        // keyboard input, and no watcher is attached.
        if (award.hasExchange) {
            phoneEditText.setInputType(InputType.TYPE_NULL);
            phoneEditText.setText(award.address.phone);
            // 4: phone charge prize
            if (4 == award.awardType) {
                ((TextView)view.findViewById(R.id.tv_tips)).setText(context
                        .getString(R.string.dialog_phone_charge_already_exchange));
            } else {
                ((TextView)view.findViewById(R.id.tv_tips)).setText(context.getString(
                        R.string.dialog_net_flow_already_exchange, award.awardName));
            }
            // The only button just dismisses, so no request can be sent for an exchanged award.
            builder.setPositiveButton(R.string.dialog_already_know, new AlreadyKnownListener());
        } else {
            phoneEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneEditText.addTextChangedListener(phoneWatcher);
            if (4 == award.awardType) {
                ((TextView)view.findViewById(R.id.tv_tips)).setText(MarketUtils
                        .fromHtmlNoImage(context.getString(
                                R.string.dialog_copy_cdkey_phone_charge, award.awardName)));
            } else {
                ((TextView)view.findViewById(R.id.tv_tips)).setText(MarketUtils
                        .fromHtmlNoImage(context.getString(R.string.dialog_net_flow,
                                award.awardName)));
            }
            // Submitting validates the phone in PhoneSubmitListener before the confirmation dialog
            // is shown.
            builder.setPositiveButton(R.string.dialog_submit_sure, new PhoneSubmitListener(phoneEditText,
                    context, prizeInfo, award));
        }
        HappyMouthAlertDialog dialog = builder.create();
        // The watcher needs the dialog before any text change, since onTextChanged calls it
        // without a null check; it is set here before show, while the field is still empty.
        phoneWatcher.setDialog(dialog);
        if (!award.hasExchange) {
            // A new exchange starts with submit disabled; it turns on only after the user types a
            // non-empty phone.
            dialog.setPositiveButtonEnabled(false);
        }
        dialog.show();
    }

    /**
     * if you win the prize which is an entity object,you can submit contactInfo by the dialog.
     * 
     * @param context context
     * @param award award message
     * @param prizeInfo target ResultCallback info saved
     * @param prizePanelView prize panel view
     */
    public static void showAddressDialog(Context context, RedBagAwardInfo award,
            ResultCallback prizeInfo, PrizePanelView prizePanelView) {
        HappyMouthAlertDialog.Builder builder = new HappyMouthAlertDialog.Builder(context);

        View view = View.inflate(context, R.layout.view_dialog_submit_address, null);
        builder.setCustomView(view);
        MarketEditText phoneText = (MarketEditText)view.findViewById(R.id.et_phone);
        MarketEditText receiverNameText = (MarketEditText)view.findViewById(R.id.et_name);
        MarketEditText provinceText = (MarketEditText)view.findViewById(R.id.et_province);
        MarketEditText cityText = (MarketEditText)view.findViewById(R.id.et_city);
        MarketEditText districtText = (MarketEditText)view.findViewById(R.id.et_district);
        LinedEditText detailAddrText = (LinedEditText)view.findViewById(R.id.et_detail_addr);
        // One watcher per form field; all six must be valid for submit to be enabled.
        final LinkedTextWatcher phoneWatcher = new LinkedTextWatcher();
        final LinkedTextWatcher receiverNameWatcher = new LinkedTextWatcher();
        final LinkedTextWatcher provinceWatcher = new LinkedTextWatcher();
        final LinkedTextWatcher cityWatcher = new LinkedTextWatcher();
        final LinkedTextWatcher districtWatcher = new LinkedTextWatcher();
        final LinkedTextWatcher detailAddrWatcher = new LinkedTextWatcher();
        // The detail address watcher asks LinedEditText.getHasInput for validity instead of
        // checking that the changed text is non-empty.
        InputValidator linedInputValidator = new LinedInputValidator();
        ((LinedInputValidator)linedInputValidator).setEditText(detailAddrText);
        detailAddrWatcher.setValidator(linedInputValidator);
        // Each watcher is linked to the other five, so whichever field changes last can check that
        // every field is valid. For example, typing into city enables submit only if the phone,
        // name, province, district and detail address watchers are already valid.
        phoneWatcher.link(receiverNameWatcher).link(provinceWatcher).link(cityWatcher)
                .link(districtWatcher).link(detailAddrWatcher);
        receiverNameWatcher.link(phoneWatcher).link(provinceWatcher).link(cityWatcher)
                .link(districtWatcher).link(detailAddrWatcher);
        provinceWatcher.link(receiverNameWatcher).link(phoneWatcher).link(cityWatcher).link(districtWatcher)
                .link(detailAddrWatcher);
        cityWatcher.link(receiverNameWatcher).link(provinceWatcher).link(phoneWatcher).link(districtWatcher)
                .link(detailAddrWatcher);
        districtWatcher.link(receiverNameWatcher).link(provinceWatcher).link(cityWatcher).link(phoneWatcher)
                .link(detailAddrWatcher);
        detailAddrWatcher.link(receiverNameWatcher).link(provinceWatcher).link(cityWatcher)
                .link(districtWatcher).link(phoneWatcher);
        // Exchanged awards fill all six fields from the stored address and block input; the
        // watchers are never attached in this branch.
        if (award.hasExchange) {
            phoneText.setInputType(InputType.TYPE_NULL);
            receiverNameText.setInputType(InputType.TYPE_NULL);
            provinceText.setInputType(InputType.TYPE_NULL);
            cityText.setInputType(InputType.TYPE_NULL);
            districtText.setInputType(InputType.TYPE_NULL);
            detailAddrText.setInputType(InputType.TYPE_NULL);
            phoneText.setText(award.address.phone);
            receiverNameText.setText(award.address.userName);
            provinceText.setText(award.address.province);
            cityText.setText(award.address.city);
            districtText.setText(award.address.district);
            // The detail field shows the fill-detail-address label string followed by the stored
            // address.
            detailAddrText
                    .setText(context.getString(R.string.dialog_fill_detail_address) + award.address.address);
            ((TextView)view.findViewById(R.id.tv_tips)).setText(context
                    .getString(R.string.dialog_check_address_tip));
        } else {
            phoneText.setInputType(InputType.TYPE_CLASS_TEXT);
            receiverNameText.setInputType(InputType.TYPE_CLASS_TEXT);
            provinceText.setInputType(InputType.TYPE_CLASS_TEXT);
            cityText.setInputType(InputType.TYPE_CLASS_TEXT);
            districtText.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneText.addTextChangedListener(phoneWatcher);
            receiverNameText.addTextChangedListener(receiverNameWatcher);
            provinceText.addTextChangedListener(provinceWatcher);
            cityText.addTextChangedListener(cityWatcher);
            districtText.addTextChangedListener(districtWatcher);
            detailAddrText.addTextChangedListener(detailAddrWatcher);

            // Prizes made of several pieces get an HTML tip formatted with the piece count and the
            // award name twice; single-piece prizes get the plain tip.
            if (award.pieceTotalNum > 1) {

                ((TextView)view.findViewById(R.id.tv_tips)).setText(Html.fromHtml(context.getString(
                        R.string.dialog_submit_address_tip_by_piece, award.pieceTotalNum,
                        award.awardName, award.awardName)));
            } else {
                ((TextView)view.findViewById(R.id.tv_tips)).setText(context
                        .getString(R.string.dialog_submit_address_tip));
            }
        }
        // Exchanged awards get an acknowledge button that just closes; otherwise submit runs
        // AddressSubmitListener on the six field views.
        if (award.hasExchange) {
            builder.setPositiveButton(R.string.dialog_already_know, new CloseDialogListener());
        } else {
            builder.setPositiveButton(R.string.dialog_submit_sure, new AddressSubmitListener(phoneText,
                    context, provinceText, cityText, districtText, detailAddrText, receiverNameText,
                    award, prizeInfo));
        }
        HappyMouthAlertDialog dialog1 = builder.create();
        // Every watcher gets the dialog before show, because onTextChanged uses it unchecked.
        phoneWatcher.setDialog(dialog1);
        receiverNameWatcher.setDialog(dialog1);
        provinceWatcher.setDialog(dialog1);
        cityWatcher.setDialog(dialog1);
        districtWatcher.setDialog(dialog1);
        detailAddrWatcher.setDialog(dialog1);

        // Submit starts disabled and stays so until each of the six fields has been edited into a
        // valid state, since every watcher starts with valid false.
        if (!award.hasExchange) {
            dialog1.setPositiveButtonEnabled(false);
        }
        dialog1.show();
    }

    /**
     * show a tip dialog with a single button.
     * 
     * @param context context
     * @param message tips message
     * @param buttonTextId button text
     */
    public static void showTipDialog(Context context, String message, int buttonTextId) {
        HappyMouthAlertDialog.Builder builder = new HappyMouthAlertDialog.Builder(context);

        View view = View.inflate(context, R.layout.view_dialog_tips, null);
        ((TextView)view.findViewById(R.id.tv_tips)).setText(MarketUtils.fromHtmlNoImage(message));
        builder.setCustomView(view);
        builder.setNegativeButton(buttonTextId, null);
        builder.create().show();
    }

    /**
     * print success dialog when user win the prize which based-code.
     * 
     * @param context context
     * @param award award message
     */
    public static void showCdkeyDialog(Context context, RedBagAwardInfo award) {
        HappyMouthAlertDialog.Builder builder = new HappyMouthAlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.view_dialog_tips, null);
        String message = context.getString(R.string.dialog_copy_cdkey_jd_card, award.awardName);
        if (!TextUtils.isEmpty(award.claimDesc)) {
            // A non-empty claimDesc is appended after a full-width comma, e.g. message X and desc
            // Y become X，Y, and the whole string is then rendered as HTML.
            message += "，" + award.claimDesc;
        }
        ((TextView)view.findViewById(R.id.tv_tips)).setText(Html.fromHtml(message));

        // display exchange code >>
        ((TextView)view.findViewById(R.id.tv_change_code)).setText(award.card);
        (view.findViewById(R.id.ic_exchange_item)).setVisibility(View.VISIBLE);

        // The exchange row is made visible and the copy button wired to copy award.card.
        view.findViewById(R.id.b_copy_exchange_code).setOnClickListener(
                new CopyExchangeCodeListener(context, award));

        // display exchange code <<

        builder.setCustomView(view);
        builder.setPositiveButton(R.string.dialog_already_know, new ConfirmDismissListener());
        builder.create().show();
    }

    /**
     * print the prize message base-viewType.
     * 
     * @param context context
     * @param award award message
     * @param prizeInfo target ResultCallback info saved
     */
    public static void showPrizeDialog(Context context, RedBagAwardInfo award, ResultCallback prizeInfo) {

        // Types 0 and 1 use a plain tip, 2 the exchange-code dialog, 3 the pieces dialog, and 4
        // and 5 the phone dialog; any other type shows nothing.
        switch (award.awardType) {
            case 0:
                showTipDialog(context,
                        context.getString(R.string.dialog_tips_kedou, award.awardName),
                        R.string.dialog_already_know);
                break;
            case 1:
                showTipDialog(context,
                        context.getString(R.string.dialog_tips_prize, award.awardName),
                        R.string.dialog_already_know);
                break;
            case 2:
                showCdkeyDialog(context, award);
                break;
            case 3:
                showDebrisDialog(context, award);
                break;
            // Types 4 and 5 share the phone dialog, which picks its wording by awardType.
            case 4:
            case 5:
                showPhoneDialog(context, award, prizeInfo);
                break;
        }
    }

    /**
     * Watches one form field and enables or disables the owning dialog's positive button, based on
     * its own validity plus that of its linked watchers.
     */
    static class LinkedTextWatcher implements TextWatcher {
        /**
         * Updated only in onTextChanged, so a field that is never edited stays invalid; linked
         * watchers read this flag directly.
         */
        public boolean valid = false;

        /**
         * Peers checked when this field becomes valid; an empty list means only this field counts.
         */
        List<LinkedTextWatcher> linked = new ArrayList<LinkedTextWatcher>();

        /**
         * Must be set before the field's text first changes, or onTextChanged fails on the null
         * dialog.
         */
        HappyMouthAlertDialog dialog = null;

        /**
         * Optional; when null, validity means non-empty text.
         */
        InputValidator validator = null;

        /**
         * Appends a peer and returns this so links can be chained.
         */
        public LinkedTextWatcher link(LinkedTextWatcher linkedTextWatcher) {
            linked.add(linkedTextWatcher);
            return this;
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Logs the new text and change offsets on every change.
            AppLog.logTimestamped("aa", s + " / " + start + " / " + before + " / " + count);
            if (null != validator) {
                valid = validator.validate(s);
            } else {
                // Without a validator, any non-empty text counts as valid, e.g. a single space.
                if (s.length() > 0) {
                    valid = true;
                } else {
                    valid = false;
                }
            }

            // the positive button is enabled only when all linked inputs are valid too
            if (valid) {
                // Submit is enabled only if every linked watcher is valid too; one invalid peer,
                // or this field being invalid, disables it.
                boolean alllinkedtrue = true;
                for (LinkedTextWatcher mwatcher : linked) {
                    if (false == mwatcher.valid) {
                        alllinkedtrue = false;
                        break;
                    }
                }
                if (alllinkedtrue) {
                    dialog.setPositiveButtonEnabled(true);
                } else {
                    dialog.setPositiveButtonEnabled(false);
                }
            } else {
                dialog.setPositiveButtonEnabled(false);
            }

        }

        public LinkedTextWatcher() {
        }

        public void setDialog(HappyMouthAlertDialog mdialog) {
            this.dialog = mdialog;

        }

        public void setValidator(InputValidator minputValidator) {
            this.validator = minputValidator;
        }

    }

    /**
     * Custom validity rule for a watcher, given the field's current text.
     */
    interface InputValidator {
        boolean validate(CharSequence s);
    }

    /**
     * Ignores the changed text and asks its LinedEditText whether it has input; setEditText must
     * be called before the first validation.
     */
    static class LinedInputValidator implements InputValidator {

        LinedEditText editText;

        public void setEditText(LinedEditText medit) {
            editText = medit;
        }

        @Override
        public boolean validate(CharSequence s) {
            return editText.getHasInput();
        }
    }
}
