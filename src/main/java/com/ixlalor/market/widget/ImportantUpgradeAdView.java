/*
 * Shows a stored upgrade-ad banner until the user taps it or it has been counted three times.
 * checkSelf reloads the saved ad state, merges the fresh ad when the data is not from cache, saves
 * it back, and then shows or hides the view. A tap marks the saved ad as forced, saves it and
 * opens it, after which checkClicked hides the banner. The view tag holds the same object as mAd,
 * so the click listener and checkClicked share that state.
 */
package com.ixlalor.market.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.model.AdItem;
import com.ixlalor.market.model.ImportantUpgradeAdItem;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;

public class ImportantUpgradeAdView extends LinearLayout {
    Activity mActivity;
    private ImportantUpgradeAdItem mAd;
    private AsyncImageLoader mImageLoader;

    public ImportantUpgradeAdView(Context context) {
        this(context, null);
    }

    public ImportantUpgradeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImportantUpgradeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.important_upgrade_ad_view, this);
        this.mImageLoader = new AsyncImageLoader(this.getContext());
    }

    /**
     * The tag is the mAd instance set in checkSelf, so setting forceUpgrade here also changes the
     * object that checkClicked reads later.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ImportantUpgradeAdItem tag = (ImportantUpgradeAdItem) v.getTag();
            tag.forceUpgrade = true;
            AppPreferences.setImportantUpgradeAd(mActivity, tag);
            AdItem.openAd(mActivity, tag, -1);
        }
    };

    /**
     * Hides the banner only after a click has set forceUpgrade on the shared ad; it does nothing
     * before checkSelf has loaded mAd.
     */
    public void checkClicked() {
        if (mAd != null && mAd.forceUpgrade) {
            this.setVisibility(View.GONE);
        }
    }

    public void checkSelf(Activity activity, AdItem ad, boolean dataIsCached) {
        mActivity = activity;
        // The stored ad is dereferenced unconditionally below, so this lookup must return an
        // object even when nothing was saved.
        this.mAd = AppPreferences.getImportantUpgradeAd(mActivity);
        // Cached data leaves the stored state untouched, so redisplaying cached content never
        // advances the counter.
        if(!dataIsCached) {
            if (ad != null) {
                // A different id replaces the ad and resets its counter. The same id advances
                // upgradeLevel: the ad is shown at levels 0, 1 and 2, and the fourth fresh load
                // reaches 3 and hides it.
                if (ad.id != mAd.id) {
                    mAd.id = ad.id;
                    mAd.name = ad.name;
                    mAd.imageUrl = ad.imageUrl;
                    mAd.target = ad.target;
                    mAd.upgradeLevel = 0;
                    mAd.forceUpgrade = false;
                } else if (mAd.upgradeLevel < 3 && !mAd.forceUpgrade) {
                    mAd.upgradeLevel++;
                }
            } else {//当前没有这个ad
                // Id 0 marks "no ad", which makes the visibility check below hide the view.
                mAd.id = 0;
            }
            AppPreferences.setImportantUpgradeAd(mActivity, mAd);
        }
        AppLog.log("ImportantUpgradeAd", "checkSelf: " + mAd.id + ", " + mAd.upgradeLevel + ", " + mAd.forceUpgrade);
        // The view shows only a real ad that has not reached three counts and has not been
        // clicked; every other case leaves it GONE.
        if (mAd.id != 0 && mAd.upgradeLevel < 3 && !mAd.forceUpgrade) {
            TextView t = (TextView) this.findViewById(R.id.label);
            t.setText(mAd.name);
            MarketImageView icon = (MarketImageView) this.findViewById(R.id.icon);
            this.setVisibility(View.VISIBLE);
            this.setTag(mAd);
            this.setOnClickListener(this.listener);
            mImageLoader.display(mAd.imageUrl, new ImageViewAware(icon), false, false);
        } else {
            this.setVisibility(View.GONE);
        }
    }
}
