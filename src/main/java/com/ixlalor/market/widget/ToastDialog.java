/*
 * Builds an alert dialog warning that storage space is short. It has a main message, a
 * sub-message, a cancel button and an optional jump button that opens either the download manager
 * screen or the move-applications screen. All setup happens in the constructor, using a weakly
 * held Activity. If that Activity is already gone, dialog stays null and show and isShowing do
 * nothing. show displays the dialog and schedules a handler message that dismisses it after five
 * seconds if the Activity is still alive. Stats events are recorded only when tab is 1.
 */
package com.ixlalor.market.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.activity.MoveApplicationsActivity;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;

import java.lang.ref.WeakReference;

public class ToastDialog {
    Dialog dialog;
    WeakReference<Activity> mWeak = null;

    /**
     * isInnerSdcard picks both the button and sub-message texts and which screen the jump opens. A
     * non-empty showMsg replaces the default message. tab selects the default message and is
     * forwarded as the "tab" extra.
     */
    public ToastDialog(WeakReference<Activity> weak, boolean showbtnJump, boolean isInnerSdcard,
            String showMsg, final int tab) {
        mWeak = weak;
        Activity activity = mWeak.get();
        if (activity == null) {
            return;
        }
        final Context ctx = activity;
        final String message;
        String btnTxt;
        String btnMsg;

        final boolean isDownloadManager = isInnerSdcard;
        View dialogView = View.inflate(ctx, R.layout.notify_no_enough_space_toast_layout, null);
        // The default text is the internal-storage message when isInnerSdcard is true or tab is 1.
        // Otherwise it is the SD-card message; for example, isInnerSdcard false with tab 2 gives
        // the SD-card text.
        if (MarketUtils.isEmptyValue(showMsg)) {
            if (isDownloadManager || tab == 1) {
                message = ctx.getResources().getString(
                        R.string.move_application_no_enough_space_msg);
            } else {
                message = ctx.getResources().getString(
                        R.string.move_application_sd_no_enough_space_msg);
            }
        } else {
            message = showMsg;
        }
        TextView tv = (TextView) dialogView.findViewById(R.id.tv_msg);
        tv.setText(message);
        TextView tvMsgSub = (TextView) dialogView.findViewById(R.id.tv_msg_sub);
        if (isInnerSdcard) {
            btnTxt = ctx.getResources().getString(R.string.move_application_no_enough_space_btn2);
            btnMsg = ctx.getResources().getString(R.string.move_application_no_enough_space_msg_sub);
        } else {
            btnTxt = ctx.getResources().getString(R.string.move_application_no_enough_space_btn1);
            btnMsg = ctx.getResources().getString(R.string.move_application_sd_no_enough_space_msg_sub);
        }
        tvMsgSub.setText(btnMsg);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setCancelable(true);
        builder.setTitle(R.string.attention);
        builder.setView(dialogView);
        dialog = builder.create();
        // On Android this window type needs the system alert window permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // Sets no horizontal offset and a vertical offset of 200 on the window's attributes
        // object.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.horizontalMargin = 0f;
        lp.x = 0;
        lp.y = 200;
        Button btnJump = (Button) dialogView.findViewById(R.id.btn_jump);
        btnJump.setText(btnTxt);
        // The jump button starts the chosen activity and then dismisses the dialog without
        // clearing it. If the activity is not found, it dismisses the dialog and nulls the field.
        if (showbtnJump) {
            btnJump.setVisibility(View.VISIBLE);
            btnJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tab == 1) {
                        StatsReporter.recordStatsAsync(ctx, 15905);
                    }
                    try {
                        if (isDownloadManager) {
                            Intent intent = new Intent(ctx, ManagerDownloadActivity.class);
                            ctx.startActivity(intent);
                        } else {
                            Intent intent = new Intent(ctx, MoveApplicationsActivity.class);
                            intent.putExtra("tab", tab);
                            ctx.startActivity(intent);
                        }
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    } catch (ActivityNotFoundException e) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }
            });
        } else {
            try {
                // The button is hidden in this case; its listener only dismisses the dialog and
                // clears it.
                btnJump.setVisibility(View.GONE);
                btnJump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
        try {
            // Cancel dismisses the dialog and nulls the field, after which show and isShowing no
            // longer act on it.
            Button btnBack = (Button) dialogView.findViewById(R.id.btn_cancle);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
        } catch (Exception e) {
        }

        // This event is recorded when the object is constructed, before and regardless of whether
        // show is ever called.
        if (tab == 1) {
            StatsReporter.recordStatsAsync(ctx, 15904);
        }

    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // The handler check guards against show being called from the constructor chain before the
        // field initializer has run.
        if (dialog != null && !dialog.isShowing() && handler != null) {
            dialog.show();
            // dismiss automatically after five seconds
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so ToastDialog must be
     * created on a Looper thread. The handler dismisses only while the Activity is alive and not
     * finishing; otherwise it leaves the dialog untouched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Activity activity = mWeak.get();
            if (activity != null && !activity.isFinishing()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
            super.handleMessage(msg);
        }
    };
}
