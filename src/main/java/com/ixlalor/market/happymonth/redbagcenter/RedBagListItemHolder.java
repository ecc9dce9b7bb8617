/*
 * Red bag center list row whose download-state refresh goes through ProductStatusHelper and hides
 * a view when the helper reports the download button as shown.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.content.Context;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.widget.ViewListHolder;

import java.util.HashMap;

public class RedBagListItemHolder extends ViewListHolder {

    public RedBagListItemHolder() {
        // Binds the holder to the red bag center list item layout.
        super(R.layout.red_bag_center_list_item);
    }

    @Override
    public boolean updateDownload(Context context, ProductItem productItem,
                                  HashMap<Long, AppDownloadItem> updatingList,
                                  HashMap<Long, DownloadInfo> downloadListMap, int downloadProgress) {
        // The false argument and the caller's progress value go straight to the helper; the
        // helper's boolean result is both acted on here and returned.
        boolean showDown = ProductStatusHelper.updateDownloadButton(context, productItem,
                this.tvHint, this.btn_download, this.downloadProgress, updatingList, downloadListMap, false, downloadProgress);
        if (showDown) {
            // Runs only when the helper returned true; when it returns false the view is left as
            // it was.
            this.showOrHideView(false);
        }
        return showDown;
    }
}
