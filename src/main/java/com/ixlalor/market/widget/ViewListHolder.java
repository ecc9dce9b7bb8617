/*
 * Binds and fills an app or game list row: name, icon, rating, size or patch size, description or
 * download count, an optional rank number and a download area. initViewHolder inflates a layout or
 * accepts one and binds its views. setView then either hands the row to the download helper, which
 * hides the info views while a download is shown, or restores those views from the product's
 * extInfo. Rank mode and description mode are holder-wide flags set before setView, and
 * isSpliteText, fixed in the constructor, decides whether descriptions are cut to a byte budget.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.ProductListItem;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.util.ProductViewHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 应用/游戏列表项的 ViewHolder
 * 
 */
public class ViewListHolder extends ViewHolder {

    /**
     * 应用/游戏列表项中，icon的默认图片
     */
    public int IMAGEVIEW_DEFAULT_SRC = R.drawable.default_icon;

    protected Button btn_download;
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvSize;
    private TextView tvDesc;
    private TextView tvPatchSize;
    private MarketRatingBar rb; // 自定义评分
    private Context mContext;
    protected TextView tvHint;
    private TextView tv_serial_number;// 排名数字
    private ImageView ivStatus; // 状态
    private boolean isRankRising = false; // true:是排行榜列表布局
    private boolean isHasDescription = false;// true:包含有应用描述
    private boolean isIconInWhite = false;// true:是否预览图进行反色
    /**
     * Layout resource used by initViewHolder(Context, int); -1 means the default layout with
     * description.
     */
    private int resource;
    /**
     * True when the default display height is at most 480 pixels or the SDK is below 14; such rows
     * get their description trimmed by splitText.
     */
    boolean isSpliteText = false;

    private View layout_download;

    public View divider;

    public ViewListHolder() {
        // -1 selects the default layout.
        this(-1);
    }

    public ViewListHolder(int resource) {
        this.resource = resource;

        int height = ((WindowManager) OPPOMarketApplication.appContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getHeight();
        // For example, a display 480 pixels high turns splitting on, and one 481 pixels high does
        // not.
        if (height <= 480) {
            isSpliteText = true;
        }

        if (Build.VERSION.SDK_INT >= 14) {
            // do nothing...
        } else {
            isSpliteText = true;
        }
    }

    private void initViews(View convertView) {
        ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvSize = (TextView) convertView.findViewById(R.id.tv_size);
        tvHint = (TextView) convertView.findViewById(R.id.tv_hint);
        rb = (MarketRatingBar) convertView.findViewById(R.id.rb_rating);
        ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
        layout_download = convertView.findViewById(R.id.layout_download);
        // The layout must contain layout_download, since it is used without a null check; the
        // listener is whatever setOnClickListener stored before this call.
        layout_download.setOnClickListener(onClickListener);
        tvPatchSize = (TextView) convertView.findViewById(R.id.tv_patch_size);
        tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);

        tv_serial_number = (TextView) convertView.findViewById(R.id.tv_serial_number);

        divider = convertView.findViewById(R.id.divider);

        // A new progress holder is built from the row's stub on every bind.
        downloadProgress = new ViewDownloadProgress();
        downloadProgress.initHolderFromStub(convertView);
    }

    public TextView getTvName() {
        // Returns tvName in both branches; it is null until a view has been bound.
        if (tvName == null) {
            return null;
        } else {
            return tvName;
        }
    }

    @Override
    public View initViewHolder(Context context) {
        this.mContext = context;
        View convertView = View.inflate(context, R.layout.list_item_base_product_with_desc, null);
        // This variant sets no row click listener and does not look up btn_download.
        initViews(convertView);

        return convertView;
    }

    @Override
    public View initViewHolder(Context context, int count) {
        this.mContext = context;
        View convertView = null;
        // resource -1 uses the default layout; any other value is inflated as given.
        convertView = this.resource == -1 ? View.inflate(context,
                R.layout.list_item_base_product_with_desc, null) : View.inflate(context,
                this.resource, null);

        return initViewHolder(context, count, convertView);
    }

