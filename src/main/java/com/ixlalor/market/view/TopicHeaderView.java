/*
 * Base for a topic header row that builds its own view and fills it from a product catalog.
 * getView() creates a new view on each call and stores it, and setTopic() then binds the topic to
 * that stored view, so getView() has to run before setTopic(). The show, recycle and exposure
 * hooks do nothing here and are left for subclasses.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.view.View;

import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.model.ProductCatalog;

public abstract class TopicHeaderView implements ExposureCheckable {
    protected Activity activity;
    protected AsyncImageLoader imageLoader;
    protected ProductCatalog topic;
    protected TopicListView listener;
    protected int position;
    protected View view;

    public TopicHeaderView(Activity act, AsyncImageLoader loader, TopicListView listener){
        this.activity = act;
        this.imageLoader = loader;
        this.listener = listener;
    }

    public final View getView(){
        view = createView();
        return view;
    }

    public void setPosition(int position){
        this.position = position;
    }

    public void onShow(){};
    public void onRecycle(){};

    public void onExposure(long intervale, int repeatCount, String pageId) {
        
    }

    protected final void setTopic(ProductCatalog topic){
        this.topic = topic;
        bindView(topic);
    }

    protected abstract View createView();

    public abstract void bindView(ProductCatalog topic);

    public int getPosition(){
        return position;
    }

    /**
     * Every header reports view type 0 unless a subclass overrides it.
     */
    public int getViewType() {
        return 0;
    }
}
