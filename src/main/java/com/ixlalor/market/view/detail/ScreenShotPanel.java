/*
 * Builds the horizontal screenshot strip on a detail page and launches the full-screen gallery or
 * the ad's detail page from it. setDetail is the entry point: it binds views lazily and rebuilds
 * screenUrls from the detail. It then creates one image view per url, wraps each in a bordered
 * container inside screenGallery and starts async image loads. screenUrls and screenViews stay
 * index-aligned, and each view's tag holds its index, which ScreenShotClickListener and
 * openGallery depend on. The gallery is started for request 1, and galleryOpened blocks a second
 * launch until onActivityResult receives that code.
 */
package com.ixlalor.market.view.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.activity.ScreenGalleryActivity;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.widget.MarketImageView;

import java.util.ArrayList;
import java.util.List;

public class ScreenShotPanel {
    AsyncImageLoader imageLoader;
    Activity activity;
    ProductDetail detail;

    /**
     * Holds the image views only, not their containers; position i matches position i in
     * screenUrls.
     */
    ArrayList<View> screenViews = new ArrayList();
    ArrayList<String> screenUrls = new ArrayList();

    /**
     * True from the gallery launch until onActivityResult receives request 1, so repeated taps
     * start at most one gallery.
     */
    private boolean galleryOpened = false;
    private LinearLayout screenGallery;
    private final int galleryRequestCode = 1;
    private String pathNodes;
    private HorizontalScrollView screenScrollView;
    private ScrollView detailScroll;
    private View screenShotContainer;
    private View.OnClickListener clickListener = new ScreenShotClickListener(this);

    public ScreenShotPanel(Activity activity, AsyncImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.activity = activity;
    }

    private View findViewInActivity(int id) {
        return this.activity.findViewById(id);
    }

