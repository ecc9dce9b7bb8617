/*
 * Handles a tap on a gift entry, choosing an action from the product's download state. It can
 * pause, resume, install or start a download, open the downloaded app, or claim the gift from the
 * server. A gift's status moves forward through the taps. Opening the app sets status 1, the next
 * tap with status 1 claims the gift (after a login if needed), and GiftRequestCallback sets status
 * 2 on success. Claim callbacks stay in claimCallbacks from the moment a request is sent until its
 * answer arrives.
 */
package com.ixlalor.market.gift;

import android.app.Activity;
import android.content.Context;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class GiftReceiver extends ProductDownloadManager {
    /** Claim callbacks held until their answer comes: RequestLauncher keeps its callbacks only weakly. */
    static final Set<GiftRequestCallback> claimCallbacks = new HashSet<>();

    public GiftReceiver(int srcType, int srcPage, int category, TransInformation stats) {
        super(srcType, srcPage, category, stats);
    }

    public void onGiftClick(Activity activity, ProductItem item, int position, GiftInfo info) {
        // Looked up before the status check, but not used when the gift already has status 2.
        final DownloadInfo download = DownloadActions.getDownloadInfoByItem(item, null);
        // A gift with status 2 ignores further taps entirely.
        if (info != null && info.getStatus() == 2) {
            return;
        }

        final HashMap<Long, AppDownloadItem> downloadingTasks = getDownloadingTasks();
        final StatisConfiguration conf = buildStatisConfiguration(
                item, position, this.statis);
        if (download != null) {
            // Download statuses not listed here, such as 4, 6 or 7, fall through and do nothing.
            switch (download.status) {
                case 0:
                case 1:
                    pauseDownload(activity, item, position);
                    break;
                case 2:
                case 8:
                    resumeDownload(activity, item, position);
                    break;
                case 3:
                    // Installs only when the SD card is mounted. Otherwise a toast is shown
                    // instead.
                    if (NetworkUtils.isSdCardMounted()) {
                        install(activity, download, item, position);
                    } else {
                        showNoSdcardToast(activity);
                    }
                    break;
                case 5:
                    // A product that is still in the manager's downloading tasks goes back through
                    // the size check and download path.
                    if(downloadingTasks.containsKey(item.productId)){
                        checkSizeAndDownload(activity, item, position, conf, download);
                    } else {
                        switch (download.type) {
                            case 0:
                                // Status 1 means the app was already opened from this gift, so
                                // this tap claims the gift. Any other status, including a null
                                // info, opens the app first.
                                if (info != null && info.getStatus() == 1) {
                                    receiveAfterLogin(activity, item, info, this.statis);
                                } else {
                                    receiveDownloadedGift(activity, download, info, this.statis);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        } else {
            // With no download record, the download starts first. The dialog below then appears
            // only on the first such tap, because the preference flag is cleared right after
            // showing it.
            checkSizeAndDownload(activity, item, position, conf, download);
            if (AppPreferences.isFirstDownloadInGift(activity)) {
                DialogHelper.createConfirmDialogWithTitle(activity,
                        0,
                        activity.getString(R.string.gift_dialog_title_first_download),
                        activity.getString(R.string.ok_i_know),
                        null).show();
                AppPreferences.setFirstDownloadInGift(activity, false);
            }
        }
    }

    /**
     * Sends the claim for the gift's pid with the current user id and logs the click. The callback
     * is stored before sending, so it is already held when the answer comes back.
     */
    static void receiveGift(final Context context,
                            final ProductItem item,
                            final GiftInfo info,
                            final TransInformation stats) {
        final GiftRequestCallback callback = new GiftRequestCallback(info, item, context, stats);
        final String textId = UserCenterHelper.fetchUserId(context);
        claimCallbacks.add(callback);
        RequestSender.sendUserProductPrize(callback, textId, info.getPid());

        StatisLogger.reportAdEvent(context, "click_gift_recev",
                info.getPid() + "", stats);
        StatsReporter.recordStatsAsync(context, 16376);
    }

    private static void receiveDownloadedGift(final Context context, final DownloadInfo download,
                                              final GiftInfo info, final TransInformation stats) {
        // Without a download record, neither the app opening nor the status change happens.
        if (download == null) {
            return;
        }

        DownloadActions.openProductWithStat(context, download, stats);

        if (info != null) {
            // Sets status 1 and saves it through updateGift, so the next tap on this gift takes
            // the claim path.
            info.setStatus(1);
            GiftDao.updateGift(context, info);
        }
    }

    private static void receiveAfterLogin(Activity context, ProductItem item,
                                          GiftInfo info, TransInformation stats) {
        // When the user is not logged in, the claim waits for GiftLoginListener. When the user is
        // logged in, it is sent at once.
        if (!UserCenterHelper.isLoggedIn(context)) {
            final UserCenterHelper.LoginCallback callback = new GiftLoginListener(context, item, info, stats);
            UserCenterHelper.loginWithCallback(context, callback);
        } else {
            receiveGift(context, item, info, stats);
        }
    }

    /**
     * Sends the same claim request as receiveGift, but does not log the click event or record the
     * statistic.
     */
    public static void requestGift(Context context, ProductItem item, GiftInfo info, TransInformation stats) {
        GiftRequestCallback callback = new GiftRequestCallback(info, item, context, stats);
        String textId = UserCenterHelper.fetchUserId(context);
        claimCallbacks.add(callback);
        RequestSender.sendUserProductPrize(callback, textId, info.getPid());
    }
}
