/*
 * Topic header that shows one full-width picture and an optional description. createView()
 * inflates the layout and sizes the picture. bindView() then has the image loader display the
 * topic's filter value in it, or sets a default icon when filter is null, and shows the trimmed
 * keyword, or removes the text view when keyword is null.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.util.AppPreferences;

public class TopicImageHeaderView extends TopicHeaderView {
    private ImageView picView;

    public TopicImageHeaderView(Activity act, AsyncImageLoader loader, TopicListView listener) {
        super(act, loader, listener);
    }

    /**
     * Width fills the parent and height comes from the stored recommend ad picture height for this
     * activity; the layout params are read and changed in place, so the view must already have
     * them.
     */
    private void setFullWidthHeight(ImageView view){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = AppPreferences.getRecommendAdPicHeightDefault(activity);
        view.setLayoutParams(params);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.topic_header_view_type_a, null);
        picView = (ImageView) view.findViewById(R.id.iv_topic_pic);
        setFullWidthHeight(picView);
        return view;
    }

    @Override
    public void bindView(ProductCatalog topic) {
        // Views are looked up on the stored view, and the field topic is used rather than the
        // argument; setTopic() sets both to the same value before calling this.
        ImageView topicPic = (ImageView)view.findViewById(R.id.iv_topic_pic);
        TextView desc = (TextView) view.findViewById(R.id.tv_apkinfo);
        if(this.topic.filter != null){
            imageLoader.display(this.topic.filter, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(topicPic), false, true);
        }else{
            topicPic.setImageResource(R.drawable.default_rect_icon);
        }
        if(this.topic.keyword != null){
            desc.setText(this.topic.keyword.trim());
            desc.setVisibility(View.VISIBLE);
        }else{
            desc.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkViewsExposure() {

    }
}
