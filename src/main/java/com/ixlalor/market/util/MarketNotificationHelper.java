/*
 * Builds the app's notifications and keeps one ongoing notification, id 100, in step with active
 * downloads. updateDownloadNotification takes a snapshot from getActiveDownloads and asks
 * swapNotifying whether that notification was already up. It then cancels the notification when
 * nothing is active, or rebuilds it with a name list and a click broadcast. Two static values are
 * shared: downloadingTasks holds the last good snapshot and downloadNotifying holds the shown
 * flag. sendDownloadStateMessage passes download outcomes as codes to a handler on the main
 * looper, so its toasts and dialog appear on the UI thread whichever thread calls it.
 */
package com.ixlalor.market.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.notification.NotificationActionDownloading;
import com.ixlalor.market.notification.NotificationReceiver;
import com.ixlalor.market.out.PreDownloadHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MarketNotificationHelper {
	/**
	 * Bound to the main looper at class load, so messages sent from background threads are handled
	 * on the UI thread.
	 */
	static Handler handler = new MarketMessageHandler(Looper.getMainLooper());

	/**
	 * drawableId must name a bitmap drawable; any other drawable type fails the cast with
	 * ClassCastException.
	 */
	public static Notification createNotificationFromDrawable(final Context context, final int drawableId, final int smallIcon, final int normalIcon,
			final String title, final String content, final String tickerText, final PendingIntent contentIntent, final PendingIntent deleteIntent) {

		BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(drawableId);
		return createNotification(context, drawable.getBitmap(), smallIcon, normalIcon, title, content, tickerText, contentIntent, deleteIntent);
	}

	/**
	 * iconCompatResId supplies only the large bitmap; normalIcon serves as both the small icon and
	 * the legacy icon.
	 */
	public static Notification createNotificationWithIcon(final Context context, final int iconCompatResId,
			final int normalIcon, final String title, final String content, final String tickerText, final PendingIntent contentIntent,
			final PendingIntent deleteIntent) {

		return createNotificationFromDrawable(context, iconCompatResId, normalIcon, normalIcon, title, content, tickerText, contentIntent,
				deleteIntent);
	}

	/**
	 * Before Honeycomb, the legacy fields carry normalIcon and the bitmap is unused. Later, the
	 * builder's launcher small icon is overwritten by smallIcon after build. Both branches
	 * auto-cancel the notification when it is tapped.
	 */
	public static Notification createNotification(final Context context, final Bitmap bitmap, final int smallIcon, final int normalIcon,
			final String title, final String content, final String tickerText, final PendingIntent contentIntent, final PendingIntent deleteIntent) {

		Notification notification;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			notification = new Notification();
			notification.icon = normalIcon;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.tickerText = tickerText;
			notification.deleteIntent = deleteIntent;
			notification.setLatestEventInfo(context.getApplicationContext(), title, content, contentIntent);
		} else {
			NotificationCompat.Builder cp = new NotificationCompat.Builder(context).setLargeIcon(bitmap).setContentText(content).setContentTitle(title)
					.setTicker(tickerText).setContentIntent(contentIntent).setDeleteIntent(deleteIntent).setSmallIcon(R.drawable.ic_launcher_oneplus_market);
			notification = cp.build();
			notification.icon = smallIcon;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		return notification;
	}

	public static Notification createDefaultNotification(final Context context, final String title, final String content, final String tickerText,
			final PendingIntent contentIntent, final PendingIntent deleteIntent) {

		// Uses the launcher bitmap as the large icon and the completed-download icon as the status
		// icon.
		return createNotificationWithIcon(context, getAppIcon(), getCompletedIcon(), title, content, tickerText, contentIntent, deleteIntent);
	}

	/**
	 * Last successful result of getActiveDownloads, returned again when a later scan throws.
	 */
	public static ArrayList<DownloadInfo> downloadingTasks = new ArrayList<DownloadInfo>();

	public static ArrayList<DownloadInfo> getActiveDownloads() {
		// Status codes 0, 1 and 7 count as active.
		ArrayList<Integer> state = new ArrayList<Integer>();
		state.add(0);
		state.add(1);
		state.add(7);

		ArrayList<DownloadInfo> removes = new ArrayList<DownloadInfo>();

		try {
			// Iterates a shallow clone, so changes to the cache during the scan can't break
			// iteration; the unchecked cast assumes the cache is a HashMap keyed by Long.
			Object object = RecordDao.getCache().clone();
			HashMap<Long, DownloadInfo> cache = (HashMap<Long, DownloadInfo>) object;
			Set<Long> keys = cache.keySet();

			for (Long long1 : keys) {
				DownloadInfo info = cache.get(long1.longValue());
				// Packages that PreDownloadHandler reports as pending are left out of the snapshot
				// and the notification.
				if (info != null && state.contains(info.status) && !PreDownloadHandler.isPending(info.packageName)) {
					removes.add(info);
				}
			}

			downloadingTasks.clear();
			downloadingTasks.addAll(removes);

		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, the previous snapshot replaces the partial result.
			removes.clear();
			removes.addAll(downloadingTasks);
		}

		return removes;
	}

	public static void updateDownloadNotification(Context context, String ticker, boolean showTicker) {

		if (context == null) {
			return;
		}

		NotificationManager nfManager = null;

		try {
			nfManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		} catch (Exception e) {
		}
		if (nfManager == null) {
			return;
		}

		try {

			ArrayList<DownloadInfo> downloadings = getActiveDownloads();
			int size = downloadings.size();
			// Must run before the branch: it returns whether a notification was already showing
			// and updates the flag for this size.
			boolean isNotifyingTmp = swapNotifying(size);

			if (size == 0) {
				// Nothing is active, so the ongoing download notification is removed.
				nfManager.cancel(100);
			} else {
				nfManager.cancel(-1117);
				String content = "";
				int count = 0;
				StringBuilder mBuilder = new StringBuilder();

				// 最多列出三个名称，第四个起以“等”结尾
				for (DownloadInfo downloadInfo : downloadings) {
					if (downloadInfo != null) {
						count++;
						if (count <= 3) {
							mBuilder.append(downloadInfo.name);
						}
						if (count < 3) {
							mBuilder.append("、");
						}
						if (count == 4) {
							mBuilder.append("等");
							break;
						}
					}
				}

				content = mBuilder.toString();
				// Names A and B build "A、B、", and the trailing separator is cut to give "A、B".
				// Three names give "A、B、C" untouched, and four or more give "A、B、C等".
				if (count < 3) {
					content = content.substring(0, content.length() - 1);
				}

				// The title counts every active download, even when only three names are listed.
				String title = context.getString(R.string.notification_downloading_content_title_multi, size);

				ticker = (TextUtils.isEmpty(ticker)) ? title : ticker;

				// Passes true when the notification was not showing before this call, that is, on
				// the first update after a period with no active downloads.
				Intent intent = NotificationReceiver.buildClickIntent(context, new NotificationActionDownloading(!isNotifyingTmp));
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
				// its extras on each update.
				PendingIntent pdIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				Bitmap appIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher_oneplus_market))
						.getBitmap();
				Notification notification = null;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					notification = new Notification();
					notification.icon = android.R.drawable.stat_sys_download;
					// Ongoing, so the user can't swipe it away; it goes only through cancel(100).
					notification.flags |= Notification.FLAG_ONGOING_EVENT;
					if (showTicker) {
						notification.tickerText = ticker;
					}
					notification.setLatestEventInfo(context.getApplicationContext(), title, content, pdIntent);
				} else {
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setLargeIcon(appIcon).setContentText(content)
							.setContentTitle(title).setSmallIcon(R.drawable.ic_launcher_oneplus_market).setContentIntent(pdIntent);

					if (showTicker) {
						builder.setTicker(ticker);
					}

					notification = builder.build();
					// Replaces the builder's small icon after build: the animated download icon
					// when isOppoSolution is true, otherwise the system download icon.
					notification.icon = NetworkUtils.isOppoSolution() ? R.anim.stat_market_download : android.R.drawable.stat_sys_download;
					notification.flags |= Notification.FLAG_ONGOING_EVENT;
				}

				// Same id 100 as the cancel above, so each call replaces the previous
				// notification.
				nfManager.notify(100, notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showDownloadNotification(Context context, boolean showTicker) {
		updateDownloadNotification(context, null, showTicker);
	}

	/**
	 * Whether the ongoing download notification is meant to be visible; only swapNotifying reads
	 * or writes it.
	 */
	private static boolean downloadNotifying = false;

	/**
	 * 返回临时notifying的值，然后swap新值
	 */
	private synchronized static boolean swapNotifying(final int size) {
		// Synchronized so concurrent callers each get a consistent old value. For sizes 2, 3, 0, 1
		// in turn it returns false, true, false, false, because size 0 resets the flag and always
		// returns false.
		boolean old = false;
		if (size == 0) {
			downloadNotifying = false;
		} else {
			old = downloadNotifying;
			downloadNotifying = true;
		}
		return old;
	}

	/**
	 * 获取下载完成的通知栏图标
	 */
	public static int getCompletedIcon() {
		// isOppoSolution picks the custom completed icon; otherwise the system download-done icon
		// is used on every SDK level.
		return NetworkUtils.isOppoSolution() ? R.drawable.oppo_stat_sys_download_completed_status : Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? android.R.drawable.stat_sys_download_done
				: android.R.drawable.stat_sys_download_done;
	}

	/**
	 * 获取app通知栏图标
	 */
	public static int getAppIcon() {
		return R.drawable.ic_launcher_oneplus_market;
	}

	/**
	 * With no network, code 3 is sent whatever the state. Otherwise states 1 and 2 pass straight
	 * through, and state 11 is sent with info.name only while info.badPkgTryTime is positive. Any
	 * other state sends nothing, and info is read only in the state-11 case.
	 */
	public static void sendDownloadStateMessage(int state, DownloadInfo info) {

		if (!NetworkUtils.isNetworkAvailable(OPPOMarketApplication.appContext)) {
			// no network
			handler.sendEmptyMessage(3);
		} else {
			if (state == 1) {
				// show download dialog
				handler.sendEmptyMessage(1);
			} else if (state == 2) {
				handler.sendEmptyMessage(2);
			} else if (state == 11 && info.badPkgTryTime > 0) {
				// download failed, retrying
				Message msg = handler.obtainMessage();
				msg.what = 11;
				msg.obj = info.name;
				handler.sendMessage(msg);
			}
		}
	}
}
