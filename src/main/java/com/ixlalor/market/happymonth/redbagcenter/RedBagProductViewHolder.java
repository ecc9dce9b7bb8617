/*
 * Binds a red bag center product row: an optional rank number, name, flag icon, VIP mark, app icon
 * and a download area whose look depends on the red bag state. The row's state, in order of
 * priority, is opened (from RedBagInfoCache), ready to open (from RedBagCache status 1), or
 * normal, in which case the download helper draws the button. setView runs the base binding first,
 * then these steps, and finally updateStatus.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.happymonth.RedBagInfoCache;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.InstalledPackages;
import com.ixlalor.market.widget.ViewHolder;

import java.util.HashMap;

public class RedBagProductViewHolder extends ViewHolder {
    private ImageView iconView;
    private ImageView vipIcon;
    private TextView nameView;
    private ImageView statusView;
    private View downloadLayout;
    protected TextView hintText;
    protected Context context;
    private Button downloadButton;
    private TextView serialNumberView;
    private TextView descView;
    private boolean showSerialNumber;
    public int defaultIconRes = R.drawable.default_icon;
    public View divider;

    @Override
    public View initViewHolder(Context context) {
        // Returns no view; the position overload below is the one that inflates the row.
        return null;
    }

    private void bindViews(View view) {
        this.iconView = (ImageView) view.findViewById(R.id.iv_icon);
        this.vipIcon = (ImageView)view.findViewById(R.id.vip_icon);
        this.nameView = (TextView)view.findViewById(R.id.tv_name);
        this.statusView = (ImageView) view.findViewById(R.id.iv_status);
        this.hintText = (TextView) view.findViewById(R.id.tv_hint);
        this.downloadLayout = view.findViewById(R.id.layout_download);
        // The download area and the whole row share the base holder's click listener.
        this.downloadLayout.setOnClickListener(this.onClickListener);
        this.descView = (TextView) view.findViewById(R.id.tv_desc);
        this.serialNumberView = (TextView) view.findViewById(R.id.tv_serial_number);
        this.divider = view.findViewById(R.id.divider);
    }

    @Override
    public View initViewHolder(Context context, int position) {
        this.context = context;
        View view = View.inflate(context, R.layout.list_item_product_for_red_bag, null);
        this.bindViews(view);
        // This position tag is replaced in setView by the bound tag.
        this.iconView.setTag(R.id.tag_icon_flag, String.valueOf(position));
        this.downloadButton = (Button)view.findViewById(R.id.btn_download);
        view.setOnClickListener(this.onClickListener);
        return view;
    }

    @Override
    public void setView(View recyclerView, Object tag, AsyncImageLoader loader, IProductItem productItem, int position, boolean showFloats,
                        HashMap<Long, AppDownloadItem> updatingList,
                        HashMap<Long, DownloadInfo> downloadInfoList,
                        IProductItem preProduct, IProductItem nxtProduct, MediaPlayer mp) {
        // The base binding runs first; the steps below override parts of what it set.
        super.setView(recyclerView, tag, loader,
                productItem, position, showFloats, updatingList, downloadInfoList, preProduct, nxtProduct, mp);
        if(this.showSerialNumber) {
            this.serialNumberView.setVisibility(View.VISIBLE);
            // The tag must be an Integer list index; the rank shown is index plus one, e.g. tag 0
            // shows 1.
            int sn = (Integer) tag + 1;
            try{
                // Ranks 1, 2 and 3 each get their own style; 4 to 99 share one; 100 and above use
                // a smaller style with no padding.
                if(sn < 100) {
                    if(1 == sn){
                        this.serialNumberView.setTextAppearance(context, R.style.font_style_s48_b2);
                    } else if(2 == sn){
                        this.serialNumberView.setTextAppearance(context, R.style.font_style_s48_b3);
                    } else if(3 == sn){
                        this.serialNumberView.setTextAppearance(context, R.style.font_style_s48_b4);
                    } else {
                        this.serialNumberView.setTextAppearance(context, R.style.font_style_s48_a5);
                    }
                    // One-digit ranks get 10 px left padding and two-digit ranks 5 px.
                    if(sn < 10) {
                        this.serialNumberView.setPadding(10,0,0,0);
                    } else {
                        this.serialNumberView.setPadding(5,0,0,0);
                    }
                } else {
                    this.serialNumberView.setTextAppearance(context, R.style.font_style_s42_a5);
                    this.serialNumberView.setPadding(0,0,0,0);
                }
            } catch(java.lang.Exception e){

            }
            // Text is set even if a style call above threw, since the catch swallows it.
            this.serialNumberView.setText("" + sn);
        } else {
            this.serialNumberView.setVisibility(View.GONE);
        }

        String title = productItem.name;

        nameView.setText(title);

        // The flag URL is only applied while the status view is hidden; a visible view keeps its
        // image.
        int statusVisibility = this.statusView.getVisibility();
        if (statusVisibility == View.GONE) {
            String url = productItem.flagIconUrl;
            if(!TextUtils.isEmpty(url)) {
                this.statusView.setImageBitmap(null);
                this.statusView.setVisibility(View.VISIBLE);
                loader.loadImage(url, new ImageViewAware(this.statusView), false, false);
            } else {
                this.statusView.setVisibility(View.GONE);
            }
        }
        statusVisibility = this.statusView.getVisibility();
        // The gift flag is tried only if no flag URL made the view visible.
        if (statusVisibility == View.GONE) {
            // value 3 marks a product with a gift
            if(productItem.extInfo != null && productItem.extInfo.value == 3) {
                this.statusView.setVisibility(View.VISIBLE);
                this.statusView.setImageResource(R.drawable.flag_gift);
            } else {
                this.statusView.setVisibility(View.GONE);
            }
        }
        // Overwrites the position tag set in initViewHolder.
        this.iconView.setTag(tag);
        loadIcon(tag, productItem, loader, showFloats);
        vipIcon.setVisibility(View.INVISIBLE);
        // versionCode 4 or 5 shows the VIP mark; any other value removes it from layout.
        if(productItem.versionCode == 4 || productItem.versionCode == 5) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        // Clicks on the download area carry the same tag as the row.
        this.downloadLayout.setTag(tag);

        updateStatus(productItem, updatingList, downloadInfoList);
    }

    private void updateStatus(IProductItem productItem,
                              HashMap<Long, AppDownloadItem> updatingList,
                              HashMap<Long, DownloadInfo> downloadListMap) {
        // Opened bags stop here, so the download helper never redraws their button.
        if(productItem.isMarked() || RedBagInfoCache.hasOpenTime(productItem.productId)) {
            // red bag already opened
            downloadButton.setBackgroundResource(R.drawable.red_bag_center_list_download_btn_has_open_redbag_bg);
            this.hintText.setText(context.getString(R.string.btn_red_bag_has_been_open));
            descView.setTextColor(0xFF363636);
            // The description includes the award name only when the cache has one; otherwise it
            // shows just the open time.
            if(RedBagInfoCache.hasAwardName(productItem.productId)) {
                descView.setText(context.getString(R.string.red_bag_center_list_hint_open_redbag_get_award,
                        RedBagInfoCache.getOpenTime(productItem.productId),
                        RedBagInfoCache.getAwardName(productItem.productId)));
            } else {
                descView.setText(context.getString(R.string.red_bag_center_list_hint_open_redbag_get_no_award,
                        RedBagInfoCache.getOpenTime(productItem.productId)));
            }
            return;
        }
        // Ready-to-open also skips the download helper.
        GiftInfo giftInfo = RedBagCache.getRedBag(context, productItem.productId);
        if(giftInfo != null && giftInfo.getStatus() == 1) {
            // red bag ready to be opened
            downloadButton.setBackgroundResource(R.drawable.red_bag_center_list_download_btn_to_open_redbag_bg);
            this.hintText.setText(context.getString(R.string.btn_red_bag_to_be_open));
            descView.setTextColor(0xFF363636);
            descView.setText(context.getString(R.string.red_bag_center_list_hint_not_open_redbag,RedBagInfoCache.getCreateTime(productItem.productId)));
        } else {
            downloadButton.setBackgroundResource(R.drawable.red_bag_center_list_download_btn_normal_bg);
            // The package name is read from versionName, matching how the centre fills its items.
            // A known task or an installed package keeps the normal colour; otherwise the
            // description gets a different colour and hint.
            if(DownloadService.getCachedTaskMap().containsKey(productItem.productId) ||
                    InstalledPackages.containsPackage(((ProductItem)productItem).versionName)) {

                descView.setTextColor(0xFF363636);
                descView.setText(context.getString(R.string.red_bag_center_list_hint_not_open));
            } else {
                descView.setTextColor(0xFFF84A41);
                descView.setText(context.getString(R.string.red_bag_center_list_hint_not_install));
            }

            // Progress -1 is passed, so the helper draws from the maps alone.
            ProductStatusHelper.updateDownloadButton(context, (ProductItem)productItem,
                    hintText, downloadButton, downloadProgress, updatingList, downloadListMap, false, -1);
        }

    }

    /**
     * Uses only the item's icon URL; tag and showIcon don't change what is loaded.
     */
    public void loadIcon(Object tag, IProductItem productItem, AsyncImageLoader loader, boolean showIcon) {
        loader.loadImage(productItem.iconUrl,
                new ImageViewAware(this.iconView), false, true);
    }

}