    public View initViewHolder(Context context, int count, View convertView) {
        this.mContext = context;
        initViews(convertView);
        // The keyed tag holds the count as a string, apart from the plain tag that setImageView
        // sets to the position.
        ivIcon.setTag(R.id.tag_icon_flag, String.valueOf(count));
        convertView.setOnClickListener(onClickListener);

        // btn_download may be null if the layout lacks it; it is passed on to the download helper
        // as found.
        btn_download = (Button) convertView.findViewById(R.id.btn_download);
        return convertView;
    }

    /**
     * Same as the count-based variant, but it leaves the icon's keyed tag unset.
     */
    public View initViewHolder(Context context, View convertView) {
        this.mContext = context;
        initViews(convertView);
        convertView.setOnClickListener(onClickListener);

        btn_download = (Button) convertView.findViewById(R.id.btn_download);
        return convertView;
    }

    /**
     * Skipped when the layout has no icon view. The icon URL comes from iconUrl.
     */
    public void setImageView(Object position, IProductItem product,
            AsyncImageLoader mImageLoader, boolean isIconInWhite) {
        if (ivIcon != null) {
            ivIcon.setTag(position);
            mImageLoader.displayImage(product.iconUrl,
                    new ImageViewAware(ivIcon),
                    isIconInWhite,
                    true);
        }
    }

    @Override
    public void setRankRising(boolean isRankRising) {
        this.isRankRising = isRankRising;
        // Turning rank mode on also forces the inverted icon flag; turning it off leaves
        // isIconInWhite as it was.
        if (isRankRising) {
            this.setIconInWhite(true);
        }
    }

    public void setDescription(boolean isHasDescription) {
        this.isHasDescription = isHasDescription;
    }

    public void setIconInWhite(boolean isIconInWhite) {
        this.isIconInWhite = isIconInWhite;
    }

    @Override
    public void setView(View convertView, Object position, AsyncImageLoader mImageLoader,
            IProductItem product, int listSize, boolean force,
            HashMap<Long, AppDownloadItem> downloadingMap,
            HashMap<Long, DownloadInfo> downloadedMap, IProductItem bannerWeekRecommend,
            IProductItem todayRecommend, MediaPlayer mPlayer) {
        super.setView(convertView, position, mImageLoader, product, listSize, force,
                downloadingMap, downloadedMap, bannerWeekRecommend, todayRecommend, mPlayer);

        if (isRankRising) {
            tv_serial_number.setVisibility(View.VISIBLE);
            // position must be an Integer; the shown rank is one-based, so position 0 shows 1.
            int serialNumber = (Integer) position + 1;
            try {
                // Ranks 1, 2 and 3 each get their own style, and the rest under 100 share one
                // style. Ranks 1-9 get 10 px of left padding and 10-99 get 5 px. For example,
                // position 9 shows 10 with padding 5, while position 99 shows 100 in the s42 style
                // with no padding.
                if (serialNumber < 100) {
                    if (1 == serialNumber) {
                        tv_serial_number.setTextAppearance(mContext,
                                R.style.font_style_s48_b2);
                    } else if (2 == serialNumber) {
                        tv_serial_number.setTextAppearance(mContext,
                                R.style.font_style_s48_b3);
                    } else if (3 == serialNumber) {
                        tv_serial_number.setTextAppearance(mContext,
                                R.style.font_style_s48_b4);
                    } else {
                        tv_serial_number.setTextAppearance(mContext,
                                R.style.font_style_s48_a5);
                    }
                    if (serialNumber < 10) {
                        tv_serial_number.setPadding(10, 0, 0, 0);
                    }else {
                        tv_serial_number.setPadding(5, 0, 0, 0);
                    }

                } else {
                    tv_serial_number.setTextAppearance(mContext,
                            R.style.font_style_s42_a5);
                    tv_serial_number.setPadding(0, 0, 0, 0);
                }
            }catch (Exception e) {}

            tv_serial_number.setText(serialNumber + "");
        } else {
            tv_serial_number.setVisibility(View.GONE);
        }

        if (layout_download != null) {
            layout_download.setTag(position);
        }

        setImageView(position, product, mImageLoader, this.isIconInWhite);
        String name = product.name;

        tvName.setText(name);
        ProductViewHelper.setFlagIcon(product, ivStatus, mImageLoader);

        // 如果是下载状态，则显示下载进度视图，隐藏其它视图
        boolean downloading = updateDownload(mContext, (ProductItem) product,
                downloadingMap, downloadedMap,
                -1);
        // When no download state applies, the info views are made visible first, and the branches
        // below then hide what does not apply.
        if (!downloading) {
            showOrHideView(true);
            // 隐藏下载相关的视图
            downloadProgress.showOrHideView(false, 0);
            // product.extInfo and its patchSizeText must be non-null.
            rb.setRating(product.extInfo.rating);

            String size = product.extInfo.sizeText;
            tvSize.setText(size);

            // 如果有增量包，则显示增量包大小
            if (!product.extInfo.patchSizeText.equals("")) {
                String patchSize = product.extInfo.patchSizeText;
                tvPatchSize.setText(patchSize);
                tvPatchSize.setVisibility(View.VISIBLE);
                tvSize.setVisibility(View.GONE);
            } else {
                tvPatchSize.setVisibility(View.GONE);
                tvSize.setVisibility(View.VISIBLE);
            }

            // 如果包含描述，则显示应用描述，否则显示下载量
            if (isHasDescription) {
                // The description also needs a ProductItem; a null description hides the text
                // view.
                CharSequence desc = ((ProductItem) product).getSpannedDescription();
                if (desc != null) {
                    // Split mode passes the plain text, without spans, through splitText.
                    if (!isSpliteText) {
                        tvDesc.setText(desc);
                    } else {
                        String strDesc = desc.toString();
                        strDesc = splitText(strDesc);
                        tvDesc.setText(strDesc);
                    }
                    tvDesc.setVisibility(View.VISIBLE);
                } else {
                    tvDesc.setVisibility(View.GONE);
                }
            } else {
                // Without description mode, the same view shows the download count through a
                // format string.
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(tvDesc.getResources().getString(R.string.detail_download_count, product.downloadCount));
            }

        }
    }

