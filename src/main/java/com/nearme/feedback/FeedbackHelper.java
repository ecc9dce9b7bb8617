/*
 * Static entry points for the feedback feature: opening the feedback screen, starting a network
 * diagnosis service, starting reply checking, and reading the new-reply count. Every openFeedback
 * overload ends in one of two bodies. Each of those first calls cancelNotification and then starts
 * FeedbackActivity, adding any extras supplied by the handler. enableNotify sets the shared
 * LogDispatcher log path before it starts checking, so the path is already set when checking
 * begins.
 */
package com.nearme.feedback;

import android.content.Context;
import android.content.Intent;

import com.nearme.feedback.activity.FeedbackActivity;
import com.nearme.feedback.log.LogDispatcher;
import com.nearme.feedback.service.NetLogService;
import com.nearme.feedback.util.NotificationHelper;
import com.nearme.feedback.util.ReplyCounter;

public class FeedbackHelper {

    /**
     * 打开反馈界面
     */
    public static void openFeedback(Context context, int bright, boolean isOpen, InstallSuccessHandler handler) {
        NotificationHelper helper = new NotificationHelper(context);
        helper.cancelNotification();
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("bright", bright);
        intent.putExtra("isOpen", isOpen);
        // The handler bundle is added after bright and isOpen, so a bundle holding either key
        // replaces the value set above.
        if (handler != null && handler.getExtras() != null) {
            intent.putExtras(handler.getExtras());
        }
        context.startActivity(intent);
    }

    /**
     * 打开反馈界面
     */
    public static void openFeedback(Context context, int bright, boolean isOpen) {
        openFeedback(context, bright, isOpen, null);
    }

    /**
     * 打开反馈界面
     */
    public static void openFeedback(Context context) {
        // Delegates to the handler overload, so no bright or isOpen extras are put on the intent
        // at all.
        openFeedback(context, null);
    }

    /**
     * 打开反馈界面
     */
    public static void openFeedback(Context context, InstallSuccessHandler handler) {
        NotificationHelper helper = new NotificationHelper(context);
        helper.cancelNotification();
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (handler != null && handler.getExtras() != null) {
            intent.putExtras(handler.getExtras());
        }
        context.startActivity(intent);
    }

    /**
     * 进行一次网络诊断
     *
     * @param context
     * @param address 目标服务器地址
     */
    public static void netDiag(Context context, String address) {
        Intent intent = new Intent(context, NetLogService.class);
        // The address travels to NetLogService as the "address" extra; a null address is passed
        // through unchanged.
        intent.putExtra("address", address);
        context.startService(intent);
    }

    /**
     * 开启新消息通知
     */
    public static void enableNotify(Context context) {
        // The path lies under the app's private files directory and ends with a slash; it is
        // assigned to the singleton before startChecking runs.
        LogDispatcher.getInstance().logPath = context.getFilesDir().getAbsolutePath() + "/fblog/";
        NotificationHelper helper = new NotificationHelper(context);
        helper.startChecking();
    }

    /**
     * 获取新回复数目
     */
    public static int getNewReplyCount(Context context){
        return ReplyCounter.getCount(context);
    }
}
