/*
 * Binds and fills an image-advert row. initViewHolder looks up views in a layout the caller has
 * already inflated and sizes the image to full width and a stored height. setView then loads the
 * image, sets a flag text chosen from the advert's action type and sets the title. It is not a
 * ViewHolder subclass and attaches no click listener of its own.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.common.image.ImageSizeCache;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;

/**
 * 推荐应用/游戏列表项中，图片广告栏内容的 ViewHolder
 *
 */
public class ViewHolderForAd {

    /**
     * Returns the height saved in preferences unchanged and logs it; no scaling is done in this
     * method.
     */
    private int getAdPicHeightAfterScale(Context context) {
        int height = AppPreferences.getRecommendAdPicHeight(context);
        AppLog.logTimestamped(ImageSizeCache.TAG, "defaut adPic height: " + height);

        return height;
    }

    TextView tvAdFlag; //广告主题类型
    TextView tvAdTitle; //广告主题名称
    public MarketImageView ivAdContent; //广告内容

    public View divider;

    public void initViewHolder(View convertView, int count) {
        tvAdFlag = (TextView) convertView.findViewById(R.id.tv_topic_flag);
        tvAdTitle = (TextView) convertView.findViewById(R.id.tv_topic_title);
        ivAdContent = (MarketImageView) convertView.findViewById(R.id.iv_topic_pic);

        // The existing LayoutParams object is changed in place, so the image view in the layout
        // must already have params.
        ViewGroup.LayoutParams imageLp = ivAdContent.getLayoutParams();
        imageLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imageLp.height = getAdPicHeightAfterScale(OPPOMarketApplication.appContext);

        divider = convertView.findViewById(R.id.iv_divider_btm);

        // The keyed tag holds the count as a string.
        ivAdContent.setTag(R.id.tag_icon_flag, String.valueOf(count));
    }


    public void setImageView(Context context, long position, IProductItem product, AsyncImageLoader mImageLoader) {
        // Skipped when initViewHolder has not bound the image view.
        if (ivAdContent != null) {
            String url = product.downloadUrl; // 广告图片
            ivAdContent.setTag(R.id.tag_convert_view_position, position);
            // The URL is stored on the view under its own tag key next to the position, before
            // loading starts.
            ivAdContent.setTag(ImageSizeCache.TAG_IMAGE_URL, url);

            mImageLoader.loadImage(url,
                    ivAdContent,
                    true,
                    true);
        }
    }

    /**
     * product.adItem must be non-null. Type 0 shows the single game or single app flag depending
     * on topicRes == 1. Type 5 shows the topic flag, and every other type shows the activity flag.
     */
    public void setView(Context context, View convertView, int position, AsyncImageLoader mImageLoader,
            IProductItem product, boolean force, int topicRes) {
        // position widens from int to long for setImageView. tvAdFlag is used without a null
        // check, so initViewHolder must have run first.
        setImageView(context, position, product, mImageLoader);

        int stringRes;
        int type = product.adItem.actionType;
        if (type == 0) {
            if (topicRes == 1) {
                stringRes = R.string.app_recommend_single_game_title;
            } else {
                stringRes = R.string.app_recommend_single_app_title;
            }
        } else if (type == 5) {
            stringRes = R.string.app_recommend_topic_title;
        } else {
            stringRes = R.string.app_recommend_activity_title;
        }
        tvAdFlag.setText(stringRes);

        tvAdTitle.setText(product.title);
    }



}