    /**
     * Size and scale are set only for a non-empty url. The placeholder drawable shows until the
     * loader delivers the real image.
     */
    private ImageView createScreenImage(String url) {
        MarketImageView imageView = new MarketImageView(this.activity.getBaseContext());
        if (url != null && !TextUtils.isEmpty(url)) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(this.activity.getResources().getDimensionPixelSize(R.dimen.screen_width_new), -1));
            imageView.setTag(url);
        }
        imageView.setImageResource(R.drawable.default_rect_icon);
        return imageView;
    }

    /**
     * resetViews empties screenUrls first, so the size check passes whenever a detail is given. A
     * null detail leaves an empty strip with the section hidden.
     */
    private void populateScreenShots(ProductDetail productDetail) {
        resetViews();
        if (productDetail != null && this.screenUrls.size() <= 0) {
            // The screenshot urls are read from these detail fields in this fixed order, and empty
            // ones are skipped, so the indices shift when a field is missing.
            if (!TextUtils.isEmpty(productDetail.authorName)) {
                this.screenUrls.add(productDetail.authorName);
            }
            if (!TextUtils.isEmpty(productDetail.shortDescription)) {
                this.screenUrls.add(productDetail.shortDescription);
            }
            if (!TextUtils.isEmpty(productDetail.description)) {
                this.screenUrls.add(productDetail.description);
            }
            if (!TextUtils.isEmpty(productDetail.releaseNote)) {
                this.screenUrls.add(productDetail.releaseNote);
            }
            if (!TextUtils.isEmpty(productDetail.developerName)) {
                this.screenUrls.add(productDetail.developerName);
            }
            // The ad picture (adPicUrl) is added last. When it is non-empty, it is always the last
            // view, and ScreenShotClickListener relies on that.
            if (!TextUtils.isEmpty(productDetail.adPicUrl)) {
                this.screenUrls.add(productDetail.adPicUrl);
            }
        }
        this.screenViews.clear();
        List<View> views = buildScreenViews(this.screenUrls);
        if (views != null) {
            if (!views.isEmpty()) {
                this.screenViews.addAll(views);
                int count = this.screenViews.size();
                int index = 0;
                for (View view : this.screenViews) {
                    LinearLayout container = new LinearLayout(this.activity.getBaseContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
                    int dimensPixelSize = ProductViewHelper.getDimenPixelSize(this.activity, R.dimen.screen_image_margin);
                    int start;
                    int end;
                    // Margins split the spacing between neighbours. With three views and a margin
                    // m, the containers get (0, m), (m, m) and (m, 0); a single view takes the
                    // first branch and gets (0, m).
                    if (index == 0) {
                        start = 0;
                        end = dimensPixelSize;
                    } else if (count == index + 1) {
                        start = dimensPixelSize;
                        end = 0;
                    } else {
                        start = dimensPixelSize;
                        end = dimensPixelSize;
                    }
                    params.setMargins(start, 0, end, 0);
                    container.setLayoutParams(params);
                    container.setBackgroundResource(R.drawable.default_screen_bg);
                    // Reuses the params set in createScreenImage, which exist because every url
                    // added here is non-empty. The 1-pixel inner margin lets the container's
                    // background show as a border.
                    params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.setMargins(1, 1, 1, 1);
                    container.addView(view, params);
                    this.screenGallery.addView(container);
                    index++;
                }
            }
        }
    }

    /**
     * Returns null for an empty list and hides the whole screenshot section. Otherwise it shows
     * the section and starts the loads before the views are attached.
     */
    private List<View> buildScreenViews(List<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            this.screenShotContainer.setVisibility(View.VISIBLE);
            List<View> views = new ArrayList();
            for (int i = 0; i < urls.size(); i++) {
                View v = createScreenImage((String) urls.get(i));
                // The index tag replaces the url tag from createScreenImage; the click listener
                // and openGallery read it back.
                v.setTag(Integer.valueOf(i));
                v.setClickable(true);
                v.setOnClickListener(this.clickListener);
                views.add(v);
            }
            loadImages(views);
            return views;
        } else {
            this.screenShotContainer.setVisibility(View.GONE);
            return null;
        }
    }

    /**
     * state is the gallery's starting index, which is the tapped view's position. The thumbnail
     * list is rebuilt by mapping each view's index tag back to screenUrls, so it keeps the strip's
     * order.
     */
    void openGallery(int state) {
        if (!this.galleryOpened) {
            this.galleryOpened = true;
            ArrayList<String> images = new ArrayList();
            for (View view : this.screenViews) {
                images.add((String) this.screenUrls.get(((Integer) view.getTag()).intValue()));
            }
            // Non-empty hd urls are kept in fixed order, with hdAdScreenshotUrl appended last. The
            // hasadpic extra is true exactly when hdAdScreenshotUrl was appended.
            ArrayList<String> images_hd = new ArrayList();
            if (!MarketUtils.isEmptyValue(this.detail.hdScreenUrl1)) {
                images_hd.add(this.detail.hdScreenUrl1);
            }
            if (!MarketUtils.isEmptyValue(this.detail.hdScreenUrl2)) {
                images_hd.add(this.detail.hdScreenUrl2);
            }
            if (!MarketUtils.isEmptyValue(this.detail.hdScreenUrl3)) {
                images_hd.add(this.detail.hdScreenUrl3);
            }
            if (!MarketUtils.isEmptyValue(this.detail.hdScreenUrl4)) {
                images_hd.add(this.detail.hdScreenUrl4);
            }
            if (!MarketUtils.isEmptyValue(this.detail.hdScreenUrl5)) {
                images_hd.add(this.detail.hdScreenUrl5);
            }
            if (!MarketUtils.isEmptyValue(this.detail.hdAdScreenshotUrl)) {
                images_hd.add(this.detail.hdAdScreenshotUrl);
            }
            Intent intent = new Intent();
            intent.setClass(this.activity.getBaseContext(), ScreenGalleryActivity.class);
            intent.putExtra("extra.key.enter.screengallery", images);
            intent.putStringArrayListExtra("extra.key.enter.hdscreengallery", images_hd);
            intent.putExtra("extra.key.enter.screengalleryIndex", state);
            intent.putExtra("extra.key.enter.hdscreengallery.hasadpic", !MarketUtils.isEmptyValue(this.detail.hdAdScreenshotUrl));
            ProductItem item = new ProductItem();
            // The ad's id and type become the product id and type, the same mapping as in
            // ScreenShotClickListener.
            item.productId = this.detail.adId;
            item.productType = this.detail.adType;
            intent.putExtra("extra.key.enter.hdscreengallery.adpid", (Parcelable) item);
            // Type-two sources pass an extra view-from value of 1 to the gallery; other sources
            // omit it.
            if (MarketUtils.isTypeTwo(this.detail.from)) {
                intent.putExtra("extra.key.intent.view.from", 1);
            }
            // Request code 1 matches galleryRequestCode and the case in onActivityResult that
            // clears galleryOpened.
            this.activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Runs once, guarded by screenGallery. The scroll view and gallery layout are looked up inside
     * screenShotContainer, so that container must exist.
     */
    private void initViews() {
        if (this.screenGallery == null) {
            this.detailScroll = (ScrollView) findViewInActivity(R.id.detail_scroll);
            this.screenShotContainer = findViewInActivity(R.id.screen_shot_container);
            this.screenScrollView = (HorizontalScrollView) this.screenShotContainer.findViewById(R.id.screen_scrollview);
            this.screenGallery = (LinearLayout) this.screenScrollView.findViewById(R.id.screen_gallery);
        }
    }

    /**
     * Also removes the containers from screenGallery, so a rebuilt strip never shows views from an
     * earlier detail.
     */
    private void resetViews() {
        this.screenUrls.clear();
        this.screenViews.clear();
        this.screenGallery.removeAllViews();
    }

    /**
     * Each view's bitmap is detached before it is recycled, so the view is not left pointing at a
     * recycled bitmap. The views stay in the list and can be loaded again with reloadImages.
     */
    public void recycleImages() {
        if (this.screenViews != null && this.screenViews.size() != 0) {
            for (int i = 0; i < this.screenViews.size(); i++) {
                View v = (View) this.screenViews.get(i);
                if (v instanceof MarketImageView) {
                    MarketImageView imgView = (MarketImageView) v;
                    Drawable drawable = imgView.getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            imgView.setImageBitmap(null);
                            bitmap.recycle();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only request 1 is handled, and it re-enables openGallery.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                this.galleryOpened = false;
                return;
            default:
                return;
        }
    }

    public void setDetail(ProductDetail detail, String pathNodes) {
        initViews();
        this.detail = detail;
        this.pathNodes = pathNodes;
        populateScreenShots(detail);
    }

    /**
     * Types 1, 2 and 3 start nothing. Type 0 and every other value fall through to the launch with
     * source 1090, the stored path nodes and the item.
     */
    public void openProductDetail(ProductItem item) {
        Context context = this.activity.getBaseContext();
        Intent intent = new Intent(context, ProductDetailActivity.class);
        switch (item.productType) {
            case 0:
                intent = new Intent(context, ProductDetailActivity.class);
                // falls through
            default:
                intent.putExtra("extra.key.intent.from", 1090);
                StatsReporter.recordStatsAsync(context, 13125);
                intent.putExtra("extra.key.path_nodes", this.pathNodes);
                intent.putExtra("extra.key.product.item", (Parcelable) item);
                context.startActivity(intent);
                return;
            case 1:
            case 2:
            case 3:
                break;
        }
    }

    // 加载图片
    public void loadImages(List<View> images) {
        // View i is loaded from position i of screenUrls, so the list must stay aligned with
        // screenUrls. An empty or null list does nothing.
        if (images != null) {
            if (images.size() != 0) {
                for (int i = 0; i < images.size(); i++) {
                    ImageView imageView = null;
                    View view = (View) images.get(i);
                    if (view instanceof MarketImageView) {
                        imageView = (MarketImageView) view;
                    }
                    this.imageLoader.loadImage((String) this.screenUrls.get(i), new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView), false, true);
                }
            }
        }
    }

    /**
     * Requests each current view's image again from its url.
     */
    public void reloadImages() {
        loadImages(this.screenViews);
    }

    /**
     * Clears only the list; the containers stay in screenGallery. recycleImages, reloadImages and
     * openGallery then see no views until setDetail rebuilds them.
     */
    public void clearScreenViews() {
        this.screenViews.clear();
    }
}
