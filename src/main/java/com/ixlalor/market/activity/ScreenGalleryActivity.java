/*
 * Full-screen screenshot pager. onCreate reads the thumbnail URLs, the parallel HD URLs, the start
 * index and an optional ad product from the intent. It then builds one page per non-empty
 * thumbnail, adds the pages to a DragLayer and sets up up to six page dots. Each thumbnail loads
 * into its page, and the start page also loads its HD image through loadPreview. When the intent
 * marks an ad picture, the last thumbnail's page shows a status badge, and with an ad product also
 * gets a click listener.
 */
package com.ixlalor.market.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.common.StatusBarUtil;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.widget.DragLayer;
import com.ixlalor.market.widget.MarketImageView;

import java.util.ArrayList;

/**
 * 产品截屏预览
 */
public class ScreenGalleryActivity extends BaseActivity {
    private DragLayer screenContainer;
    private ArrayList<String> screenImages;
    /**
     * Matched to screenImages by index and may be shorter; a missing or empty entry means that
     * page never loads an HD image.
     */
    private ArrayList<String> hdScreenImages;
    /**
     * Index into screenViews, used for the first page shown, its HD load and its dot.
     */
    private int initialScreen;
    // 截图页面视图列表
    ArrayList<View> screenViews = new ArrayList<View>();

    private boolean hasAdPic = false;
    ProductItem adItem;

    private AsyncImageLoader imageLoader;

    private LayoutInflater inflater;
    private int viewFrom;

