/*
 * Click handler for saving a search-result image. It first checks free external storage. It then
 * either reports and toasts the lack of space, or saves the image on a new thread through
 * ScreenSearchResultSaveTask.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.MarketUtils;

import java.util.HashMap;
import java.util.Map;

class ScreenSearchResultSaveListener implements View.OnClickListener {

    final ScreenSearchResultGalleryActivity activity;

    ScreenSearchResultSaveListener(ScreenSearchResultGalleryActivity activity, String url) {
        this.activity = activity;
        imageUrl = url;
    }

    @Override
    public void onClick(View view) {
        // The save needs at least 12288 KB (12 MB) of available external storage; below that no
        // thread is started.
        if (MarketUtils.getAvailableExternalKb() < 12288L) {
            Map<String, String> extra = new HashMap<String, String>();
            extra.put("custom_key_word", activity.keyword);
            Context context = activity.getBaseContext();
            StatisLogger.reportEventWithInfo(context, "click_search_hd_pic_download_no_space",
                    StatisLogger.newDefaultTransInformation(null, activity.getIntent()).putExtras(extra));
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.download_image_no_space), Toast.LENGTH_SHORT).show();
            return;
        }
        (new Thread(new ScreenSearchResultSaveTask(this))).start();
    }

    /**
     * URL of the image to save, set once in the constructor and read by
     * ScreenSearchResultSaveTask.
     */
    final String imageUrl;
}
