/*
 * Backs the search recommendation list. getView builds or reuses a row holder and binds the
 * product's name, VIP badge, status image, icon and download button. It also tags the row with
 * exposure data. Row clicks go through PositionClickListener to the listener given to
 * setItemClickListener. The hint button instead uses the holder's click listener, which getView
 * sets to this adapter. getPositionById maps a product id back to its list index.
 */
package com.ixlalor.market.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.ProductListItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.widget.ExchangeColorTextView;
import com.ixlalor.market.widget.MarketImageView;
import com.ixlalor.market.widget.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class SearchRecommendAdapter extends BaseItemAdapter {
    /**
     * Package-visible so PositionClickListener can read it; set by setItemClickListener and used
     * on every row click.
     */
    ItemClickListener itemClickListener2;

    private static class SearchRecommendHolder extends ViewHolder {

        private Context context;
        private MarketImageView iv_item_icon;
        private ImageView iv_vip;
        private MarketImageView iv_status;
        private ViewAnimator btnDownload;
        private TextView item_name;
        private ExchangeColorTextView tv_hint;
        @Override
        public View initViewHolder(Context context) {
            return null;
        }

        @Override
        public View initViewHolder(Context context, int id) {
            this.context = context;
            View view = View.inflate(context, R.layout.search_recommend_list_item, null);
            iv_item_icon = (MarketImageView) view.findViewById(R.id.iv_icon);
            iv_vip = (ImageView) view.findViewById(R.id.vip_icon);
            iv_status = (MarketImageView) view.findViewById(R.id.iv_status);
            btnDownload = (ViewAnimator) view.findViewById(R.id.btn_download);
            item_name = (TextView) view.findViewById(R.id.item_name);
            tv_hint = (ExchangeColorTextView) view.findViewById(R.id.tv_hint);
            tv_hint.setOnClickListener(onClickListener);
            return view;
        }

        @Override
        public void setView(View view, Object tag, AsyncImageLoader imageLoader,
                            IProductItem productItem, int position, boolean isStartDownload,
                            HashMap<Long, AppDownloadItem> listInfoMap,
                            HashMap<Long, DownloadInfo> downloadTasks,
                            IProductItem lastItem, IProductItem selectedItem,MediaPlayer mediaPlayer) {

            // getView passes the row position as the tag, so click handlers on these views can
            // tell which row was touched.
            tv_hint.setTag(tag);
            iv_item_icon.setTag(tag);
            item_name.setText(productItem.name);
            int type = productItem.versionCode;//version_code存储vip类型
            // Types 4 and 5 show the VIP badge; any other value hides it, which also resets a
            // recycled row.
            if (type == 4 || type == 5) {
                iv_vip.setVisibility(View.VISIBLE);
            } else {
                iv_vip.setVisibility(View.GONE);
            }
            String url = productItem.statusImageUrl;
            iv_status.setContentDescription("not set image");
            // The status image is shown only for a non-empty URL and hidden otherwise, so a
            // recycled row does not keep an earlier product's status.
            if (!TextUtils.isEmpty(url)) {
                iv_status.setVisibility(View.VISIBLE);
                imageLoader.displayImage(productItem.statusImageUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(iv_status), false, true);
            } else {
                iv_status.setVisibility(View.GONE);
            }
            imageLoader.displayImage(productItem.iconUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(iv_item_icon), false, true);
            // The cast requires the item to be a ProductItem; the download maps decide which state
            // the button and hint show.
            ProductViewHelper.bindDownloadState(context, (ProductItem) productItem, tv_hint, btnDownload, listInfoMap, downloadTasks, true);
        }

        @Override
        public void setView(View view, Object tag, AsyncImageLoader imageLoader,
                            List<ProductListItem> v2ProductListItemList, boolean isStartDownload) {

        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public SearchRecommendAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; lookups by product go through getPositionById instead.
        return 0;
    }

    @Override
    public void onItemUpdated(long productId, int position) {

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener2 = itemClickListener;
    }

    /**
     * Scans data in order, comparing productId, and returns the first matching index, or -1 when
     * nothing matches or the list is empty. Example: ids [7, 9, 9] searched for 9 give 1.
     */
    public int getPositionById(long productIduId) {
        int count = data.size();
        for (int i = 0; i < count; i++) {
            if (((IProductItem) data.get(i)).productId == productIduId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View itemView;
        // For a new row the click listener is attached before initViewHolder, because that call
        // hands it to the hint view.
        if (convertView == null) {
            viewHolder = new SearchRecommendHolder();
            viewHolder.setOnClickListener(this);
            viewIdCounter++;
            itemView = viewHolder.initViewHolder(activity, viewIdCounter);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        // A fresh listener is set on every bind because a recycled view may now show a different
        // position.
        itemView.setOnClickListener(new PositionClickListener(this, position));
        viewHolder.setView(itemView, position, imageLoader, (IProductItem) data.get(position), data.size(), true,
                DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), lastItem, selectedItem,mediaPlayer);

        // Set on every bind so exposure tracking sees the item now at this position.
        itemView.setTag(R.id.tag_exposure_count, new ExposureRecord((IProductItem) data.get(position), 47, 48, position));

        return itemView;
    }
}
