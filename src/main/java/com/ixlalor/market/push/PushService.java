/*
 * Stores push records and turns them into notifications. `startRefresh` and `startWithMessage`
 * start the service with `CMD_REFRESH`; `onStartCommand` hands each intent to a
 * `PushCommandThread`, which saves any attached message and calls `processPendingMessages` under a
 * class lock, or reports a dismissal on `CMD_ACK`. Each pass deletes expired records, then
 * `showNotification` posts the rest and deletes each one it posts. A tap goes through
 * `createContentIntent` to `PushBridgeActivity`, and dismissing sends `CMD_ACK` back here.
 * `finishService` sets `stopped`, which makes `onDestroy` ask for a delayed process quit.
 */
package com.ixlalor.market.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.ProductTabSlideActivity;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;

import java.util.List;

public class PushService extends Service {
	/**
	 * The only accepted `showType` values; `buildNotification` deletes any record with another
	 * value.
	 */
	private static final int SHOW_TYPE_BIG = 1;
	private static final int SHOW_TYPE_MIN = 2;
	/**
	 * Values of `EXTRA_KEY_CMD`. `CMD_ACK` arrives through the notification's delete intent.
	 */
	static final int CMD_REFRESH = 1;
	static final int CMD_ACK = 2;
	static final String EXTRA_KEY_CMD = "extra.key.cmd";
	static final String EXTRA_KEY_COMMENT = "extra.key.comment";

	NotificationManager notificationManager;
	AsyncImageLoader imageLoader;
	Context context;
	/**
	 * Set by `finishService`, reset in `onCreate`, and read and cleared in `onDestroy`.
	 */
	public boolean stopped = false;

