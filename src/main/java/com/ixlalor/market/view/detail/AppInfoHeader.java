/*
 * Fills the app header of a detail screen from a ProductItem. The constructor looks up every view
 * once from the activity's layout, and updateItem then pushes the item's icon, name, rating, size,
 * download count and fit description into those views. The icon is fetched through the supplied
 * AsyncImageLoader, while the other values are set directly on the views. recycleIcon frees the
 * icon bitmap apart from the binding path, and the icon stays empty until loadIcon or updateItem
 * runs again.
 */
package com.ixlalor.market.view.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.MarketUtils;

public class AppInfoHeader {
    private Activity activity;
    private TextView downloadCountView;
    private ImageView iconView;
    private TextView nameView;
    private View numberDivider;
    private RatingBar ratingBar;
    ViewAnimator ratingAnimator;
    private TextView sizeView;
    TextView unfitDescription;
    ViewAnimator descriptionAnimator;
    View specialFitContainer;
    TextView specialFitDescription;

    public AppInfoHeader(Activity activity) {
        this.activity = activity;
        bindViews();
    }

    /**
     * A zero rating is shown as four stars and leaves ratingAnimator on whatever child it already
     * had. Any other value first switches the animator to child 0 and then sets the bar.
     */
    private void applyRating(float rating) {
        if (rating == 0.0f) {
            this.ratingBar.setRating(4.0f);
            return;
        }
        this.ratingAnimator.setDisplayedChild(0);
        this.ratingBar.setRating(rating);
    }

    /**
     * Must run after the activity's content view is set, because every lookup goes through
     * activity.findViewById. All view fields are filled here and nowhere else.
     */
    private void bindViews() {
        this.iconView = (ImageView) this.activity.findViewById(R.id.iv_icon);
        this.nameView = (TextView) this.activity.findViewById(R.id.tv_name);
        this.ratingBar = (RatingBar) this.activity.findViewById(R.id.rb_rating_top);
        this.sizeView = (TextView) this.activity.findViewById(R.id.tv_size);
        this.downloadCountView = (TextView) this.activity.findViewById(R.id.tv_download_number);
        this.numberDivider = this.activity.findViewById(R.id.number_divider);
        this.ratingAnimator = (ViewAnimator) this.activity.findViewById(R.id.rating_space);
        this.descriptionAnimator = (ViewAnimator) this.activity.findViewById(R.id.va_description);
        this.unfitDescription = (TextView) this.activity.findViewById(R.id.tv_unfit_description);
        this.specialFitContainer = this.activity.findViewById(R.id.special_fit_desc);
        this.specialFitDescription = (TextView) this.activity.findViewById(R.id.tv_special_fit_desc);
    }

    /**
     * A null item leaves every view unchanged. The fit section ends in one of four states: fitType
     * 0 or an empty fitDescription shows descriptionAnimator at child 0. fitType 4 or 5 hides the
     * animator and puts the text in specialFitContainer. fitType 1, 2 or 3 puts the text in
     * unfitDescription at child 1, and any other type shows child 0.
     */
    private void bindItem(ProductItem item, AsyncImageLoader imageLoader) {
        if (item != null) {
            loadIcon(item.downloadUrl, imageLoader);
            this.nameView.setText(item.packageName);
            // The rating field is stored in tenths, so 45 becomes 4.5 stars and 0 falls into
            // applyRating's four-star case.
            applyRating(((float) item.rating) / 10.0f);
            // The timestamp field is treated as a size in kilobytes and widened to long before
            // multiplying, so 2048 becomes 2097152 bytes with no int overflow.
            this.sizeView.setText(MarketUtils.formatFileSize(((long) item.timestamp) * 1024));
            if (MarketUtils.isEmptyValue(item.downloadCountFlag)) {
                this.downloadCountView.setVisibility(View.GONE);
            } else {
                this.downloadCountView.setVisibility(View.VISIBLE);
                this.downloadCountView.setText(item.downloadCountText);
            }
            // The divider is hidden whether or not the download count is shown.
            this.numberDivider.setVisibility(View.INVISIBLE);
            if (item.fitType == 0 || TextUtils.isEmpty(item.fitDescription)) {
                this.specialFitContainer.setVisibility(View.GONE);
                this.descriptionAnimator.setVisibility(View.VISIBLE);
                this.descriptionAnimator.setDisplayedChild(0);
                return;
            }
            if (item.fitType == 5 || item.fitType == 4) {
                this.descriptionAnimator.setVisibility(View.GONE);
                this.specialFitContainer.setVisibility(View.VISIBLE);
                this.specialFitDescription.setText(item.fitDescription);
            } else {
                this.descriptionAnimator.setVisibility(View.VISIBLE);
                this.specialFitContainer.setVisibility(View.GONE);
                if (item.fitType == 2 || item.fitType == 3 || item.fitType == 1) {
                    this.unfitDescription.setText(item.fitDescription);
                    this.descriptionAnimator.setDisplayedChild(1);
                    return;
                }
                this.descriptionAnimator.setDisplayedChild(0);
            }
        }
    }

    /**
     * The view is cleared before the bitmap is recycled, so the view is not left pointing at a
     * recycled bitmap. Non-bitmap drawables and bitmaps that are already recycled are left alone.
     */
    public void recycleIcon() {
        Drawable drawable = this.iconView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                this.iconView.setImageBitmap(null);
                bitmap.recycle();
            }
        }
    }

    public void updateItem(ProductItem item, AsyncImageLoader imageLoader) {
        bindItem(item, imageLoader);
    }

    // 加载图片
    public void loadIcon(String url, AsyncImageLoader imageLoader) {
        imageLoader.loadIconImage(url, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(this.iconView), false, true);
    }
}
