/*
 * Builds the payment flow's dialogs by inflating named layouts, styles, ids and strings resolved
 * at runtime through GetResource, then fills their text views from arguments, string resources or
 * static SessionManager fields. Each button handler dismisses its dialog and then forwards a
 * caller-chosen dialogCode to the hosting BaseClientActivity through the static forwarding methods
 * below, so the activity tells dialogs apart only by that code. Key listeners attached at build
 * time decide what search and back do: search is always consumed, while back is either forwarded
 * as a cancel, left to the dialog, or used to remove the activity's current dialog. Every builder
 * returns the dialog without showing it, so the caller must call show().
 */
package com.nearme.wappay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.wappay.activity.BaseClientActivity;
import com.nearme.wappay.client.SessionManager;
import com.nearme.wappay.util.GetResource;

/**
 * Holds only static factories and forwarders and keeps no state of its own; every dialog built
 * here is set non-cancelable.
 */
public class DialogCreator {
	public DialogCreator() {

	}

	/**
	 * Single-button message dialog whose title, message and button text all come from string
	 * resource ids. The context must be a BaseClientActivity, because the click handler casts it
	 * and a plain Context would only fail when the button is pressed.
	 */
	public static Dialog createOneBnMsgDialog(final Context context,
			final int dialogCode, int titleResId, int messageResId,
			int yesResId, boolean shieldPress) {
		View content = LayoutInflater.from(context).inflate(
				GetResource.getLayoutResource(context,
						"nearmepay_dialog_standard_layout"), null);

		TextView tvTitle = (TextView) content.findViewById(GetResource
				.getIdResource(context, "dialog_standard_tv_title"));
		tvTitle.setText(context.getString(titleResId));

		TextView tvMessage = (TextView) content.findViewById(GetResource
				.getIdResource(context, "dialog_standard_tv_message"));
		tvMessage.setText(context.getString(messageResId));

		Button btYes = (Button) content.findViewById(GetResource
				.getIdResource(context, "dialog_standard_bt_yes"));
		btYes.setText(context.getString(yesResId));

		// The views are looked up before the dialog exists; the click listener captures this final
		// reference so it can dismiss the dialog it belongs to.
		final Dialog dialog = new Dialog(context, GetResource
				.getStyleResource(context, "NearMePayDialogNoTitleBarNotFloat"));
		// With setCancelable(false) the dialog's default back handling and outside touches do not
		// close it, so back only acts through a key listener installed by shieldPress or
		// removeCurrentDialog.
		dialog.setCancelable(false);
		dialog.setContentView(content);

		btYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismissal comes before the callback, so the activity handles dialogCode with
				// this dialog already closing.
				dialog.dismiss();
				dialogPositiveButtonListener((BaseClientActivity) context,
						dialogCode);
			}
		});
		// Without shieldPress no key listener is set, so back does nothing on this non-cancelable
		// dialog.
		if (shieldPress)
			shieldPress(context, dialog, dialogCode);

		return dialog;
	}
	
	

	/**
	 * Same as the resource-id variant except the message is a ready string; the title and button
	 * label still come from resource ids.
	 */
	public static Dialog createOneBnMsgDialog(final Context context,
			final int dialogCode, int titleResId, String message, int yesResId,
			boolean shieldPress) {
		View content = LayoutInflater.from(context).inflate(
				GetResource.getLayoutResource(context,
						"nearmepay_dialog_standard_layout"), null);

		TextView tvTitle = (TextView) content.findViewById(GetResource
				.getIdResource(context, "dialog_standard_tv_title"));
		tvTitle.setText(context.getString(titleResId));

		TextView tvMessage = (TextView) content.findViewById(GetResource
				.getIdResource(context, "dialog_standard_tv_message"));
		tvMessage.setText(message);

		Button btYes = (Button) content.findViewById(GetResource
				.getIdResource(context, "dialog_standard_bt_yes"));
		btYes.setText(context.getString(yesResId));

		final Dialog dialog = new Dialog(context, GetResource
				.getStyleResource(context, "NearMePayDialogNoTitleBarNotFloat"));
		dialog.setCancelable(false);
		dialog.setContentView(content);

		btYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogPositiveButtonListener((BaseClientActivity) context,
						dialogCode);
			}
		});
		if (shieldPress)
			shieldPress(context, dialog, dialogCode);

		return dialog;
	}
	
	 /**
	  * Variant taking both title and message as strings; only the button label is a resource id.
	  */
	 public static Dialog createOneBnMsgDialog(final Context context,
	            final int dialogCode, String title, String message, int yesResId,
	            boolean shieldPress) {
	        View content = LayoutInflater.from(context).inflate(
	                GetResource.getLayoutResource(context,
	                        "nearmepay_dialog_standard_layout"), null);

	        TextView tvTitle = (TextView) content.findViewById(GetResource
	                .getIdResource(context, "dialog_standard_tv_title"));
	        tvTitle.setText(title);

	        TextView tvMessage = (TextView) content.findViewById(GetResource
	                .getIdResource(context, "dialog_standard_tv_message"));
	        tvMessage.setText(message);

	        Button btYes = (Button) content.findViewById(GetResource
	                .getIdResource(context, "dialog_standard_bt_yes"));
	        btYes.setText(context.getString(yesResId));

	        final Dialog dialog = new Dialog(context, GetResource.getStyleResource(
	                context, "NearMePayDialogNoTitleBarNotFloat"));
	        dialog.setCancelable(false);
	        dialog.setContentView(content);

	        btYes.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                dialog.dismiss();
	                dialogPositiveButtonListener((BaseClientActivity) context,
	                        dialogCode);
	            }
	        });
	        if (shieldPress)
	            shieldPress(context, dialog, dialogCode);

	        return dialog;
	    }

	/**
	 * Waiting dialog with just a title and no button listeners, so it closes only when the caller
	 * dismisses it or the activity reacts to the key listener. The flag reads inversely to its
	 * name: unShield true installs shieldPress, which reports back as a cancel for dialogCode, and
	 * false installs shieldNotPress, under which back does nothing.
	 */
	public static Dialog createProgessingDialog(Context context,
			int dialogCode, int titleResId, boolean unShield) {
		View content = LayoutInflater.from(context).inflate(
				GetResource.getLayoutResource(context,
						"nearmepay_dialog_waiting_layout"), null);

		TextView tvTitle = (TextView) content.findViewById(GetResource
				.getIdResource(context, "dialog_standard_tv_title"));
		tvTitle.setText(context.getString(titleResId));

		// Uses a different style name from the message dialogs, which use the NotFloat style.
		Dialog dialog = new Dialog(context, GetResource.getStyleResource(
				context, "NearMePayDialogNoTitleBar"));
		dialog.setCancelable(false);
		dialog.setContentView(content);
		if (unShield)
			shieldPress(context, dialog, dialogCode);
		else
			shieldNotPress(context, dialog, dialogCode);
		return dialog;
	}
	
	/**
	 * String-title twin of the waiting dialog above, with the same meaning for unShield.
	 */
	public static Dialog createProgessingDialog(Context context,
	            int dialogCode, String title, boolean unShield) {
	        View content = LayoutInflater.from(context).inflate(
	                GetResource.getLayoutResource(context,
	                        "nearmepay_dialog_waiting_layout"), null);

	        TextView tvTitle = (TextView) content.findViewById(GetResource
	                .getIdResource(context, "dialog_standard_tv_title"));
	        tvTitle.setText(title);

	        Dialog dialog = new Dialog(context, GetResource.getStyleResource(
	                context, "NearMePayDialogNoTitleBar"));
	        dialog.setCancelable(false);
	        dialog.setContentView(content);
	        if (unShield)
	            shieldPress(context, dialog, dialogCode);
	        else
	            shieldNotPress(context, dialog, dialogCode);
	        return dialog;
	    }

	/**
	 * Payment confirmation dialog in its warning form, with the sad icon, colored tip text and
	 * recharge strings. Goods name and price are read from the static SessionManager fields, so
	 * SessionManager.payRequestModel must be set before this is called or the lookup throws a
	 * NullPointerException.
	 */
	public static Dialog createReChargePayDialog(final Context context,
			final int dialogCode, String accountName, String accountBalance,
			int titleResId, boolean shieldPress) {

		View content = LayoutInflater.from(context).inflate(
				GetResource.getLayoutResource(context,
						"nearmepay_dialog_reconfirm_pay_layout"), null);
		((ImageView) content.findViewById(GetResource.getIdResource(context,
				"waring_tips_iv"))).setImageResource(GetResource
				.getDrawableResource(context, "nearmepay_sad_iv"));
		TextView tv_waring_tips = (TextView) content.findViewById(GetResource
				.getIdResource(context, "waring_tips"));
		// Color.rgb(191, 52, 52) gives a red tone; the reconfirm variant uses gray 73, 73, 73 on
		// the same layout.
		tv_waring_tips.setTextColor(Color.rgb(191, 52, 52));
		// After the tip, the price view shows pay_goods_price followed by a fixed two-character
		// suffix, so a price of 6 shows as 6 followed by that suffix.
		tv_waring_tips.setText(GetResource.getStringResource(context,
				"nearmepay_dialog_recharge_waring_tips"));

		((TextView) content.findViewById(GetResource.getIdResource(context,
				"dialog_reconfirm_goods_name_tv")))
				.setText(SessionManager.payRequestModel.getGoodsName());
		((TextView) content.findViewById(GetResource.getIdResource(context,
				"dialog_reconfirm_goods_price_tv")))
				.setText(SessionManager.pay_goods_price + "\u53ef\u5e01");
		((TextView) content.findViewById(GetResource.getIdResource(context,
				"dialog_reconfirm_account_name_tv"))).setText(accountName);
		((TextView) content.findViewById(GetResource.getIdResource(context,
				"dialog_reconfirm_account_balance_tv")))
				.setText(accountBalance);

		// The confirm label is resolved by resource name through getStringResource, not passed in
		// as an id like the message dialogs' labels.
		Button btYes = (Button) content.findViewById(GetResource
				.getIdResource(context, "dialog_reconfirm_sure_bn"));
		btYes.setText(GetResource.getStringResource(context,
				"nearmepay_dialog_recharge_sure"));
		// The close icon serves as the negative choice: it dismisses the dialog and calls
		// dialogNegativeButtonListener with the same dialogCode, so the activity tells confirm
		// from close only by which callback fires.
		ImageView iv_dialog_close_bn = (ImageView) content
				.findViewById(GetResource.getIdResource(context,
						"dialog_reconfirm_close_bn"));
		final Dialog dialog = new Dialog(context, GetResource.getStyleResource(
				context, "NearMePayDialogNoTitleBarNotFloat"));
		dialog.setCancelable(false);
		dialog.setContentView(content);

		btYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogPositiveButtonListener((BaseClientActivity) context,
						dialogCode);
			}
		});

		iv_dialog_close_bn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogNegativeButtonListener((BaseClientActivity) context,
						dialogCode);
			}
		});

		if (shieldPress)
			shieldPress(context, dialog, dialogCode);

		return dialog;
	}

	/**
	 * Same layout as createReChargePayDialog in its normal form, with the happy icon, gray tip
	 * text and reconfirm strings; the SessionManager precondition and the close-as-negative wiring
	 * are the same.
	 */
	public static Dialog createReConfirmPayDialog(final Context context,
			final int dialogCode, String accountName, String accountBalance,
			int titleResId, boolean shieldPress) {
		View content = LayoutInflater.from(context).inflate(
				GetResource.getLayoutResource(context,
						"nearmepay_dialog_reconfirm_pay_layout"), null);
		((ImageView) content.findViewById(GetResource.getIdResource(context,
				"waring_tips_iv"))).setImageResource(GetResource
				.getDrawableResource(context, "nearmepay_happy_iv"));
		TextView tv_waring_tips = (TextView) content.findViewById(GetResource
				.getIdResource(context, "waring_tips"));
		tv_waring_tips.setTextColor(Color.rgb(73, 73, 73));
		tv_waring_tips.setText(GetResource.getStringResource(context,
				"nearmepay_dialog_reconfirm_waring_tips"));

		((TextView) content.findViewById(GetResource.getIdResource(context,
				"dialog_reconfirm_goods_name_tv")))
				.setText(SessionManager.payRequestModel.getGoodsName());
		((TextView) content.findViewById(GetResource.getIdResource(context,
				"dialog_reconfirm_goods_price_tv")))
				.setText(SessionManager.pay_goods_price + "\u53ef\u5e01");
		((TextView) content.findViewById(GetResource.getIdResource(context,
				"dialog_reconfirm_account_name_tv"))).setText(accountName);
		((TextView) content.findViewById(GetResource.getIdResource(context,
				"dialog_reconfirm_account_balance_tv")))
				.setText(accountBalance);

		Button btYes = (Button) content.findViewById(GetResource
				.getIdResource(context, "dialog_reconfirm_sure_bn"));
		btYes.setText(GetResource.getStringResource(context,
				"nearmepay_dialog_reconfirm_sure"));
		ImageView iv_dialog_close_bn = (ImageView) content
				.findViewById(GetResource.getIdResource(context,
						"dialog_reconfirm_close_bn"));
		final Dialog dialog = new Dialog(context, GetResource.getStyleResource(
				context, "NearMePayDialogNoTitleBarNotFloat"));
		dialog.setCancelable(false);
		dialog.setContentView(content);
		btYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogPositiveButtonListener((BaseClientActivity) context,
						dialogCode);
			}
		});
		iv_dialog_close_bn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogNegativeButtonListener((BaseClientActivity) context,
						dialogCode);
			}
		});

		if (shieldPress)
			shieldPress(context, dialog, dialogCode);

		return dialog;
	}

	/**
	 * Two-button message dialog built on the same standard layout as the one-button versions.
	 */
	public static Dialog createTwoBnMsgDialog(final Context context,
			final int dialogCode, int titleResId, int messageResId,
			int yesResId, int noResId, boolean shieldPress) {
		View content = LayoutInflater.from(context).inflate(
				GetResource.getLayoutResource(context,
						"nearmepay_dialog_standard_layout"), null);

		TextView tvTitle = (TextView) content.findViewById(GetResource
				.getIdResource(context, "dialog_standard_tv_title"));
		tvTitle.setText(context.getString(titleResId));

		TextView tvMessage = (TextView) content.findViewById(GetResource
				.getIdResource(context, "dialog_standard_tv_message"));
		tvMessage.setText(context.getString(messageResId));

		Button btYes = (Button) content.findViewById(GetResource
				.getIdResource(context, "dialog_standard_bt_yes"));
		btYes.setText(context.getString(yesResId));

		Button btNo = (Button) content.findViewById(GetResource.getIdResource(
				context, "dialog_standard_bt_no"));
		btNo.setText(context.getString(noResId));

		// The no button is set VISIBLE explicitly here; the one-button builders leave its
		// visibility as the layout declares it.
		btNo.setVisibility(View.VISIBLE);

		final Dialog dialog = new Dialog(context, GetResource
				.getStyleResource(context, "NearMePayDialogNoTitleBarNotFloat"));
		dialog.setCancelable(false);
		dialog.setContentView(content);

		btYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogPositiveButtonListener((BaseClientActivity) context,
						dialogCode);
			}
		});

		// Both buttons dismiss before forwarding: yes maps to the positive callback and no to the
		// negative, each with the same dialogCode.
		btNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialogNegativeButtonListener((BaseClientActivity) context,
						dialogCode);
			}
		});

		if (shieldPress)
			shieldPress(context, dialog, dialogCode);

		return dialog;
	}
	
	/**
	 * Same as the two-button builder above, but the message is passed as a string.
	 */
	public static Dialog createTwoBnMsgDialog(final Context context,
            final int dialogCode, int titleResId, String message,
            int yesResId, int noResId, boolean shieldPress) {
        View content = LayoutInflater.from(context).inflate(
                GetResource.getLayoutResource(context,
                        "nearmepay_dialog_standard_layout"), null);

        TextView tvTitle = (TextView) content.findViewById(GetResource
                .getIdResource(context, "dialog_standard_tv_title"));
        tvTitle.setText(context.getString(titleResId));

        TextView tvMessage = (TextView) content.findViewById(GetResource
                .getIdResource(context, "dialog_standard_tv_message"));
        tvMessage.setText(message);

        Button btYes = (Button) content.findViewById(GetResource
                .getIdResource(context, "dialog_standard_bt_yes"));
        btYes.setText(context.getString(yesResId));

        Button btNo = (Button) content.findViewById(GetResource.getIdResource(
                context, "dialog_standard_bt_no"));
        btNo.setText(context.getString(noResId));

        btNo.setVisibility(View.VISIBLE);

        final Dialog dialog = new Dialog(context, GetResource
                .getStyleResource(context, "NearMePayDialogNoTitleBarNotFloat"));
        dialog.setCancelable(false);
        dialog.setContentView(content);

        btYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                dialogPositiveButtonListener((BaseClientActivity) context,
                        dialogCode);
            }
        });

        btNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                dialogNegativeButtonListener((BaseClientActivity) context,
                        dialogCode);
            }
        });

        if (shieldPress)
            shieldPress(context, dialog, dialogCode);

        return dialog;
    }

	/**
	 * Each forwarder here null-checks the activity and passes dialogCode to the same-named method
	 * on BaseClientActivity, so a null activity makes the call a no-op rather than a crash.
	 */
	public static void dialogCancelListener(BaseClientActivity activity,
			int dialogCode) {
		if (activity != null)
			activity.dialogCancelListener(dialogCode);
	}

	public static void dialogNegativeButtonListener(BaseClientActivity activity,
			int dialogCode) {
		if (activity != null)
			activity.dialogNegativeButtonListener(dialogCode);
	}

	/**
	 * The overloads taking contentView pass that view to the activity unchanged along with
	 * dialogCode.
	 */
	public static void dialogNegativeButtonListener(BaseClientActivity activity,
			int dialogCode, View contentView) {
		if (activity != null)
			activity.dialogNegativeButtonListener(dialogCode, contentView);
	}

	public static void dialogNeutralButtonListener(BaseClientActivity activity,
			int dialogCode) {
		if (activity != null)
			activity.dialogNeutralButtonListener(dialogCode);
	}

	public static void dialogNeutralButtonListener(BaseClientActivity activity,
			int dialogCode, View contentView) {
		if (activity != null)
			activity.dialogNeutralButtonListener(dialogCode, contentView);
	}

	public static void dialogPositiveButtonListener(BaseClientActivity activity,
			int dialogCode) {
		if (activity != null)
			activity.dialogPositiveButtonListener(dialogCode);
	}

	public static void dialogPositiveButtonListener(BaseClientActivity activity,
			int dialogCode, View contentView) {
		if (activity != null)
			activity.dialogPositiveButtonListener(dialogCode, contentView);
	}

	/**
	 * Because a Dialog holds a single OnKeyListener, calling this replaces whatever listener a
	 * builder installed, so applying it after shieldPress drops the cancel forwarding. The context
	 * must be a BaseClientActivity, since the back branch casts it.
	 */
	public static void removeCurrentDialog(Dialog dialog, final Context context) {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent arg2) {
				boolean change = false;
				// Returning true consumes the first search press so the
				// search key cannot act while the dialog is shown. Repeats, with a repeat count
				// above 0, fall through and return false.
				if (keyCode == KeyEvent.KEYCODE_SEARCH && arg2.getRepeatCount() == 0) {
					change = true;
					return change;
				}
				// On back, the activity removes whichever dialog it reports as
				// current, which is not necessarily the one this listener is on.
				if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0) {
					((BaseClientActivity) context)
							.removeMyDialog(((BaseClientActivity) context)
									.getCurrentDialog());
					// Returning false after the removal leaves the event to the dialog, whose own
					// back handling does nothing because it is not cancelable.
					change = false;
					return change;
				} else {
					return change;
				}
			}
		});
	}

	/**
	 * Listener for dialogs whose back key should do nothing: search is consumed, and back returns
	 * false so the dialog's own handling runs, which closes nothing because every builder sets
	 * setCancelable(false). Both the back branch and the final else return false, so a back event
	 * and any other key are treated alike.
	 */
	private static void shieldNotPress(final Context context, Dialog dialog,
			final int dialogCode) {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent arg2) {
				boolean change = false;
				if (keyCode == KeyEvent.KEYCODE_SEARCH && arg2.getRepeatCount() == 0) {
					change = true;
					return change;
				}
				if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0) {
					change = false;
					return change;
				} else {
					return change;
				}
			}
		});
	}

	/**
	 * Listener that consumes back by returning true and reports it through dialogCancelListener,
	 * using the dialogCode captured when the dialog was built. The dialog stays open unless the
	 * activity dismisses it, and held keys with a repeat count above 0 fall through and return
	 * false.
	 */
	private static void shieldPress(final Context context, Dialog dialog,
			final int dialogCode) {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent arg2) {
				boolean change = false;
				if (keyCode == KeyEvent.KEYCODE_SEARCH && arg2.getRepeatCount() == 0) {
					change = true;
					return change;
				}
				if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0) {
					change = true;
					// The cast requires the build-time context to be a BaseClientActivity; any
					// other Context fails here on the first back press instead of when the dialog
					// is built.
					DialogCreator.dialogCancelListener(
							(BaseClientActivity) context, dialogCode);
					return change;
				} else {
					return change;
				}
			}
		});
	}
}