	/**
	 * Builds the extras `PushBridgeActivity` and its target read, starting from `pushType` and
	 * then adding the extras common to every type. `isDownload` only affects types 1 and 2, plus
	 * the request code.
	 */
	private PendingIntent createContentIntent(PushMessage message, boolean isDownload) {
		if (message == null) {
			return null;
		}
		Intent intent = new Intent(getApplicationContext(), PushBridgeActivity.class);

		// Unlisted types get only the common extras added after the switch.
		switch (message.pushType) {
			case 7:
				intent.putExtra("extra.key.back_to_mainmenu", true);
				break;
			case 11:
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
			case 3:
				intent.putExtra("extra.key.intent.view.from", 2);
				intent.putExtra("extra.key.category.id", (int) message.resourceId);
				intent.putExtra("extra.key.category.name", message.resourceName);
				break;
			case 9:
				intent.putExtra("extra.key.category.id", (int) message.resourceId);
				intent.putExtra("extra.key.category.name", message.resourceName);
				break;
			case 4:
				intent.putExtra("extra.key.name", message.resourceName);
				intent.putExtra("extra.key.title", message.resourceName);
				intent.putExtra("extra.key.is.show.custom.view", true);
				break;
			case 5:
			case 6:
				intent.putExtra("extra.key.name", message.resourceName);
				break;
			case 8:
				intent.putExtra("extra.key.card.style.topic.id", message.resourceId);
				intent.putExtra("extra.key.category.name", message.resourceName);
				break;
			case 12:
				intent.putExtra("isFromExternal", true);
				break;
			case 1:
			case 2: {
				ProductItem item = new ProductItem();
				item.productId = message.resourceId;
				intent.putExtra("extra.key.product.item", (Parcelable) item);
				intent.putExtra("extra.key.productdetail_start_with_download", isDownload);
				break;
			}
			case 13: {
				intent.putExtra("extra.key.activity.center.type", 1);
				break;
			}
			case 17: {
				// A `fisCate` of 7 selects the "application" tab and anything else selects "game";
				// type 17 opens sub tab "0" and type 14 opens "1".
				if (7 == message.fisCate) {
					intent.putExtra("out_mainmenu_tab", "application");
				} else {
					intent.putExtra("out_mainmenu_tab", "game");
				}
				intent.putExtra("out_sub_tab", "0");
				break;
			}
			case 14: {
				if (7 == message.fisCate) {
					intent.putExtra("out_mainmenu_tab", "application");
				} else {
					intent.putExtra("out_mainmenu_tab", "game");
				}
				intent.putExtra("out_sub_tab", "1");
				break;
			}
			case 18: {
				intent.putExtra("out_mainmenu_tab", "rank");
				intent.putExtra("out_sub_tab", message.rankKey);
				break;
			}
			case 15:
			case 16: {
				String tabKey = 7 == message.fisCate ? "app"
						: "game";
				int secCate = message.sedCate;
				int thdCate = message.thdCate;
				// Replaces the intent with the target's own, then points it back at the bridge, so
				// its extras pass through the bridge's copy to `ProductTabSlideActivity`.
				intent = ProductTabSlideActivity.newIntent(getApplicationContext(), tabKey, message.resourceName, secCate, thdCate);
				intent.setClass(getApplicationContext(), PushBridgeActivity.class);
				break;
			}
		}
		intent.putExtra("extra.key.type", message.pushType);
		intent.putExtra("extra.key.url", message.webUrl);

		// `setFlags` replaces any flag set earlier in this method; only `RESET_TASK_IF_NEEDED` is
		// added on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.putExtra("extra.key.personal.recommend", true);

		DownloadActions.copyFromExtrasIndex(new Intent(), intent, 1102);

		intent.putExtra("extra.key.path_nodes", "PUSH");

		intent.putExtra("extra.key.push.id", message.id);

		intent.putExtra("extra.key.enter.category", message.id);
		// For example, message id 5 gets request code 10 for the body and 11 for the min-style
		// button.
		intent.putExtra("extra.key.global.id", message.globalId);
		// PendingIntents that differ only in extras count as the same, so each message's body and
		// download button get request codes of their own, from the id the notification is posted
		// under; FLAG_UPDATE_CURRENT then only rewrites that message's own extras.
		return PendingIntent.getActivity(context, message.id * 2 + (isDownload ? 1 : 0), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Carries no message, so the worker thread only runs a pass over already stored records.
	 */
	public static void startRefresh(Context context) {
		Intent intent = new Intent(context.getApplicationContext(), PushService.class);
		intent.putExtra(EXTRA_KEY_CMD, CMD_REFRESH);
		context.startService(intent);
	}

	public static void startWithMessage(Context context, PushMessage message) {
		Intent intent = new Intent(context.getApplicationContext(), PushService.class);
		intent.putExtra(EXTRA_KEY_COMMENT, message.toJson());
		intent.putExtra(EXTRA_KEY_CMD, CMD_REFRESH);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.logTimestamped("push", "PushService onStartCommand:-----------");
		// One thread per start request. The thread tolerates a null intent and calls
		// `finishService` when it is done.
		new PushCommandThread(this, intent).start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * For `pushType` 2, a stored download with status 5 whose pid is absent from
	 * `DownloadService`'s source map returns early without deleting. The record stays stored for a
	 * later pass until it expires.
	 */
	private void showNotification(PushMessage message) {
		if (message.pushType == 2) {
			DownloadInfo info = MarketCacheStore.getDownload(getApplicationContext(), message.pkgName);
			if (info != null && info.status == 5 && !DownloadService.getSourceInfoMap().containsKey(info.pid)) {
				AppLog.logTimestamped("push", "要通知的软件在此手机上还没有更新，暂不显示");
				return;
			}
		}

		// Null only for an unaccepted `showType`, and `buildNotification` has already deleted that
		// record.
		Notification notification = buildNotification(message);
		if (notification != null) {
			// 曝光报告
			StatsReporter.reportPlatformPush(2, message.globalId);
			// statistics report
			StatisLogger.reportTabLaunch(getApplicationContext(), message.globalId, "push_show");
			try {
				// Posted under `message.id`, so a later message with the same id replaces this
				// notification.
				notificationManager.notify(message.id, notification);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppLog.logTimestamped("push", "显示通知：" + message.id + message.name);
			// Runs even when `notify` threw, so a failed post is not retried.
			removeMessage(message);
		}
	}

	/**
	 * Called at the end of each pass and again by the worker thread after it finishes.
	 */
	final void finishService() {
		stopped = true;
		stopSelf();
	}

	/**
	 * Callers hold the `PushService.class` lock. The first read deletes records whose `endTime`
	 * has passed, and the second read returns only what remains. For example, a record with
	 * `endTime` 0 is always gone before the second read.
	 */
	final void processPendingMessages() {
		List<PushMessage> expiredList = MarketCacheStore.getPushRecords(getApplicationContext());
		for (PushMessage message : expiredList) {
			if (System.currentTimeMillis() > message.endTime) {
				MarketCacheStore.deleteExposureByPid(
						getApplicationContext(), message.id);
			}
		}

		List<PushMessage> msgs = MarketCacheStore.getPushRecords(getApplicationContext());
		if (msgs.size() == 0) {
			AppLog.logTimestamped("push", "没有要显示的push");
		}

		for (PushMessage message : msgs) {
			showNotification(message);
		}
		finishService();
	}

	private void removeMessage(PushMessage message) {
		MarketCacheStore.deleteExposureByPid(getApplicationContext(), message.id);
	}

	/**
	 * Returns a notification whose tap opens the bridge and whose dismissal starts this service
	 * with `CMD_ACK`.
	 */
	private Notification buildNotification(PushMessage message) {
		Notification n = null;

		if (message.showType != SHOW_TYPE_MIN && message.showType != SHOW_TYPE_BIG) {
			removeMessage(message);
			return null;
		}

		PendingIntent pItem = createContentIntent(message, false);

		Intent deleteReceiverIntent = new Intent(getApplicationContext(), PushService.class);
		deleteReceiverIntent.putExtra(EXTRA_KEY_CMD, CMD_ACK);
		deleteReceiverIntent.putExtra("extra.key.global.id", message.globalId);
		// Request code `message.id` keeps each message's delete intent apart from the others.
		PendingIntent pDeleteReceiverIntent = PendingIntent.getService(getApplicationContext(), message.id, deleteReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Bitmap iconBitmap = null;

		// Falls back to the launcher bitmap when the URL is empty or `loadBitmap` returns null.
		if (TextUtils.isEmpty(message.iconUrl)) {
			iconBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher_oneplus_market)).getBitmap();
		} else {
			iconBitmap = imageLoader.loadBitmap(message.iconUrl);
			if (iconBitmap == null) {
				iconBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher_oneplus_market)).getBitmap();
			}
		}
		String contentTitle = "";
		String contentText = "";
		String ticker = "";
		// A min-style message leaves the standard title and text empty; its text shows only in the
		// custom layout below.
		if (message.showType == SHOW_TYPE_MIN) {
			contentTitle = "";
			contentText = "";
		} else if (message.showType == SHOW_TYPE_BIG) {
			contentTitle = message.title;
			contentText = message.content;
		}
		ticker = message.ticker;
		// Before Honeycomb the legacy `Notification` fields are used; newer versions use
		// `NotificationCompat`.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			n = new Notification();
			n.icon = R.drawable.ic_launcher_oneplus_market;
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			n.tickerText = ticker;
			n.setLatestEventInfo(getApplicationContext(), MarketUtils.fromHtmlNoImage(contentTitle), MarketUtils.fromHtmlNoImage(contentText), pItem);
			n.deleteIntent = pDeleteReceiverIntent;
		} else {
			NotificationCompat.Builder nbuilder = new NotificationCompat.Builder(getApplicationContext());

			nbuilder.setLargeIcon(iconBitmap)
					.setContentText(MarketUtils.fromHtmlNoImage(contentText))
					.setContentTitle(MarketUtils.fromHtmlNoImage(contentTitle))
					.setTicker(ticker)
					.setContentIntent(pItem)
					.setDeleteIntent(pDeleteReceiverIntent);
			// Only the big style sets a small icon on the builder, and `n.icon` is overwritten
			// after `build()` either way.
			if (message.showType == SHOW_TYPE_MIN) {
				nbuilder.setWhen(0);
			} else if (message.showType == SHOW_TYPE_BIG) {
				if (NetworkUtils.getRomType(getApplicationContext()) == 0) {
					nbuilder.setSmallIcon(R.drawable.ic_notification_stat);
				} else {
					nbuilder.setSmallIcon(R.drawable.ic_launcher_oneplus_market);
				}
			}
			n = nbuilder.build();
			n.icon = R.drawable.ic_notification_stat;
			n.flags |= Notification.FLAG_AUTO_CANCEL;
		}

		// `ll_btn` becomes a download button for the min style and is hidden for the big style.
		RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.notification_push);
		views.setViewVisibility(R.id.ll_icon_type, View.VISIBLE);
		views.setViewVisibility(R.id.iv_push_img, View.GONE);
		if (message.showType == SHOW_TYPE_MIN) {
			views.setViewVisibility(R.id.ll_btn, View.VISIBLE);
			// The button has its own request code and sets productdetail_start_with_download to
			// true, which matters for pushType 1 and 2.
			views.setOnClickPendingIntent(R.id.ll_btn, createContentIntent(message, true));
			views.setTextViewText(R.id.tv_btn, message.btnText);

			if (NetworkUtils.getRomType(getApplicationContext()) == 0) {
				views.setViewVisibility(R.id.tv_blank, View.GONE);
				views.setInt(R.id.rl_root, "setBackgroundColor", Color.parseColor("#4b4b4b"));
			}
		} else if (message.showType == SHOW_TYPE_BIG) {
			views.setViewVisibility(R.id.ll_btn, View.INVISIBLE);
			views.setOnClickPendingIntent(R.id.ll_btn, null);
		}

