/*
 * Binds and fills a daily-recommend row: icon, item info from the HTML title, download count,
 * name, size, an optional patch size and a download control. initViewHolder reuses a given row
 * view or inflates the default one, binds views and attaches the stored click listener. setView
 * fills the views and hands the download state to the helper. startProductDetail opens the detail
 * screen using the context saved at bind time. isSpliteText, fixed in the constructor, chooses
 * between splitText and the TextView ellipsis for the item info.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nearme.patchtool.PatchHelper;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.ProductListItem;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐应用/游戏下的每日推荐列表项的 ViewHolder
 */
public class ViewListHolderDayRecommend extends ViewHolder {


    public int IMAGEVIEW_DEFAULT_SRC = R.drawable.default_icon;

    protected TextView tvName;
    protected TextView tvSize;
    protected TextView tvIteminfo;
    protected TextView tvPatchSize;
    protected Context context;
    protected ImageView ivLine;
    protected TextView tvHint;
    protected View btnDownload;
    protected ImageView ivIcon;
    protected TextView tvDownloadTimes; //下载次数

    protected ViewAnimator vaStatus;

    protected NumberFormat formatter = new DecimalFormat("00");
    protected ViewAnimator progressDownload;
    protected MarketProgressBarIncremental mPlayingProgress;
    /**
     * True when the display is at most 480 pixels high or the SDK is below 14.
     */
    boolean isSpliteText = false;


    public ViewListHolderDayRecommend() {
        int height = ((WindowManager) OPPOMarketApplication.appContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getHeight();
        if (height <= 480) {
            isSpliteText = true;
        }

        if (Build.VERSION.SDK_INT >= 14) {
            // do nothing...
        } else {
            isSpliteText = true;
        }
    }

    @Override
    public View initViewHolder(Context context) {
        // Creation without a count is not supported here and returns null.
        return null;
    }

    @Override
    public View initViewHolder(Context context, int count) {
        // Passes a null view so that the default layout is inflated.
        return initViewHolder(context, null, count);
    }

    public View initViewHolder(Context context, View convertView, int count) {
        // A recycled view is rebound rather than inflated again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_product_day_recommend, null);

        }
        this.context = context;
        initView(convertView);

        setViewCount(count);
        return convertView;
    }

    private void initView(View view) {
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvSize = (TextView) view.findViewById(R.id.tv_size);
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        tvDownloadTimes = (TextView) view.findViewById(R.id.tv_download_times);
        vaStatus = (ViewAnimator) view.findViewById(R.id.va_status);
        btnDownload = view.findViewById(R.id.layout_download);

        // The download area is optional in this layout; when it is absent it gets neither a
        // listener nor a tag.
        if (btnDownload != null) {
            btnDownload.setOnClickListener(onClickListener);
        }
        tvPatchSize = (TextView) view.findViewById(R.id.tv_patch_size);
        ivLine = (ImageView) view.findViewById(R.id.iv_line);
        tvIteminfo = (TextView) view.findViewById(R.id.tv_iteminfo);

        // Split rows are cut by splitText, which adds its own "...", so the view's ellipsis is
        // turned off for them.
        if (isSpliteText) {
            tvIteminfo.setEllipsize(null);
        } else {
            tvIteminfo.setEllipsize(TextUtils.TruncateAt.END);
        }

        // 点击包的整个内容区
        view.setOnClickListener(onClickListener);
        // The background is set again on each bind, so a recycled view gets it too.
        view.setBackgroundResource(R.drawable.apprecommend_dayrecommend_bg_with_padding);


        // btn_download is looked up as a ViewAnimator here and handed to the download helper in
        // setView.
        progressDownload = (ViewAnimator) view.findViewById(R.id.btn_download);
    }

    public void setViewCount(int count) {
        if (ivIcon != null) {
            ivIcon.setTag(R.id.tag_icon_flag, String.valueOf(count));
        }
    }

