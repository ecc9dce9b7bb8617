/*
 * Builds the app's dialogs from static factory methods on AlertDialog.Builder, wiring each button,
 * cancel and key event to a small listener object that usually removes the Activity's managed
 * dialog by its option id and then reports that option through one of the nested callback
 * interfaces. The create methods hand the dialog back for the caller to show;
 * createPrizeEntityDialog is the exception and shows it first because it needs the live positive
 * button. The show methods build and display the dialog themselves and return nothing. The same
 * option value therefore serves both as the managed-dialog id and as the tag that tells a shared
 * listener which dialog answered.
 */
package com.ixlalor.market.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import color.support.v7.app.AlertDialog.Builder;

import com.ixlalor.market.R;
import com.ixlalor.market.widget.MarketEditText;
import com.ixlalor.market.widget.MarketListView;
import com.ixlalor.market.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class DialogHelper {
    /**
     * Single confirmation callback; the download sort dialog also uses it to report the newly
     * chosen sort type, such as 1 or 2, in place of a dialog id.
     */
    public interface InfoDialogListener {
        public void onInfoDialogOK(int option);
    }

    /**
     * Two-button callback where option tells the receiver which dialog answered, so one
     * implementation can serve several dialogs.
     */
    public interface WarningDialogListener {
        public void onWarningDialogOK(int option);

        public void onWarningDialogCancel(int option);
    }

    /**
     * OK carries the dialog's check box state as read at click time; cancel mirrors
     * WarningDialogListener.
     */
    public interface CheckWarningDialogListener {
        public void onCheckWarningOk(int option, boolean isChecked);

        public void onWarningDialogCancel(int option);
    }

    /**
     * Told with option when a progress dialog is cancelled.
     */
    public interface ProgressCancelListener {
        public void onProgressCancel(int option);
    }

    /**
     * Continue or cancel answers from the size warning dialogs; neither call carries a dialog id.
     */
    public interface SizeDialogListener {
        public void onSizeContinue(int option);

        public void onSizeCancel(int option);
    }

    /**
     * Both answers get back the Bundle that was given to the permission factory method, so the
     * caller can carry request data through the dialog.
     */
    public interface PermissionDialogListener {
        public void onPermissionGranted(int option, Bundle params);

        public void onPermissionDenied(int option, Bundle params);
    }

    /**
     * Answers from the prize entry form; the fail variant returns the entered phone numbers
     * together with two error codes.
     */
    public interface UserDialogListener {
        public void onUserDialogOK(int option, String name, int prize_id, String phone,
                String addPhone);

        public void onUserDialogCancel(int option);

        public void onUserDialogFail(int option, String phone, String addPhone, int errorCode,
                int err);
    }

    public static Dialog createBgAccessDialog(Context context, int option, Bundle params,
            PermissionDialogListener listener) {
        // The dialog cannot be cancelled with the back key, so the user has to pick one of the two
        // buttons.
        Builder builder = new Builder(context).setCancelable(false);
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflating with a null parent works here because the builder places the view in the
        // dialog itself.
        View view = inflate.inflate(R.layout.dialog_warning_setup_bg_access_network, null);
        // Both button listeners get this same check box, so each can read the no-remind choice at
        // the moment of the click.
        final CheckBox cb = (CheckBox)view.findViewById(R.id.cb_no_remind);
        builder.setView(view);
        builder.setPositiveButton(R.string.permission_btn_allow, new PermissionOkClickListener(params, cb, listener,
                option));
        builder.setNegativeButton(R.string.permission_btn_cancel, new PermissionCancelClickListener(params, cb, listener,
                option));

        return builder.create();
    }

    /**
     * Same permission dialog with closeOutSide fixed to false, which makes it non-cancelable.
     */
    public static Dialog createPermissionDialog(Context context, int option, Bundle params,
            String title, String msg, String okTxt, String cancelTxt, PermissionDialogListener listener) {
        return createPermissionDialogWithTitle(context, option, params, title,
                msg, okTxt, cancelTxt, listener, false);
    }

    public static Dialog createPermissionDialogWithTitle(Context context, int option,
            Bundle params, String title, String msg, String okTxt, String cancelTxt,
            PermissionDialogListener listener, boolean closeOutSide) {
        // closeOutSide goes to setCancelable, so it decides whether the back key may cancel this
        // dialog.
        Builder builder = new Builder(context).setCancelable(closeOutSide).setTitle(
                title);

        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.dialog_permission_warning, null);
        ((TextView)view.findViewById(R.id.iv_message)).setText(msg);
        final CheckBox cb = (CheckBox)view.findViewById(R.id.cb_no_remind);
        builder.setView(view);
        builder.setPositiveButton(okTxt, new PermissionOkClickListener(params, cb, listener,
                option));

        // With a null cancelTxt the dialog has only the positive button; combined with a false
        // closeOutSide, the user can leave it only by accepting.
        if (cancelTxt != null) {
            builder.setNegativeButton(cancelTxt, new PermissionCancelClickListener(params, cb,
                    listener, option));
        }
        return builder.create();
    }

    /**
     * The caller's view forms the whole body, and a back-key cancel gets its own listener besides
     * the two buttons.
     */
    public static Dialog createWarningDialogWithView(Context context, int option, View view,
            String title, String okText, String cancelText, WarningDialogListener listener) {
        return new Builder(context).setView(view)
                .setPositiveButton(okText, new WarningOkClickListener(context, option, listener))
                .setNegativeButton(cancelText, new WarningCancelButtonListener(context, option, listener))
                .setOnCancelListener(new ViewWarningCancelListener(context, option, listener))
                .setOnKeyListener(new SearchKeyCodeListener()).create();
    }

    /**
     * Key handling is left entirely to keyListener because the dialog is not cancelable; the enter
     * button gets the check box so its listener can read the choice.
     */
    public static Dialog createNetAccessDialog(Context context, int option,
            CheckWarningDialogListener listener, DialogInterface.OnKeyListener keyListener) {
        final LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.dialog_net_access, null);
        final CheckBox checkBox = (CheckBox)view.findViewById(R.id.cb);

        AlertDialog.Builder dialog = new Builder(context).setTitle(R.string.net_access_title)
                .setCancelable(false)
                .setOnKeyListener(keyListener)
                .setPositiveButton(R.string.net_access_enter,
                        new WarningCheckBoxClickListener(context, option, listener, checkBox))
                .setNegativeButton(R.string.net_access_exit,
                        new WarningCancelClickListener(context, option, listener));

        dialog.setView(view);
        return dialog.create();
    }

    /**
     * create newyear prize dialog.
     */
    public static Dialog createPrizeEntityDialog(final Context context, final int option,
            final UserDialogListener listener, final Bundle bundle) {
        Builder builder = new Builder(context);

        View view = View.inflate(context, R.layout.dialog_prize_entity, null);
        final TextView nameText = (TextView)view.findViewById(R.id.tv_name);
        TextView noteText = (TextView)view.findViewById(R.id.tv_note);
        TextView note1Text = (TextView)view.findViewById(R.id.tv_note1);
        final MarketEditText phoneText = (MarketEditText)view.findViewById(R.id.et_phonenum);
        final MarketEditText phoneText2 = (MarketEditText)view.findViewById(R.id.et_phonenum2);
        // The bundle must be non-null and supplies name, type, prizeId and description; name is
        // also passed on to the confirm listener.
        final String name = bundle.getString("name");
        nameText.setText(name);
        noteText.setVisibility(View.GONE);
        // Type 1, 2 or 3 marks an earlier failed attempt and picks its failure note with the
        // resubmit label; any other value, including 0 from a missing key, shows the intro note
        // and a plain submit label.
        final int type = bundle.getInt("type");
        int btnMessage = R.string.newyear_submit_again;
        if (type == 1) {
            note1Text.setTextAppearance(context, R.style.font_style_l1);
            note1Text.setText(context.getString(R.string.newyear_fail_one));
        } else if (type == 2) {
            note1Text.setTextAppearance(context, R.style.font_style_l1);
            note1Text.setText(context.getString(R.string.newyear_fail_two));
        } else if (type == 3) {
            note1Text.setTextAppearance(context, R.style.font_style_l1);
            note1Text.setText(context.getString(R.string.newyear_fail_three));
        } else {
            btnMessage = R.string.submit;
            note1Text.setTextAppearance(context, R.style.font_style_c1);
            note1Text.setText(context.getString(R.string.newyear_text_three));
        }
        // prizeId and description are read once here and captured by the confirm listener along
        // with both phone fields.
        final int prizeId = bundle.getInt("prizeId");
        final String description = bundle.getString("description");
        // The positive button is given no listener here; its real handler is attached after show
        // below.
        AlertDialog dialog = builder.setTitle(R.string.attention)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(btnMessage, null)
                .setNegativeButton(R.string.cancel, new CancelClickListener(listener, option))
                .create();
        // Showing happens inside the factory so the button exists when getButton is called;
        // callers get back a dialog that is already visible.
        dialog.show();
        // Set after show; together with setCancelable(false) it keeps taps outside the dialog from
        // closing the form.
        dialog.setCanceledOnTouchOutside(false);
        // the positive button gets its own listener so that the dialog is not closed automatically
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new InputConfirmListener(phoneText,
                phoneText2, context, dialog, listener, option, name, description, prizeId));
        return dialog;
    }

    /**
     * create prize no dialog.
     */
    public static Dialog createPrizeNoDialog(Context context, int option,
            final WarningDialogListener listener) {
        Builder builder = new Builder(context);
        View view = View.inflate(context, R.layout.dialog_prize_no, null);
        final TextView note1Text = (TextView)view.findViewById(R.id.tv_note1);
        final TextView note2Text = (TextView)view.findViewById(R.id.tv_note2);
        // The second note is visible only when no user is logged in.
        if (UserCenterHelper.isLoggedIn(context)) {
            note2Text.setVisibility(View.GONE);
        } else {
            note2Text.setVisibility(View.VISIBLE);
        }
        String[] note1TextArray = context.getResources().getStringArray(R.array.newyear_hint);
        // Math.random() lies in [0, 1), so the product floors to an index from 0 to length minus
        // 1; with 5 hints and a draw of 0.73 it gives 3.
        int position = (int)(Math.random() * note1TextArray.length);
        if (position >= 0 && position < note1TextArray.length) {
            note1Text.setText(note1TextArray[position]);
        } else {
            note1Text.setText(note1TextArray[3]);
        }
        // A single neutral button is the only way out, because the dialog is not cancelable.
        return builder.setTitle(R.string.attention)
                .setView(view)
                .setCancelable(false)
                .setNeutralButton(R.string.ok_i_know,
                        new WarningOkButtonListener(context, option, listener)).create();
    }

    /**
     * create prize virtual dialog.
     */
    public static Dialog createPrizeVirtualDialog(final Context context, final int option,
            final WarningDialogListener listener, Bundle bundle) {
        Builder builder = new Builder(context);

        View view = View.inflate(context, R.layout.dialog_prize_virtual, null);
        TextView nameText = (TextView)view.findViewById(R.id.tv_name);
        TextView noteText = (TextView)view.findViewById(R.id.tv_note);
        // The bundle supplies name and virtualCardPWD; the latter is shown as the note text.
        String name = bundle.getString("name");
        String password = bundle.getString("virtualCardPWD");
        nameText.setText(name);
        noteText.setText(password);

        // The copy button only removes the dialog and reports OK through
        // PrizeVirtualOkClickListener, so any copying is up to the WarningDialogListener; cancel
        // reports without removing the managed dialog.
        return builder.setTitle(R.string.attention)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.newyear_copy,
                        new PrizeVirtualOkClickListener(context, option, listener))
                .setNegativeButton(R.string.cancel, new PrizeVirtualCancelClickListener(listener, option)).create();
    }

    /**
     * create retry dialog.
     */
    public static Dialog createRetryDialog(Context context, int option, String title,
            int txtTitleId, final WarningDialogListener listener) {
        Builder builder = new AlertDialog.Builder(context);
        // A null or empty title falls back to the generic attention title.
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        } else {
            builder.setTitle(R.string.attention);
        }
        // -1 means no message resource, leaving a title-only dialog.
        if (txtTitleId != -1) {
            builder.setMessage(txtTitleId);
        }
        // Not cancelable, so retry and cancel are the only exits.
        builder.setPositiveButton(R.string.retry, new WarningProceedListener(context, option, listener))
                .setNegativeButton(R.string.cancel, new WarningCancelActionListener(context, option, listener))
                .setCancelable(false)
                .setOnKeyListener(new SearchKeyDownListener());
        return builder.create();
    }

    /**
     * create custom dialog.
     */
    public static Dialog createCustomDialog(Context context, int option, String title,
            int txtTitleId, final WarningDialogListener listener, View view) {
        Builder builder = new AlertDialog.Builder(context);
        // Unlike the retry dialog, a missing title is left out instead of replaced.
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }
        // view and txtTitleId are independent, so the dialog may show a custom view, a message,
        // both or neither.
        if (view != null) {
            builder.setView(view);
        }
        if (txtTitleId != -1) {
            builder.setMessage(txtTitleId);
        }
        // A back-key cancel only removes the managed dialog through DialogCancelListener and does
        // not call the WarningDialogListener.
        builder.setPositiveButton(R.string.ok, new WarningAcceptListener(context, option, listener))
                .setNegativeButton(R.string.cancel, new WarningCancelTapListener(context, option, listener))
                .setOnCancelListener(new DialogCancelListener(context, option))
                .setOnKeyListener(new SearchKeyEventListener());
        return builder.create();
    }

    public static Dialog createRingtoneDialog(Context context, int option, String title,
            AdapterView.OnItemClickListener itemClickListener) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.set_ringtone_dialog, null);
        MarketListView list = (MarketListView)view.findViewById(R.id.listview);

        // Four rows, each a map whose itemname value binds to R.id.text; their order is call,
        // clock, contact, SMS, so positions 0 to 3 seen by itemClickListener follow that order.
        List<HashMap<String, String>> list_item = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("itemname", context.getResources().getString(R.string.set_ringtone_call));
        list_item.add(item);
        item = new HashMap<String, String>();
        item.put("itemname", context.getResources().getString(R.string.set_ringtone_clock));
        list_item.add(item);
        item = new HashMap<String, String>();
        item.put("itemname", context.getResources().getString(R.string.set_ringtone_contact));
        list_item.add(item);
        item = new HashMap<String, String>();
        item.put("itemname", context.getResources().getString(R.string.set_ringtone_sms));
        list_item.add(item);

        list.setAdapter(new SimpleAdapter(context, list_item, R.layout.list_set_ringtone,
                new String[] {
                    "itemname"
                }, new int[] {
                    R.id.text,
                }));

        list.setOnItemClickListener(itemClickListener);
        Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(view);
        // No buttons are set, so the dialog closes by a back-key cancel or through whatever
        // itemClickListener does.
        return builder.create();
    }

    /**
     * create info dialog.
     */
    public static Dialog createInfoDialog(Context context, int option, String message,
            final InfoDialogListener listener) {
        // Not cancelable, so the OK button is the normal exit; the info icon comes from the
        // platform drawables.
        return new Builder(context).setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(context.getString(R.string.info))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new InfoOkClickListener(context, option, listener))
                .setOnCancelListener(new InfoCancelListener(context, option, listener))
                .setOnKeyListener(new SearchKeyFilterListener())
                .create();
    }

    /**
     * create info dialog.
     */
    public static Dialog createInfoRetryDialog(Context context, int option, String message,
            final WarningDialogListener listener) {

        // Same OK and cancel pair as the other warning dialogs but with no title; a back-key
        // cancel has its own RemoveDialogCancelListener.
        return new Builder(context).setMessage(message)
                .setPositiveButton(R.string.ok, new WarningOkTapListener(context, option, listener))
                .setNegativeButton(R.string.cancel, new WarningCancelTapListener(context, option, listener))
                .setOnCancelListener(new RemoveDialogCancelListener(context, option))
                .setOnKeyListener(new SearchKeyGuardListener())
                .create();
    }

    public static AlertDialog createCancelDialog(Context context, String message,
            final WarningDialogListener listener) {

        // No option is involved: the positive button, labelled cancel, and a back-key cancel share
        // the cancel path, while the negative button continues the download.
        return new Builder(context).setMessage(message)
                .setPositiveButton(R.string.cancel, new CancelDialogCancelClickListener(listener))
                .setNegativeButton(R.string.dialog_out_of_range_continue_download,
                        new CancelDialogContinueClickListener(listener))
                .setOnCancelListener(new CancelDialogCancelClickListener(listener))
                .setOnKeyListener(new SearchKeyListener())
                .create();
    }

    public static Dialog createOkCancelDialog(Context context, int option, String title,
            String message, final WarningDialogListener listener) {

        // Message-only OK and cancel dialog; back-key cancels go to OkCancelDialogCancelListener.
        return new Builder(context).setMessage(message)
                .setPositiveButton(R.string.ok, new WarningApproveListener(context, option, listener))
                .setNegativeButton(R.string.cancel, new WarningCancelButtonListener(context, option, listener))
                .setOnCancelListener(new OkCancelDialogCancelListener(context, option))
                .setOnKeyListener(new SearchKeyPolicyListener())
                .create();
    }

    /**
     * create confirm dialog.
     */
    public static Dialog createConfirmDialog(Context context, int option, String message,
            final WarningDialogListener listener) {

        // Single OK button and not cancelable, so confirming is the only way out.
        return new Builder(context).setCancelable(false)
                .setTitle(context.getString(R.string.attention))
                .setMessage(message)
                .setPositiveButton(R.string.ok, new WarningConfirmListener(context, option, listener))
                .setOnCancelListener(new WarningAbortOkListener(context, option, listener))
                .setOnKeyListener(new SearchKeyPressListener()).create();
    }

    public static Dialog createTwoLineConfirmDialog(Context context, int option, String title,
            String message, final WarningDialogListener listener) {
        // Uses the standard OK label and goes through createTitledConfirmDialog, which drops an
        // empty title.
        String okText = context.getString(R.string.ok);
        return createTitledConfirmDialog(context, option, title, message, okText, listener);
    }

    /**
     * create confirm dialog.
     */
    public static Dialog createConfirmDialogWithTitle(Context context, int option, String message,
            String okText, final WarningDialogListener listener) {
        // Message plus one caller-labelled button; no title is set and the dialog is not
        // cancelable.
        Builder builder = new Builder(context).setCancelable(false);
        builder.setMessage(message).setPositiveButton(okText,
                new WarningConfirmListener(context, option, listener)).setOnCancelListener(
                new WarningCancelOkListener(context, option, listener)).setOnKeyListener(new SearchKeyBlockListener());
        return builder.create();
    }

    public static Dialog createDownloadClearDialog(Context context, int option,
            String title, String message, String checkMsg,
            final CheckWarningDialogListener listener, boolean isLaunchSpace) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View msgView = inflate.inflate(R.layout.dialog_download_clear, null);
        final TextView txv = (TextView)msgView.findViewById(R.id.tv_message);
        txv.setText(message);
        // The box is passed to the OK listener, which reads its checked state at click time.
        final CheckBox cb = (CheckBox)msgView.findViewById(R.id.check_box);
        cb.setText(checkMsg);
        Builder builder = new Builder(context)
                .setPositiveButton(R.string.ok, new CheckWarningOkClickListener(context, option, listener, cb))
                .setNegativeButton(R.string.cancel, new CheckWarningCancelClickListener(context, option, listener))
                .setOnCancelListener(new DialogCancelListener(context, option))
                .setOnKeyListener(new DownloadClearSearchKeyListener());
        // Only with isLaunchSpace does the dialog show msgView with the box; otherwise a plain
        // message is shown and the OK listener reports the box's untouched state.
        if (isLaunchSpace) {
            builder.setView(msgView);
        } else {
            builder.setMessage(message);
        }

        return builder.create();
    }

    public static Dialog createDownloadDialog(Context context, int option, String title,
            String message, String okText, String cancelText,
            final WarningDialogListener listener) {
        // Caller-labelled OK and cancel buttons around a plain message; back-key cancels get their
        // own listener.
        return new Builder(context)
                .setMessage(message)
                .setPositiveButton(okText, new WarningAcceptListener(context, option, listener))
                .setNegativeButton(cancelText, new WarningCancelActionListener(context, option, listener))
                .setOnCancelListener(new ViewWarningCancelListener(context, option, listener))
                .setOnKeyListener(new SearchKeyBlockListener()).create();
    }

    public static Dialog createProgressDialog(Context context, int option, String message,
            boolean closeyOutSide, final ProgressCancelListener listener) {
        // The listener and option are handed together to DismissCallbackCancelListener, the cancel
        // listener of the progress dialog.
        Dialog dialog = ProgressDialog.show(context, null, message,
                true, closeyOutSide, new DismissCallbackCancelListener(listener, option));
        // The key listener is attached to the returned dialog after ProgressDialog.show has built
        // it.
        dialog.setOnKeyListener(new SearchKeyBlockListener());
        return dialog;
    }

    public static Dialog createInstallDialog(Context context, String message,
            final WarningDialogListener listener) {

        // The positive button reads ignore and the negative reads install, reusing the cancel and
        // continue listener pair of createCancelDialog; a back-key cancel takes the ignore path.
        return new Builder(context).setMessage(message)
                .setPositiveButton(R.string.ignore, new CancelDialogCancelClickListener(listener))
                .setNegativeButton(R.string.install, new CancelDialogContinueClickListener(listener))
                .setOnCancelListener(new CancelDialogCancelClickListener(listener))
                .setOnKeyListener(new SearchKeyBlockListener()).create();
    }

    public static Dialog createSizeDialog(Context context, String email, String data,
            String continueStr,
            String msg, SizeDialogListener listener) {

        // data is the message, and continueStr and msg label the buttons; the dialog can be
        // cancelled with back, which calls neither size callback.
        return new Builder(context).setCancelable(true)
                .setMessage(data)
                .setPositiveButton(continueStr, new SizeContinueClickListener(listener))
                .setNegativeButton(msg, new SizeCancelClickListener(listener)).create();
    }

    /**
     * title & message dialog
     */
    public static AlertDialog createTitledConfirmDialog(Context context, int option,
            String title, String message, String okText,
            final WarningDialogListener listener) {
        Builder builder = new Builder(context);

        // A null or empty title is simply left out.
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }
        // Back-key cancels go to WarningDismissOkListener, separately from the OK button.
        builder.setMessage(message)
                .setPositiveButton(okText, new WarningOkClickListener(context, option, listener))
                .setOnCancelListener(new WarningDismissOkListener(context, option, listener))
                .setOnKeyListener(new SearchKeyBlockListener());
        return builder.create();
    }

    public static void showSizeOutOfRangeDialog(Activity activity,
            final SizeDialogListener listener) {
        // Climbs to the outermost activity, the one whose getParent() is null, and builds the
        // dialog on it; the original activity still goes to the check box listener.
        Activity activity2 = activity;
        while (activity2.getParent() != null) {
            activity2 = activity2.getParent();
        }
        Builder bd = new Builder(activity2).setCancelable(false);

        LayoutInflater inflate = LayoutInflater.from(activity2);
        View view = inflate.inflate(R.layout.dialog_download_size_out_of_range,
                null);
        final TextView txv = (TextView)view.findViewById(R.id.tv_message);
        // The message depends on the connection: mobile data picks the plain out-of-range text,
        // anything else the metered Wi-Fi text.
        txv.setText(NetworkUtils.isMobileConnected() ? R.string.dialog_out_of_range_content
                : R.string.dialog_out_of_range_content_wifi_metered);
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.cb_no_remind);
        bd.setTitle(R.string.attention);
        bd.setView(view);
        checkbox.setOnCheckedChangeListener(new NoRemindCheckedChangeListener(activity));
        bd.setPositiveButton(R.string.dialog_out_of_range_continue_download,
                new SizeContinueClickListener(listener));
        bd.setNegativeButton(R.string.cancel, new SizeCancelClickListener(listener));

        // The key listener and outside-touch behaviour are applied to the created dialog, after
        // the builder has made it non-cancelable.
        Dialog dialog = bd.create();
        dialog.setOnKeyListener(new SearchKeyBlockListener());
        dialog.setCanceledOnTouchOutside(true);

        // Shown right away; nothing is returned, so callers learn the outcome only through the
        // size callbacks.
        dialog.show();
    }

    public static void showFontSettingDialog(Context context) {

        Builder bd = new Builder(context).setCancelable(false);
        bd.setTitle(R.string.attention);
        // Informational only: a single button whose DismissDialogListener closes it, and no
        // callback to the caller.
        bd.setMessage(context.getResources().getString(R.string.font_setting_dialog_msg))
                .setPositiveButton(R.string.ok_i_know, new DismissDialogListener());

        bd.create().show();
    }

    public static void showWallpaperSettingDialog(Context context, long wallpaperId) {
        Builder bd = new Builder(context).setCancelable(false);
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.dialog_wallpaper_setting, null);
        View lockScreenArea = view.findViewById(R.id.area_lock_screen);
        View desktopArea = view.findViewById(R.id.area_desktop);
        View bothArea = view.findViewById(R.id.area_both);

        bd.setTitle(R.string.wallpaper_setting_dialog_title);
        bd.setView(view);
        // A null listener still lets the cancel button close the dialog.
        bd.setNegativeButton(R.string.cancel, null);
        // Created before the click listener so the listener can dismiss it after an area is
        // chosen.
        final Dialog dialog = bd.create();
        View.OnClickListener listener = new WallpaperAreaClickListener(context,
                wallpaperId, dialog);
        // All three areas share one listener instance holding the wallpaper id and the dialog.
        lockScreenArea.setOnClickListener(listener);
        desktopArea.setOnClickListener(listener);
        bothArea.setOnClickListener(listener);

        dialog.show();
    }

    /**
     * show appraisal login dialog
     */
    public static void showAppraisalLoginDialog(final Context context,
            DialogInterface.OnClickListener listener) {
        Builder bd = new Builder(context);
        View view = View.inflate(context,
                R.layout.view_dialog_appraisal_login, null);
        bd.setView(view);
        // The caller's listener handles the positive button; the negative one has none and just
        // closes the dialog.
        bd.setPositiveButton(R.string.dialog_ok_syn_collection_list, listener);
        bd.setNegativeButton(R.string.dialog_cancel_syn_collection_list, null);
        final Dialog dialog = bd.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void showDownloadSortDialog(final Context context, InfoDialogListener listener) {
        Builder builder = new Builder(context).setCancelable(false);

        builder.setTitle(R.string.manager_download_sort_type_title);

        // The stored sort type preselects a radio button and is given to the area listeners as
        // option, so tapping the current area only dismisses.
        int option = AppPreferences.getDownloadSortType(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.manager_download_sort_dialog, null);

        RadioButton fistOption = (RadioButton)view.findViewById(R.id.checkbox_first);
        RadioButton secondOption = (RadioButton)view.findViewById(R.id.checkbox_second);
        RadioButton thirdOption = (RadioButton)view.findViewById(R.id.checkbox_third);

        View fistOptionArea = view.findViewById(R.id.area_first);
        View secondOptionArea = view.findViewById(R.id.area_second);
        View thirdOptionArea = view.findViewById(R.id.area_third);

        // Values 0 to 2 check exactly one button; any other value leaves the radios as the layout
        // defines them.
        switch (option) {
            case 0:
                fistOption.setChecked(true);
                secondOption.setChecked(false);
                thirdOption.setChecked(false);
                break;
            case 1:
                fistOption.setChecked(false);
                secondOption.setChecked(true);
                thirdOption.setChecked(false);
                break;
            case 2:
                fistOption.setChecked(false);
                secondOption.setChecked(false);
                thirdOption.setChecked(true);
                break;

            default:
                break;
        }
        // Spacing of 10 on the left and right and 0 on top and bottom around the view.
        builder.setView(view, 10, 0, 10, 0);

        builder.setPositiveButton(R.string.ok, new DismissDialogListener()).setOnKeyListener(
                new SearchKeyBlockListener());

        // Overrides the setCancelable(false) from the builder's creation; the later call wins, so
        // back can cancel this dialog.
        builder.setCancelable(true);

        // Created before the listeners are attached so each of them can dismiss it.
        Dialog dialog = builder.create();

        // Radio check listeners and area click listeners are both set, so choosing by the button
        // itself or by its surrounding row both take effect.
        fistOption.setOnCheckedChangeListener(new InfoOption0CheckListener(context,
                listener, dialog));

        secondOption.setOnCheckedChangeListener(new InfoOption1CheckListener(context,
                listener, dialog));

        thirdOption.setOnCheckedChangeListener(new InfoOption2CheckListener(context,
                listener, dialog));

        fistOptionArea.setOnClickListener(new InfoOption0AreaClickListener(option, context,
                listener, dialog));

        // The second area applies sort type 1 and the third area sort type 2.
        secondOptionArea.setOnClickListener(new InfoOption1AreaClickListener(option, context,
                listener, dialog));

        // Example: with stored type 1, tapping the third area runs InfoOption2AreaClickListener; 1
        // differs from 2, so it records a stats event, stores 2, calls onInfoDialogOK(2) and
        // dismisses.
        thirdOptionArea.setOnClickListener(new InfoOption2AreaClickListener(option, context,
                listener, dialog));

        dialog.show();
    }

    public static final Pattern EMAIL_PATTERN =
            Pattern
                    .compile("^[a-zA-Z0-9\\+\\.\\_\\%\\-]{1,256}"
                            + "\\@"
                            + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                            + "(" +
                            "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+$");

    /**
     * create newyear prize dialog.
     */
    public static Dialog createPrizeEntityResultDialog(final Context context,
            final int option,
            final WarningDialogListener listener, Bundle bundle) {
        Builder builder = new Builder(context);

        // Reuses the prize entry layout but hides the phone fields and the second note, leaving a
        // read-only result.
        View view = View.inflate(context, R.layout.dialog_prize_entity, null);
        TextView nameText = (TextView)view.findViewById(R.id.tv_name);
        TextView noteText = (TextView)view.findViewById(R.id.tv_note);
        TextView note1Text = (TextView)view.findViewById(R.id.tv_note1);
        MarketEditText phoneText = (MarketEditText)view.findViewById(R.id.et_phonenum);
        MarketEditText phoneText2 = (MarketEditText)view.findViewById(R.id.et_phonenum2);
        String name = bundle.getString("name");
        nameText.setText(name);
        note1Text.setVisibility(View.GONE);
        phoneText.setVisibility(View.GONE);
        phoneText2.setVisibility(View.GONE);
        // Type 1 picks the first result text; any other value, including 0 from a missing key,
        // picks the second.
        int type = bundle.getInt("type");
        if (type == 1) {
            noteText.setText(context.getString(R.string.newyear_text_one));
        } else {
            noteText.setText(context.getString(R.string.newyear_text_two));
        }
        // One neutral button, handled by WarningConfirmClickListener, is the only exit from this
        // non-cancelable dialog.
        return builder.setTitle(R.string.attention)
                .setView(view)
                .setCancelable(false)
                .setNeutralButton(R.string.ok_i_know,
                        new WarningConfirmClickListener(context, option, listener)).create();
    }
}
