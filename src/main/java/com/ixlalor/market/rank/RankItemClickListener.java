/*
 * Routes taps on rank list rows by the id of the tapped view. Download-related views pass the
 * item, the download service's maps, the position and the icon view to handleItemAction. Any other
 * view calls reloadPage with the position.
 */
package com.ixlalor.market.rank;

import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.ProductViewHelper;

class RankItemClickListener implements AdapterView.OnItemClickListener {
    final RankListFragment owner;

    RankItemClickListener(RankListFragment rankListFragment) {
        this.owner = rankListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        ProductItem entry = null;
        // If the lookup fails, for example because the position is past the end of the data, entry
        // stays null and the tap is ignored.
        try {
            entry = (ProductItem) owner.adapter.getData().get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entry != null) {
            AppLog.logTimestamped("market_listview", "on click :  id:  " + id + "  position: " + position + "  view: " + view.getClass().toString());
            switch (view.getId()) {
                case R.id.tv_hint:
                case R.id.btn_download:
                case R.id.layout_download:
                    owner.handleItemAction(entry, DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), position, ProductViewHelper.findIconView(view));
                    break;
                case R.id.iv_icon:
                    if (entry.itemType == 2) {
                    }
                    break;
                default:
                    owner.reloadPage(position);
                    break;
            }
        }
    }
}