    /**
     * Drops two characters at a time until the default-charset byte length is at most 135, then
     * always appends "...", so even short text gains it and the result may reach 138 bytes. For
     * example, 100 three-byte characters (300 bytes) shrink to 44 characters (132 bytes), because
     * 46 characters would still be 138 bytes.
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

    public void showOrHideView(boolean isShow) {
        // Only rb's visibility is checked, so the four views are treated as toggled together; when
        // rb already matches, none of them is changed.
        int visibility = rb.getVisibility();
        if (isShow) {
            if (visibility != View.VISIBLE) {
                rb.setVisibility(View.VISIBLE);
                tvSize.setVisibility(View.VISIBLE);
                tvPatchSize.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.VISIBLE);
            }
        } else {
            if (visibility != View.GONE) {
                rb.setVisibility(View.GONE);
                tvSize.setVisibility(View.GONE);
                tvPatchSize.setVisibility(View.GONE);
                tvDesc.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setView(View convertView, Object position, AsyncImageLoader mImageLoader,
            List<ProductListItem> products, boolean forceLoad) {
    }

    /**
     * 更新下载相关内容
     * 
     * @return true已经更新，false nothing to do
     */
    public boolean updateDownload(
            Context context,
            ProductItem product,
            HashMap<Long, AppDownloadItem> downloadingMap,
            HashMap<Long, DownloadInfo> downloadedMap,
            int pid) {
        // The helper decides from the two maps whether a download state applies, and updates the
        // hint, the button and the progress views.
        boolean updateStatus = ProductViewHelper.updateDownloadButton(context, product,
                tvHint, this.btn_download, downloadProgress,
                downloadingMap, downloadedMap, false, pid);
        if (updateStatus) {
            // While the download state is shown, the rating, size, patch size and description are
            // hidden.
            showOrHideView(false);
        }
        return updateStatus;
    }

}
