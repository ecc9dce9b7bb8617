/*
 * Receives the outcome of saving a search-result image and tells the user. A saved file is
 * reported to statistics with the search keyword, announced with a toast and passed to the media
 * scanner. A failed save is reported and toasted as a failure. ScreenSearchResultSaveTask sends
 * the message from its background thread, so the toasts and the broadcast are made here on the
 * handler's thread.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.statis.StatisLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class ScreenSearchResultHandler extends Handler {

    final ScreenSearchResultGalleryActivity activity;

    ScreenSearchResultHandler(final ScreenSearchResultGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // ScreenSearchResultSaveTask posts the result with what 0, the default from
            // obtainMessage(), so it lands here. obj holds the saved File; a null obj means the
            // save failed and is reported with the fail stat and toast.
            case 0:
                {
                    File screenshotFile = (File) msg.obj;
                    if (screenshotFile != null) {
                        // The search keyword goes into the statistics extras under
                        // custom_key_word, the key both branches use.
                        Map<String, String> extra = new HashMap<String, String>();
                        extra.put("custom_key_word", activity.keyword);
                        Context context = activity.getBaseContext();
                        StatisLogger.reportEventWithInfo(context, "click_search_hd_pic_download_success",
                                StatisLogger.newDefaultTransInformation(null, activity.getIntent()).putExtras(extra));
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.save_image_success), Toast.LENGTH_SHORT).show();
                        // ACTION_MEDIA_SCANNER_SCAN_FILE for the saved file asks the media scanner
                        // to index it, so other apps can see the new image.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                .setData(Uri.fromFile(screenshotFile)));
                    } else {
                        Map<String, String> extra = new HashMap<String, String>();
                        extra.put("custom_key_word", activity.keyword);
                        Context context = activity.getBaseContext();
                        StatisLogger.reportEventWithInfo(context, "click_search_hd_pic_download_fail",
                                StatisLogger.newDefaultTransInformation(null, activity.getIntent()).putExtras(extra));
                        // A failed save shows the failure toast but sends no broadcast, since
                        // there is no file to scan.
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.save_image_fail), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Other message codes are ignored.
            default:
                break;
        }
        // The base Handler.handleMessage runs after every message, whatever its code.
        super.handleMessage(msg);
    }
}
