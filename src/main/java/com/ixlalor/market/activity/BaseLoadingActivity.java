/*
 * Shows every subclass layout through a BaseLoadingPage. onCreate creates the loader.
 * setContentView stores the subclass's view and installs the loader's view in its place. The
 * loader then asks the activity for that view through createContentView and for data through
 * loadContent. Subclasses implement loadContent and must call setContentView after super.onCreate,
 * because the loader is null before then.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlalor.market.view.BaseLoadingPage;

public abstract class BaseLoadingActivity extends BaseActivity {

    private BaseLoadingPage loader;
    private View contentView;

    public abstract void loadContent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new ContentLoader(this, getIntent());
    }

    @Override
    public void setContentView(int layoutResID) {
        // The inflated layout is kept in contentView, and the loader's view is installed in its
        // place.
        contentView = LayoutInflater.from(this).inflate(layoutResID, null);

        // The layout is inflated with a null parent, so layout attributes on its root element
        // produce no layout params.
        super.setContentView(loader.getContentView());
    }


    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView  = view;

        // The params passed in are not forwarded; only the loader's view is installed.
        super.setContentView(loader.getContentView());
    }

    private class ContentLoader extends BaseLoadingPage {

        public ContentLoader(Activity activity, Intent intent) {
            super(activity, intent);
        }

        /**
         * The page's data load is handed to the activity's abstract loadContent.
         */
        @Override
        public void loadData() {
            BaseLoadingActivity.this.loadContent();
        }

        @Override
        public String getTitle() {
            return null;
        }

        /**
         * Returns the view stored by the last setContentView call, or null if none was made.
         */
        @Override
        public View createContentView() {
            return BaseLoadingActivity.this.contentView;
        }
    }

}