    /**
     * The HD URL comes from the page's screen_url tag. An empty tag hides the spinner at once and
     * keeps the thumbnail. Otherwise a bitmap the loader returns right away is shown at once; if
     * it returns none, the listener is handed the spinner.
     */
    void loadPreview(View currentView) {
        // 显示预览图
        MarketImageView imageView = (MarketImageView) currentView.findViewById(R.id.iv_preview);
        View progress = currentView.findViewById(R.id.pb_progress);
        // 加载预览真实图
        String url = (String) currentView.getTag(R.string.screen_url);
        ScreenGalleryImageLoadListener listener = new ScreenGalleryImageLoadListener(this, progress);
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = imageLoader.loadImage(url, new ImageViewAware(imageView), true, listener, true, false);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                progress.setVisibility(View.GONE);
            }
        } else {
            progress.setVisibility(View.GONE);
        }
    }

    void openProductDetail(ProductItem item) {
        // Recorded for every product type, before the switch decides whether to open anything.
        StatsReporter.recordStatsAsync(this.getBaseContext(), 13125);

        Intent intent = new Intent(this, ProductDetailActivity.class);
        // Case 0 falls through into default. Types 1 to 3 do nothing, and any other type, for
        // example 5, opens the detail page like type 0.
        switch (item.productType) {
        case 0:
            intent = new Intent(this, ProductDetailActivity.class);
        default:
            intent.putExtra("extra.key.product.item", (Parcelable) item);
            intent.putExtra("extra.key.intent.from", getEntryCode());
            startActivity(intent);
            break;
        case 1:
        case 2:
        case 3:
            // 这些类型不打开详情页
            break;
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentStatusBar(this, true);
    }

    /**
     * Six dot views; starView6 and starView7 are bound to iv_star5 and iv_star6 in initViews.
     */
    private ImageView starView1, starView2, starView3, starView4, starView6, starView7;

    // 设置星星
    void highlightStar(int index) {
        switch (index) {
        case 0:
            starView1.setImageResource(R.drawable.screen_pot_selected);
            break;
        case 1:
            starView2.setImageResource(R.drawable.screen_pot_selected);
            break;
        case 2:
            starView3.setImageResource(R.drawable.screen_pot_selected);
            break;
        case 3:
            starView4.setImageResource(R.drawable.screen_pot_selected);
            break;
        case 4:
            starView6.setImageResource(R.drawable.screen_pot_selected);
            break;
        case 5:
            starView7.setImageResource(R.drawable.screen_pot_selected);
            break;
        default:
            break;
        }
    }

    /**
     * Created with the activity, so they already exist when initViews registers them on the
     * DragLayer.
     */
    DragLayer.PageListener pageListener = new ScreenGalleryPageListener(this);
    DragLayer.ScreenClickListener screenClickListener = new ScreenGalleryClickListener(this);

    /**
     * Runs only while no pages exist. refreshStars resets every dot to unselected, so
     * highlightStar must follow it.
     */
    private void initScreens() {
        imageLoader = new AsyncImageLoader(this);

        if (screenViews.size() == 0) {
            createScreenViews();
            updateStarVisibility();
            int count = screenViews.size();
            for (int i = 0; i < count; ++i) {
                screenContainer.addView(screenViews.get(i), i);
            }
            screenContainer.setCurScreen(initialScreen);
            refreshStars();
            highlightStar(initialScreen);
        }
    }

    // 星星控制器
    private void updateStarVisibility() {
        // 隐藏或显示星星
        if (screenViews.size() == 0) {
            // With no pages the whole control bar, dots included, is hidden.
            this.findViewById(R.id.screen_control).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.screen_control).setVisibility(View.VISIBLE);
        }
    }

    private void createScreenViews() {
        // The page list must be empty, so the pages are built only once.
        if (screenImages != null && screenViews.size() <= 0) {
            for (int i = 0; i < screenImages.size(); ++i) {
                String thumb = screenImages.get(i);
                String real = "";
                if (hdScreenImages != null && i < hdScreenImages.size()) {
                    real = hdScreenImages.get(i);
                }
                if (!TextUtils.isEmpty(thumb)) {
                    View layout = inflater.inflate(R.layout.item_preview, null);
                    layout.setTag(R.string.screen_bitmap, thumb);
                    // An empty URL tag tells loadPreview to skip the HD load.
                    if (real == null || TextUtils.isEmpty(real)) {
                        layout.setTag(R.string.screen_url, "");
                    } else {
                        layout.setTag(R.string.screen_url, real);
                    }
                    // The ad badge goes only on the last entry of screenImages; if that thumbnail
                    // is empty, no page gets it. The click listener is added only when an ad
                    // product came with the intent.
                    if (hasAdPic && i == screenImages.size() - 1) {
                        ((ImageView) layout.findViewById(R.id.iv_status)).setVisibility(View.VISIBLE);
                        if (adItem != null) {
                            MarketImageView imageView = (MarketImageView) layout.findViewById(R.id.iv_preview);
                            imageView.setOnClickListener(new ScreenGalleryFullscreenListener(this));
                        }
                    }
                    screenViews.add(layout);
                }
            }
            // Second pass: every page gets its thumbnail, and the start page also starts its HD
            // load.
            if (screenViews.size() > 0) {
                for (int i = 0; i < screenViews.size(); ++i) {
                    View v = screenViews.get(i);
                    MarketImageView imv = (MarketImageView) v.findViewById(R.id.iv_preview);
                    String url = (String) v.getTag(R.string.screen_bitmap);
                    Bitmap cached = imageLoader.loadImage(url, new ImageViewAware(imv), false, true);
                    if (cached != null) {
                        imv.setImageBitmap(cached);
                    }
                    if (i == initialScreen) {
                        loadPreview(v);
                    }
                }
            }
        }
    }

    /**
     * Shows one unselected dot per page up to six; for example, three pages show starView1 to
     * starView3 and hide the rest.
     */
    final void refreshStars() {
        // 隐藏所有星星
        starView1.setVisibility(View.GONE);
        starView2.setVisibility(View.GONE);
        starView3.setVisibility(View.GONE);
        starView4.setVisibility(View.GONE);
        starView6.setVisibility(View.GONE);
        starView7.setVisibility(View.GONE);
        if (screenViews.size() >= 1) {
            starView1.setVisibility(View.VISIBLE);
            starView1.setImageResource(R.drawable.screen_pot);
        }
        if (screenViews.size() >= 2) {
            starView2.setVisibility(View.VISIBLE);
            starView2.setImageResource(R.drawable.screen_pot);
        }
        if (screenViews.size() >= 3) {
            starView3.setVisibility(View.VISIBLE);
            starView3.setImageResource(R.drawable.screen_pot);
        }
        if (screenViews.size() >= 4) {
            starView4.setVisibility(View.VISIBLE);
            starView4.setImageResource(R.drawable.screen_pot);
        }
        if (screenViews.size() >= 5) {
            starView6.setVisibility(View.VISIBLE);
            starView6.setImageResource(R.drawable.screen_pot);
        }
        if (screenViews.size() >= 6) {
            starView7.setVisibility(View.VISIBLE);
            starView7.setImageResource(R.drawable.screen_pot);
        }
    }

    private int getEntryCode() {
        return 1090;
    }

    /**
     * The inflater and star views set here are used by createScreenViews and refreshStars, so this
     * must run before initScreens. setPadding takes pixels, so the 4 is not scaled for screen
     * density.
     */
    void initViews() {
        inflater = LayoutInflater.from(this);
        screenContainer = (DragLayer) findViewById(R.id.screen_container);
        screenContainer.setPageListener(pageListener);
        screenContainer.setScreenClickListener(screenClickListener);
        starView1 = (ImageView) findViewById(R.id.iv_star1);
        starView2 = (ImageView) findViewById(R.id.iv_star2);
        starView3 = (ImageView) findViewById(R.id.iv_star3);
        starView4 = (ImageView) findViewById(R.id.iv_star4);
        starView6 = (ImageView) findViewById(R.id.iv_star5);
        starView7 = (ImageView) findViewById(R.id.iv_star6);
        int padding = 4;
        starView1.setPadding(padding, 0, padding, 0);
        starView2.setPadding(padding, 0, padding, 0);
        starView3.setPadding(padding, 0, padding, 0);
        starView4.setPadding(padding, 0, padding, 0);
        starView6.setPadding(padding, 0, padding, 0);
        starView7.setPadding(padding, 0, padding, 0);
        ((RelativeLayout) findViewById(R.id.screen_control)).setOnClickListener(new ScreenGalleryCloseListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        screenImages = intent.getStringArrayListExtra("extra.key.enter.screengallery");
        hdScreenImages = intent.getStringArrayListExtra("extra.key.enter.hdscreengallery");
        initialScreen = intent.getIntExtra("extra.key.enter.screengalleryIndex", 0);
        viewFrom = intent.getIntExtra("extra.key.intent.view.from", 0);
        hasAdPic = intent.getBooleanExtra("extra.key.enter.hdscreengallery.hasadpic", false);
        adItem = (ProductItem) intent.getParcelableExtra("extra.key.enter.hdscreengallery.adpid");
        // The extras are read first because initScreens builds the pages from them.
        setContentView(R.layout.activity_screen_gallery);
        initViews();
        initScreens();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