		views.setTextViewText(R.id.tv_title, MarketUtils.fromHtmlNoImage(message.title));
		views.setTextViewText(R.id.tv_content, MarketUtils.fromHtmlNoImage(message.content));
		// Only the min style installs the custom layout as the content view.
		if (message.showType == SHOW_TYPE_MIN) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				views.setViewVisibility(R.id.iv_icon, View.VISIBLE);
				// The icon is scaled to 42 dp by 42 dp.
				views.setBitmap(R.id.iv_icon, "setImageBitmap", MarketUtils.scaleBitmap(iconBitmap, ProductViewHelper.dipToPx(getApplicationContext(), 42.0F),
						ProductViewHelper.dipToPx(getApplicationContext(), 42.0F)));
				n.contentView = views;
			} else {
				// On Honeycomb and later, the builder's own content view is nested into
				// `icon_area` and the custom layout then replaces it.
				views.addView(R.id.icon_area, n.contentView);
				n.contentView = views;
			}
		}
		return n;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// `createContentIntent` and `buildNotification` use this context.
		context = this;
		stopped = false;
		imageLoader = new AsyncImageLoader(context);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		AppLog.logTimestamped("push", "push service stop");
		SimpleObjectRegistry.getInstance().unregister("PushService");
		// Only a service that passed through `finishService` triggers the delayed process quit.
		if (stopped) {
			stopped = false;
			MarketUtils.quitProcessDelayed(getApplicationContext(), "PushService: onDestroy");
		}
		super.onDestroy();
	}
}
