/*
 * Product list adapter that shows each red bag item in one of two row layouts. getItemViewType
 * picks the layout from the item's mark, cached open time, cached gift status and download state.
 * getView reuses a recycled row only when its holder fits that layout and otherwise builds a new
 * holder. Every row gets an exposure record tag and hides its divider when it is the last row.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.happymonth.RedBagInfoCache;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.view.adapter.ProductListAdapter;
import com.ixlalor.market.widget.ViewHolder;
import com.ixlalor.market.widget.ViewListHolder;

public class RedBagAdapter extends ProductListAdapter {

    public RedBagAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Reads the holder from the view's tag. A ViewListHolder fits only type 0 and a
     * RedBagProductViewHolder only type 1; any other holder counts as a match.
     */
    private boolean viewTypeMatches(View view, int requiredType) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder instanceof ViewListHolder) {
            if (requiredType == 1) {
                return false;
            }
        } else if (holder instanceof RedBagProductViewHolder && requiredType == 0) {
            return false;
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        IProductItem localItem = (IProductItem) data.get(position);
        // Type 1 is the default. It is returned early for marked items, items with a cached open
        // time, and items whose cached gift has status 1.
        int holderId = 1;
        if (localItem.isMarked()) {
            return holderId;
        }

        if (RedBagInfoCache.hasOpenTime(localItem.productId)) {
            return holderId;
        }

        GiftInfo giftInfo = RedBagCache.getRedBag(activity, localItem.productId);

        if (giftInfo != null && giftInfo.getStatus() == 1) {
            return holderId;
        }

        DownloadInfo localDownloadInfo = MarketCacheStore.getDownloadById(activity, localItem.productId);
        // When no download is stored under the product id, the lookup falls back to versionName,
        // which the fragment fills with the package name.
        if (localDownloadInfo == null && !MarketUtils.isEmptyValue(localItem.versionName)) {
            localDownloadInfo = MarketCacheStore.getDownloadWithFlag(activity, localItem.versionName, false);
        }

        if (localDownloadInfo != null) {
            // Download statuses 0, 1, 2 and 7 select type 0, and every other status selects type
            // 1. With no download record at all the type stays 1.
            switch (localDownloadInfo.status) {
            case 0:
            case 1:
            case 2:
            case 7:
                holderId = 0;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            default:
                holderId = 1;
            }
        }

        return holderId;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        IProductItem item = (IProductItem) data.get(position);
        int type = getItemViewType(position);

        // A null or mismatched convertView is dropped, so a row of the other layout is never
        // rebound with the wrong holder.
        if (convertView == null || !viewTypeMatches(convertView, type)) {
            if (convertView != null) {
                AppLog.logTimestamped("market", "position " + position + "view type not match");
            }
            view = null;
        } else {
            view = convertView;
        }

        ViewHolder viewHolder;
        if (view == null) {

            switch (type) {

            case 0:
                viewHolder = new RedBagListItemHolder();
                break;

            case 1:
                viewHolder = new RedBagProductViewHolder();
                break;
            default:
                viewHolder = null;

            }
            viewHolder.setRankRising(isRankRising());
            viewHolder.setOnClickListener(this);
            // The counter grows before each new holder is built, so every newly inflated row is
            // passed a different number.
            viewIdCounter++;
            view = viewHolder.initViewHolder(activity, viewIdCounter);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();

        }

        // The exposure record stores the item with the adapter's source position, offset and row
        // position; the fragment sets the first two to 37 and 38.
        view.setTag(R.id.tag_exposure_count,
                new ExposureRecord(item, getSourcePosition(), getOffset(), position));
        viewHolder.setView(view, position, imageLoader, item, data.size(), imageLoadingEnabled,
                DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), lastItem, selectedItem,
                mediaPlayer);

        if (viewHolder instanceof ViewListHolder) {
            ViewListHolder holder = (ViewListHolder) viewHolder;
            holder.divider.setVisibility(View.VISIBLE);
            // The divider is made visible first and then hidden only on the last row, because a
            // reused view may still have it hidden from an earlier position.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof RedBagProductViewHolder) {
            RedBagProductViewHolder holder = (RedBagProductViewHolder) viewHolder;
            holder.divider.setVisibility(View.VISIBLE);
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            }
        }

        return view;
    }

}
