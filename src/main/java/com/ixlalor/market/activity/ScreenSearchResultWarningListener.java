/*
 * Handles the two buttons of dialog 1 in the search-result gallery. Both buttons record a
 * statistics event tagged with the search keyword, and the event is chosen by whether the activity
 * has download info: none means the dialog offered an install, otherwise an open. Cancel only
 * closes the dialog. OK closes it, finishes the activity, and then either starts a download of the
 * product item or, for download status 5, opens the downloaded product.
 */
package com.ixlalor.market.activity;

import android.content.Context;

import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DownloadActions;

import java.util.HashMap;
import java.util.Map;

class ScreenSearchResultWarningListener implements com.ixlalor.market.util.DialogHelper.WarningDialogListener {

    final ScreenSearchResultGalleryActivity activity;

    ScreenSearchResultWarningListener(final ScreenSearchResultGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWarningDialogCancel(int id) {
        // Extras are built before the branch, so both events carry the keyword.
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("custom_key_word", activity.keyword);
        if (activity.downloadInfo == null) {
            Context context = activity.getBaseContext();
            StatisLogger.reportEventWithInfo(context, "click_search_result_type_hd_pic_dialog_install_cancerl",
                    StatisLogger.newDefaultTransInformation(null, activity.getIntent()).putExtras(extra));
        } else {
            Context context = activity.getBaseContext();
            StatisLogger.reportEventWithInfo(context, "click_search_result_type_hd_pic_dialog_open_cancerl",
                    StatisLogger.newDefaultTransInformation(null, activity.getIntent()).putExtras(extra));
        }
        activity.removeDialog(1);
    }

    @Override
    public void onWarningDialogOK(int arg0) {
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("custom_key_word", activity.keyword);
        // finish only requests that the activity close, so the download or open calls below still
        // run on it.
        activity.removeDialog(1);
        activity.finish();
        // With download info whose status is not 5, neither branch runs, and OK only closes the
        // dialog and the activity.
        if (activity.downloadInfo == null) {
            Context context = activity.getBaseContext();
            StatisLogger.reportEventWithInfo(context, "click_search_result_type_hd_pic_dialog_install_yes",
                    StatisLogger.newDefaultTransInformation(null, activity.getIntent()).putExtras(extra));
            // The download is built from productItem fields plus the activity's search position,
            // keyword and searchResultItem type.
            activity.startDownload(activity.productItem.productId, activity.productItem.cpdJson, activity.productItem.cpdId,
                    activity.productItem.cpdPositionId, activity.productItem.from, activity.productItem.fileUrl, "", activity.productItem.name,
                    activity.productItem.shortDesc, activity.productItem.iconUrl, activity.productItem.iconMd5, activity.productItem.packageName,
                    activity.productItem.versionCode, activity.productItem.resourceType, 0, "", "", 1298, 0,
                    activity.position, activity.productItem.fileSize, activity.keyword, 0, activity
                            .productItem.topCategoryId, null, activity.productItem.headerMd5, activity.productItem.categoryId, 0L, activity
                            .searchResultItem.type);
        } else if (activity.downloadInfo.status == 5) {
            Context context = activity.getBaseContext();
            StatisLogger.reportEventWithInfo(context, "click_search_result_type_hd_pic_dialog_open_yes",
                    StatisLogger.newDefaultTransInformation(null, activity.getIntent()).putExtras(extra));
            // The open event carries the search position and the downloaded item's pid as
            // relative_pid, along with the keyword.
            TransInformation information = StatisLogger.newDefaultTransInformation(null, activity.getIntent())
                    .setPosition("" + activity.position)
                    .putExtra("relative_pid", "" + activity.downloadInfo.pid)
                    .putExtras(extra);
            DownloadActions.openProductWithStat(activity, activity.downloadInfo, information);
        }
    }
}
