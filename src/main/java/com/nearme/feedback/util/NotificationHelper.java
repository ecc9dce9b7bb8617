/*
 * Shows the new-reply notification, which opens FeedbackActivity, and starts a one-shot reply
 * check whose result comes back through ReplyHandler. ReplyHandler calls showReplyNotification
 * when the check reports replies. The notification id is the resource id of the
 * "feedback_new_reply" string, so a new notification replaces the last one and cancelNotification
 * removes it.
 */
package com.nearme.feedback.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.nearme.feedback.activity.FeedbackActivity;
import com.nearme.feedback.net.ReplyCheckTask;

import java.util.Timer;

public class NotificationHelper {

    Context context;

    private NotificationManager notificationManager;

    private Intent intent;

    private String appName;

    private Bitmap largeIcon;

    private int iconRes;

    private int smallIcon;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the helper must be
     * created on a thread that has one, such as the main thread.
     */
    private Handler handler = new ReplyHandler(this);

    public NotificationHelper(Context ctx) {
        this.context = ctx;
        this.intent = new Intent(context, FeedbackActivity.class);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.appName = getAppName();
        // The same drawable id serves as both the builder's small icon and notification.icon
        // below.
        this.iconRes = ResourceUtils.getDrawableId(context, "feedback_notify_icon");
        this.smallIcon = iconRes;
        // If decoding fails, largeIcon stays null and the builder skips it.
        try {
            int largeIconRes = ResourceUtils.getDrawableId(context, "feedback_notify_icon_large");
            Resources r = context.getResources();
            this.largeIcon = BitmapFactory.decodeResource(r, largeIconRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showReplyNotification(String count) {
        int badgeNumber = 0;
        // The app name and the raw count are the two format arguments of the "feedback_new_reply"
        // string.
        String contentText = context.getString(ResourceUtils.getStringId(context, "feedback_new_reply"), appName, count);
        try {
            // "3" gives badge 3. Text that is not a number keeps the badge at 0 but still shows
            // the notification.
            badgeNumber = Integer.parseInt(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        .setContentTitle(appName)
        .setContentText(contentText)
        .setSmallIcon(this.smallIcon);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }     
        Notification notification = builder.build();
        notification.icon = iconRes;
        notification.number = badgeNumber;
        // Auto-cancel dismisses the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // each time.
        notification.contentIntent = PendingIntent.getActivity(context, 0, this.intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationManager.notify(ResourceUtils.getStringId(context, "feedback_new_reply"), notification);        
    }

    private String getAppName() {
        PackageManager pm = context.getPackageManager();
        // Stays empty if the label lookup throws, so the title becomes "".
        String appname = "";
        try{
            appname = pm.getApplicationLabel(
                    context.getApplicationInfo()).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appname;
    }

    public void startChecking() {
        // A daemon Timer with zero delay runs the check once on its own thread, and each call
        // creates a new Timer.
        new Timer(true).schedule(new ReplyCheckTask(context, handler), 0L);
    }

    public void cancelNotification() {
        notificationManager.cancel(ResourceUtils.getStringId(context, "feedback_new_reply"));
    }
}