    public void startProductDetail(ProductItem product, int position, String from,
            int enterPosition, Intent startIntent) {
        // context must have been set by initViewHolder before this method is called.
        Intent detailIntent = new Intent(context, ProductDetailActivity.class);

        // Types 1, 2 and 3 return without starting anything; 0 and every other type open the
        // detail screen.
        switch (product.type) {
            case 1:
            case 2:
            case 3:
                return;

            case 0:
            default:
                detailIntent = new Intent(context, ProductDetailActivity.class);
                break;
        }

        detailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The position argument is stored in the from extra, and the enter position is always -1.
        detailIntent.putExtra("extra.key.intent.from", position);
        detailIntent.putExtra("extra.key.enter.position", -1);
        // product is cast to Parcelable, so it must implement it or the cast throws.
        detailIntent.putExtra("extra.key.product.item", (Parcelable) product);
        // The category comes from startIntent, with enterPosition used when startIntent has no
        // such extra.
        detailIntent.putExtra("extra.key.enter.category",
                startIntent.getIntExtra("extra.key.enter.category",
                        enterPosition));
        MarketUtils.appendPathNode(detailIntent, startIntent, from);
        context.startActivity(detailIntent);
    }

    @Override
    public void setView(View convertView, Object position, AsyncImageLoader mImageLoader,
            IProductItem product, int listSize, boolean force,
            HashMap<Long, AppDownloadItem> downloadingMap,
            HashMap<Long, DownloadInfo> downloadedMap,
            IProductItem bannerWeekRecommend, IProductItem todayRecommend, MediaPlayer mPlayer) {
        super.setView(convertView, position, mImageLoader, product, listSize, force,
                downloadingMap, downloadedMap, bannerWeekRecommend, todayRecommend, mPlayer);
        // The plain tags hold the position, while the icon's keyed tag still holds the creation
        // count.
        ivIcon.setTag(position);

        if (btnDownload != null) {
            btnDownload.setTag(position);
        }
        ivIcon.setVisibility(View.VISIBLE);
        tvDownloadTimes.setText(context.getString(R.string.detail_download_count, product.downloadCount));

        // The icon image is loaded from downloadUrl.
        mImageLoader.displayImage(product.downloadUrl, new ImageViewAware(ivIcon), false, true);

        String strtmp = product.title;
        // A null or empty title leaves tvIteminfo's text and visibility as they were.
        if (strtmp != null && strtmp.length() > 0) {
            CharSequence cs = MarketUtils.fromHtmlNoImage(strtmp.trim());

            if (!isSpliteText) {
                tvIteminfo.setText(cs);
            } else {
                String strIteminfo = cs.toString();
                strIteminfo = splitText(strIteminfo);
                tvIteminfo.setText(strIteminfo);
            }
            tvIteminfo.setVisibility(View.VISIBLE);
        }

        // String concatenation makes a null packageName show as the text null.
        tvName.setText("" + product.packageName);
        // product must be a ProductItem for this cast.
        ProductViewHelper.bindDownloadState(context, (ProductItem) product, tvHint,
                progressDownload, downloadingMap, downloadedMap, true);

        final DownloadInfo downloaded = MarketCacheStore.getDownloadById(context,
                product.productId);
        // The value is multiplied by 1024 in long arithmetic before formatting, so large values do
        // not overflow int; for example, 2048 becomes 2097152.
        tvSize.setText(MarketUtils.formatFileSize(product.timestamp * 1024L));
        // The patch line and patch size show only when a stored download exists, its patch is
        // ready and its pid is in downloadingMap. downloadingMap must be non-null whenever a
        // stored download is found.
        if (downloaded != null
                && PatchHelper.isPatchReady(downloaded)
                && downloadingMap.containsKey(downloaded.pid)) {
            ivLine.setVisibility(View.VISIBLE);
            tvPatchSize.setText(MarketUtils.formatFileSize(downloaded.patchSize));
            tvPatchSize.setVisibility(View.VISIBLE);
        } else {
            ivLine.setVisibility(View.GONE);
            tvPatchSize.setVisibility(View.GONE);
        }

    }

    /**
     * Same byte-budget trim as in the list holder: two characters are dropped per step until the
     * default-charset byte count is at most 135, and then "..." is appended in every case.
     */
    private String splitText(String src) {
        byte[] b = src.getBytes();
        int maxcount = 135;
        while (b.length > maxcount) {
            src = src.substring(0, src.length() - 2);
            b = src.getBytes();
        }

        return src += "...";
    }

    @Override
    public void setView(View convertView, Object position, AsyncImageLoader mImageLoader,
            List<ProductListItem> products, boolean forceLoad) {
    }

}
