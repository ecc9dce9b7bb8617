/*
 * Binds one row of a download-history list. initViewHolder(context, position) inflates the row
 * once and keeps its child views and the context in fields. setView then fills those views from a
 * ProductItem each time the row is shown, so initViewHolder must run first. Ringtone items
 * (itemType 2, with a MediaPlayer passed in) get a ringtone icon or a hidden icon, and the
 * selected one gets an inline player driven by the shared MediaPlayer; other items load their icon
 * through the AsyncImageLoader. Size, patch size, type label, VIP icon, checkbox state and a price
 * or points hint come from the item and from the hosting DownloadHistoryActivity, which must be
 * the context, because setView casts it.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.patchtool.PatchHelper;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.DownloadHistoryActivity;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.ProductListItem;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.view.adapter.ProductGridAdapter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

public class DownloadHistoryViewListHolder extends ViewHolder {
    /**
     * When true, ringtone rows hide their icon and shrink it to 1 px wide instead of showing the
     * ringtone drawable. It must be set through setIsRingtoneList before the rows are bound.
     */
    private boolean isRingtoneList = false;
    private ImageView ivIcon;
    private ImageView ivPlay;
    private ImageView ivStatus;
    private TextView tvName;
    private TextView tvSize;
    private TextView tvPatchSize;
    private CheckBox check;
    private MarketProgressBarIncremental mPlayingProgress;
    private TextView mRigtoneDure;
    private TextView mRigtoneCurr;
    private RelativeLayout layoutPlayer;
    private ImageView vipIcon;
    /**
     * When true, setView prefixes the name with the holder value plus one; for example, holder 0
     * gives "1. Name". That requires holder to be an Integer.
     */
    private boolean isRankRising;
    private ImageView ivLine;
    private TextView tvHint;
    private TextView tvType;
    private Context context;
    private ProductGridAdapter mAdapter;
    public int IMAGEVIEW_DEFAULT_SRC = R.drawable.default_icon;
    public int IMAGEVIEW_DEFAULT_SRCBG = R.drawable.default_icon_bg;
    /**
     * Drawn on ringtone rows when the row is not part of a ringtone list.
     */
    public int IMAGEVIEW_DEFAULT_RINGTONE = R.drawable.ringtone_icon;
    /**
     * Pads to two digits, so 5 prints as "05" and 65 seconds shows as "01:05".
     */
    private NumberFormat formatter = new DecimalFormat("00");

    public DownloadHistoryViewListHolder(ProductGridAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public View initViewHolder(Context context) {
        return null;
    }

    /**
     * Inflates the row and caches every child view in a field for setView to fill. The play
     * button, icon and checkbox share one onClickListener, and setView tags each of them with the
     * row's holder object.
     */
    @Override
    public View initViewHolder(Context context, int position) {
        View view = null;
        // Kept for setView, which uses it for strings, download cache lookups and the cast to
        // DownloadHistoryActivity.
        this.context = context;
        view = View.inflate(context, R.layout.list_item_download_history_product, null);
        ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
        vipIcon = (ImageView)view.findViewById(R.id.vip_icon);
        tvName = (TextView)view.findViewById(R.id.tv_name);
        tvSize = (TextView)view.findViewById(R.id.tv_size);
        check = (CheckBox)view.findViewById(R.id.check_box_select);
        ivStatus = (ImageView)view.findViewById(R.id.iv_status);
        mPlayingProgress = (MarketProgressBarIncremental) view.findViewById(R.id.btn_play_ringtone);
        layoutPlayer = (RelativeLayout) view.findViewById(R.id.layout_player);
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        mRigtoneDure = (TextView) view.findViewById(R.id.ringtone_end_time);
        mRigtoneCurr = (TextView) view.findViewById(R.id.ringtone_current_time);
        ivPlay.setOnClickListener(onClickListener);
        ivIcon.setOnClickListener(onClickListener);
        check.setOnClickListener(onClickListener);
        tvType = (TextView)view.findViewById(R.id.tv_type);
        ivLine = (ImageView)view.findViewById(R.id.iv_line);
        tvHint = (TextView)view.findViewById(R.id.tv_hint);
        tvPatchSize = (TextView)view.findViewById(R.id.tv_patch_size);

        // Stored under its own key, so the plain tag that setView sets on the icon does not
        // replace this position string.
        ivIcon.setTag(R.id.tag_icon_flag, String.valueOf(position));
        return view;
    }

    /**
     * Affects only ringtone rows bound after the call.
     */
    public void setIsRingtoneList(boolean flag){
        this.isRingtoneList = flag;
    }

    @Override
    public void setView(View convertView,
                        Object holder, AsyncImageLoader loader,
                        IProductItem itemData, int position,
                        boolean isScrolling,
                        HashMap<Long, AppDownloadItem> loadingItemsCache,
                        HashMap<Long, DownloadInfo> downloadingItemsCache,
                        IProductItem selectedItem,
                        IProductItem playingItem,
                        MediaPlayer mediaPlayer) {

        // itemData must be a ProductItem, or this cast throws ClassCastException.
        ProductItem mProduct = (ProductItem) itemData;
        int itemPreference = mProduct.itemType;
        long productId = mProduct.productId;

        // Re-tagged on every bind because rows are reused, so a click always reports the item
        // currently shown.
        ivIcon.setTag(holder);
        layoutPlayer.setTag(holder);
        ivPlay.setTag(holder);
        check.setTag(holder);
        ivIcon.setContentDescription("not set image");
        // The player starts hidden so a reused row does not keep another item's player. Only the
        // selected ringtone below turns it back on.
        layoutPlayer.setVisibility(View.GONE);
        // An itemType 2 item with a null player takes the else branch and loads its icon like any
        // other product.
        if (itemPreference == 2 && mediaPlayer != null) {
            ivIcon.setTag(R.id.tag_first, mProduct.downloadUrl);
            if(isRingtoneList){
                ivIcon.setVisibility(View.INVISIBLE);
                // INVISIBLE with a width of 1 keeps the icon in the layout while taking almost no
                // horizontal space.
                ivIcon.getLayoutParams().width = 1;
            }else{
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(IMAGEVIEW_DEFAULT_RINGTONE);
            }
            // Items are matched by productId rather than by identity, so a different instance of
            // the same product still counts as selected.
            if (selectedItem != null
                    && selectedItem.productId == mProduct.productId) {
                layoutPlayer.setVisibility(View.VISIBLE);
                if (playingItem != null
                        && playingItem.productId == mProduct.productId) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        // Milliseconds are turned into whole seconds and split. For example,
                        // 125000 ms gives 125 s, which is 2 min 5 s and shows as "02:05".
                        int end = mediaPlayer.getDuration() / 1000;
                        int minutes = end / 60;
                        int second = end % 60;
                        mRigtoneDure.setText(formatter.format(minutes) + ":"+ formatter.format(second));

                        int start = mediaPlayer.getCurrentPosition() / 1000;
                        minutes = start / 60;
                        second = start % 60;
                        mRigtoneCurr.setText(formatter.format(minutes) + ":"+ formatter.format(second));
                        ivPlay.setImageResource(R.drawable.pause_indicator);
                        // Multiplying before dividing keeps integer precision: position 30000 of
                        // 120000 gives 30000*100/120000 = 25 percent.
                        mPlayingProgress.setProgress(mediaPlayer
                                .getCurrentPosition()
                                * 100
                                / mediaPlayer.getDuration());
                    } else {
                        // The selected item is paused here, so the play icon returns and the times
                        // and bar reset to the start string and zero.
                        ivPlay.setImageResource(R.drawable.play_indicator);
                        mPlayingProgress.setProgress(0);
                        mRigtoneCurr.setText(R.string.ringtone_start_time);
                        mRigtoneDure.setText(R.string.ringtone_start_time);
                    }
                } else {
                    // The selected item is not the one playing, so its player shows the idle
                    // state.
                    ivPlay.setImageResource(R.drawable.play_indicator);
                    mPlayingProgress.setProgress(0);
                    mRigtoneCurr.setText(R.string.ringtone_start_time);
                    mRigtoneDure.setText(R.string.ringtone_start_time);
                }
            }
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            // The two boolean flags are passed to loadIcon unchanged. The ringtone branch above
            // never calls the loader.
            loader.loadIcon(mProduct.iconUrl, new ImageViewAware(ivIcon), false, true);
        }

        String statusUrl = mProduct.statusUrl;
        if(!TextUtils.isEmpty(statusUrl)){
            // Clearing the bitmap first stops a reused row from showing the previous item's status
            // image while the new one loads.
            ivStatus.setImageBitmap(null);
            ivStatus.setVisibility(View.VISIBLE);
            loader.loadImage(statusUrl, new ImageViewAware(ivStatus), false, false);
        }else {
            ivStatus.setVisibility(View.GONE);
        }

        if (itemPreference == 2) {
            // Ringtones always get the fixed ringtone label. Other items use their typeLabel, or
            // an empty text when it is blank.
            tvType.setText(context.getString(R.string.res_name_ringtone));
        }else {
            String type = mProduct.typeLabel;
            if(!TextUtils.isEmpty(type)){
                tvType.setText(context.getString(R.string.product_type,type));
            }else{
                tvType.setText("");
            }
        }

        String name = isRankRising ? ((Integer) holder) + 1 + "."  : "";
        tvName.setText(name + mProduct.name);
        vipIcon.setVisibility(View.GONE);
        // This record decides below whether a patch size is shown.
        DownloadInfo info = MarketCacheStore.getDownloadById(context, mProduct.productId);
        // appSize is taken as kilobytes and scaled to bytes, e.g. 2048 becomes 2097152.
        tvSize.setText(MarketUtils.formatFileSize(mProduct.appSize * 1024L));
        // With a ready patch, the patch size and divider line appear beside the full size.
        // Otherwise both are hidden.
        if(info != null && PatchHelper.isPatchReady(info)){
            tvPatchSize.setText(MarketUtils.formatFileSize(info.patchSize));
            tvPatchSize.setVisibility(View.VISIBLE);
            ivLine.setVisibility(View.VISIBLE);
        }else{
            tvSize.setVisibility(View.VISIBLE);
            tvPatchSize.setVisibility(View.GONE);
            ivLine.setVisibility(View.GONE);
        }

        // payCategory 4 or 5 shows the VIP icon. The same codes set a points hint below.
        int expirtType = mProduct.payCategory;
        if(expirtType == 4 || expirtType == 5){
            vipIcon.setVisibility(View.VISIBLE);
        }else{
            vipIcon.setVisibility(View.GONE);
        }
        // The row's context must be a DownloadHistoryActivity. Its selectedItems and handler are
        // read below.
        final DownloadHistoryActivity activity = (DownloadHistoryActivity)context;
        // The check state is read from the activity's selectedItems collection, so it stays correct
        // when the row is reused.
        check.setChecked(activity.selectedItems.contains(mProduct));


        // The hint is cleared first because cases 1, 3 and the default case set no text, and a
        // reused row would otherwise keep an old hint.
        tvHint.setText("");
        
        // Items that fail the eligibility check get only the not-fit hint, whatever their
        // payCategory.
        if (!MarketUtils.isDownloadAvailable(mProduct)) {
                tvHint.setText(R.string.collection_mobile_not_fit);
        } else {
            // This runs only for items that pass MarketUtils.isDownloadAvailable.
            switch(mProduct.payCategory) {
                case 1:
                case 3:
                    // Cases 1 and 3 show no hint. They only post a message, and only when a
                    // download record exists for the product.
                    DownloadInfo downloadingItem = MarketCacheStore.getDownloadById(
                            this.context.getApplicationContext(), mProduct.productId);
                    if (downloadingItem != null) {
                        // ask the activity to sync this item's download status
                        Message msg = new Message();
                        msg.what = 1004;
                        msg.obj = mProduct.productId;
                        // The message carries the productId as obj and is handled by the
                        // activity's handler.
                        activity.handler.sendMessage(msg);
                    }
                    break;
                case 2:
                    // The price is formatted by ProductViewHelper and placed into the label_price
                    // string.
                    tvHint.setText(context.getString(
                                R.string.label_price,
                                ProductViewHelper.formatNumber(mProduct.price)));
                    break;
                case 4:
                case 5:
                        // Repeats the visibility set from the same payCategory values above, then
                        // shows the item's point value as the hint.
                        vipIcon.setVisibility(View.VISIBLE);
                        tvHint.setText(context.getString(R.string.label_point,mProduct.point));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The list overload binds nothing; this holder fills rows only through the single-item
     * setView.
     */
    @Override
    public void setView(View convertView, Object holder, AsyncImageLoader loader,
                        List<ProductListItem> itemList,
                        boolean isScrolling) {

    }

}
