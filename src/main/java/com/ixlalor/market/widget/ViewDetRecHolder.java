/*
 * Holds and fills one recommended-product grid cell: an icon, a name, a download-count view and,
 * when built with a cellId, a hint text and a download progress animator. The single-item setView
 * loads the icon, sets the name and tags views with the position. It then passes the item and the
 * installer and download maps to ProductViewHelper.bindDownloadState to show download state. The
 * list-based setView does nothing.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.ProductListItem;
import com.ixlalor.market.util.ProductViewHelper;

import java.util.HashMap;
import java.util.List;

public class ViewDetRecHolder extends ViewGridHolder {
    public MarketImageView iv;
    public TextView tv;
    public TextView tvDownloadNum;
    ExchangeColorTextView tvHint;
    protected ViewAnimator progressDownload;
    private static final int IMAGEVIEW_DEFAULT_SRC = R.drawable.default_icon;
    private boolean isForceLoad;

    @Override
    public View initViewHolder(Context context) {
        this.context = context;
        View convertView = View.inflate(context, R.layout.activity_product_drecommend, null);
        iv = (MarketImageView) convertView.findViewById(R.id.iv_icon);
        tv = (TextView) convertView.findViewById(R.id.drecommend_tv1);
        tvDownloadNum = (TextView) convertView.findViewById(R.id.tv_download_number);
        iv.setOnClickListener(onClickListener);
        return convertView;
    }

    @Override
    public View initViewHolder(Context context, int cellId) {
        this.context = context;
        View convertView = View.inflate(context, R.layout.activity_product_drecommend, null);
        iv = (MarketImageView) convertView.findViewById(R.id.iv_icon);
        tv = (TextView) convertView.findViewById(R.id.drecommend_tv1);
        tvDownloadNum = (TextView) convertView.findViewById(R.id.tv_download_number);
        iv.setOnClickListener(onClickListener);
        // Stores the cell id under a keyed tag, which does not clash with the plain position tag
        // that setView sets on the same icon.
        iv.setTag(R.id.tag_icon_flag, String.valueOf(cellId));
        tvHint = (ExchangeColorTextView) convertView.findViewById(R.id.tv_hint);
        progressDownload = (ViewAnimator) convertView.findViewById(R.id.btn_download);
        // The hint shares the click listener, and the position tag set in setView identifies its
        // item.
        tvHint.setOnClickListener(onClickListener);
        return convertView;
    }

    @Override
    public void setView(final View convertView, Object param, AsyncImageLoader mAsync,
                        IProductItem item,
                        int i, boolean isInstaller, HashMap<Long, AppDownloadItem> curInstaller,
                        HashMap<Long, DownloadInfo> downloadInfos, IProductItem mHeader,
                        IProductItem mFooter, MediaPlayer mediaPlayer) {
        // The icon is loaded from item.iconUrl, and the label shows item.name.
        final String imageUrl = item.iconUrl;
        iv.setTag(param);
        // The loader's last flag is fixed at true here and does not depend on setForceLoad.
        mAsync.loadImage(imageUrl, new ImageViewAware(iv), false, true);
        tv.setTag(param);
        tv.setText(item.name);
        if (null != tvHint) {
            tvHint.setTag(param);
        }
        // item must be a ProductItem, or this cast throws ClassCastException.
        ProductViewHelper.bindDownloadState(context, (ProductItem) item, tvHint, progressDownload, curInstaller, downloadInfos, true);
    }

    @Override
    public void setForceLoad(boolean isForceLoad) {
        this.isForceLoad = isForceLoad;
    }

    @Override
    public void setView(View convertView, Object param, AsyncImageLoader mAsync,
            List<ProductListItem> nodes, boolean isScrolling) {

    }

}
