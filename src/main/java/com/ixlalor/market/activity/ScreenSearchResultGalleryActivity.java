/*
 * Shows a product's search-result images as swipeable pages in a DragLayer, with a row of up to
 * six dot indicators under them. onCreate reads the product, starting page, list position and
 * keyword from the intent, then initViews binds the drag layer, its listeners and the dots before
 * initGallery builds the pages. Each page keeps its large-image URL as a view tag, and loadPreview
 * uses that tag to load the image through the AsyncImageLoader. startDownload wraps a download
 * request in a statistics configuration, and onCreateDialog builds a prompt whose texts depend on
 * whether a download record exists for the product.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.SearchResultExtItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisChannel;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.widget.DragLayer;
import com.ixlalor.market.widget.MarketImageView;

import java.util.ArrayList;
import java.util.List;

public class ScreenSearchResultGalleryActivity extends BaseActivity {
    /**
     * Page dots, one per preview page up to six; updateStars shows or hides them and
     * updateStarIcons marks the current one.
     */
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private ImageView star6;
    private LayoutInflater inflater;
    /**
     * One inflated page for each image whose thumb and large URLs are both non-empty; the list
     * index equals the page's child index in the DragLayer and its dot index.
     */
    private ArrayList<View> previewViews = new ArrayList<View>();

    /**
     * Number of images examined, capped at maxPreviews; it can exceed previewViews.size() when
     * some images are skipped for empty URLs.
     */
    private int previewCount;
    /**
     * Page shown first, taken from the intent; createPreviews loads only this page's image.
     */
    private int curIndex;
    /**
     * Cap on examined images: with five images, previewCount becomes 2.
     */
    private int maxPreviews = 2;
    private DragLayer dragLayer;
    DownloadInfo downloadInfo;
    ProductItem productItem;
    int position;
    String keyword;

    SearchResultExtItem searchResultItem;
    /**
     * createPreviews appends one false entry per examined image, skipped ones included;
     * loadPreview sets the entry at the page index to true.
     */
    List<Boolean> downloadFlags = new ArrayList<Boolean>();
    AsyncImageLoader imageLoader;
    Handler handler= new ScreenSearchResultHandler(this);

    /**
     * Intent extra keys read in onCreate; the keyword is formatted into the dialog message.
     */
    public static String POSITION_EXTRA = "ScreenSearchResultGalleryActivity.positon";
    public static String KEYWORD_EXTRA = "ScreenSearchResultGalleryActivity.keyword";

    DragLayer.PageListener pageListener = new ScreenSearchResultPageChangeListener(this);

    DragLayer.ScreenClickListener screenClickListener = new ScreenSearchResultClickListener(this);

    final void startDownload(
	    long id,
	    String title,
	    int categoryId,
	    int inSCollectionId,
	    int fType,
	    String packageName,
	    String alias,
	    String image,
	    String iconUrl,
	    String iconUrlSmall,
	    String surl,
	    String apkfilemd5,
	    int fsize,
	    int lastUpdate,
	    int downloadTime,
	    String downloadTimeLable,
	    String category,
	    int versionCode,
	    int supportedAndroidSDKVersion,
	    int position,
	    long fileSize,
	    String language,
	    int downloadtype,
	    int isPricy,
	    String shareurlweixin,
	    String shareurlweibo,
	    int categorytype,
	    long contentCategoryId,
	    int titleRightIcon
	    ) {
	// The statistics record carries the position, category type and related id as strings, so
	// position 3 is stored as "3".
	TransInformation info = StatisLogger.newDefaultTransInformation(new ScreenSearchResultTabProvider(this), getIntent()).setPosition("" + position).setCategoryId("" + categorytype).putExtra("relative_pid", "" + contentCategoryId);
	StatisConfiguration config = new StatisConfiguration.StatisConfigurationBuilder()
	.setCategory(StatisChannel.DOWNLOAD.category)
	.setName("download")
	.setOptObj("" + id)
	.setTransInfo(info)
	.build();
	// The statistics config is passed to DownloadService along with the item fields, so the
	// download and its report are started by the same call.
	DownloadService.startDownload(getApplicationContext(), id, title, categoryId, inSCollectionId, fType, packageName, alias, image, iconUrl, iconUrlSmall, surl, apkfilemd5, fsize, lastUpdate, downloadTime, downloadTimeLable, category, fileSize, versionCode, supportedAndroidSDKVersion, position, 0.0, language, "", isPricy, shareurlweixin, shareurlweibo, categorytype, config, titleRightIcon);
    }

    /**
     * Each page's download button gets its own listener, bound to that page's large-image URL.
     */
    private View.OnClickListener createDownloadClickListener(final String screenUrl) {
	return new ScreenSearchResultSaveListener(this, screenUrl);
    }

    /**
     * Only the dot at index is set to the selected image, and indices outside 0 to 5 change
     * nothing; because no dot is reset here, updateStars must run first to clear the previous
     * selection, as initGallery does.
     */
    void updateStarIcons(int index) {
	switch (index) {
	case 1:
	    star2.setImageResource(R.drawable.screen_pot_selected);
	    break;
	case 2:
	    star3.setImageResource(R.drawable.screen_pot_selected);
	    break;
	case 3:
	    star4.setImageResource(R.drawable.screen_pot_selected);
	    break;
	case 4:
	    star5.setImageResource(R.drawable.screen_pot_selected);
	    break;
	case 5:
	    star6.setImageResource(R.drawable.screen_pot_selected);
	    break;
	case 0:
	    star1.setImageResource(R.drawable.screen_pot_selected);
	    break;
	default:
	    break;
	}
    }

    /**
     * index must be valid in both previewViews and downloadFlags. The URL comes from the page's
     * tag, and an empty URL only hides the progress bar.
     */
    void loadPreview(final int index) {
	downloadFlags.set(index, true);
	View previewView = previewViews.get(index);
	final MarketImageView qiv = (MarketImageView) previewView.findViewById(R.id.iv_preview);
	final FrameLayout flb = (FrameLayout) previewView.findViewById(R.id.btn_download_layout);
	final View progressBar = previewView.findViewById(R.id.pb_progress);

	final ScreenSearchResultImageLoadListener ll = new ScreenSearchResultImageLoadListener(this, flb, progressBar);

	final String url = (String) previewView.getTag(R.string.screen_url);
	if (!TextUtils.isEmpty(url)) {
	    // A non-null return is a bitmap available at once and is set directly; otherwise the
	    // result reaches the page through the load listener ll.
	    Bitmap bmp = imageLoader.loadImage(url, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(qiv), true, ll, true);
	    if (bmp != null) {
		qiv.setImageBitmap(bmp);
	    }
	} else {
	    progressBar.setVisibility(View.GONE);
	}
    }

    /**
     * Must run after setContentView, since every view here is looked up in the inflated layout,
     * and before initGallery, which uses dragLayer and the dots.
     */
    void initViews() {
	inflater = LayoutInflater.from(this);
	dragLayer = (DragLayer) findViewById(R.id.screen_container);
	dragLayer.setPageListener(pageListener);
	dragLayer.setPageEndListener(new ScreenSearchResultPageListener(this));
	dragLayer.setScreenClickListener(screenClickListener);
	star1 = (ImageView) findViewById(R.id.iv_star1);
	star2 = (ImageView) findViewById(R.id.iv_star2);
	star3 = (ImageView) findViewById(R.id.iv_star3);
	star4 = (ImageView) findViewById(R.id.iv_star4);
	star5 = (ImageView) findViewById(R.id.iv_star5);
	star6 = (ImageView) findViewById(R.id.iv_star6);

	// setPadding takes pixels, so each dot gets 4 px of space on its left and right.
	star1.setPadding(4, 0, 4, 0);
	star2.setPadding(4, 0, 4, 0);
	star3.setPadding(4, 0, 4, 0);
	star4.setPadding(4, 0, 4, 0);
	star5.setPadding(4, 0, 4, 0);
	star6.setPadding(4, 0, 4, 0);
	RelativeLayout rlc = (RelativeLayout) findViewById(R.id.screen_control);
	rlc.setOnClickListener(new ScreenSearchResultCloseListener(this));
    }

    /**
     * The imageLoader is created before createPreviews because loadPreview uses it; the empty
     * check keeps a second call from adding the pages twice.
     */
    private void initGallery() {
	imageLoader = new AsyncImageLoader(this);
	if (previewViews.size() == 0) {
	    createPreviews();
	    updateControlVisibility();
	    // add previews
	    for (int i = 0, size = previewViews.size(); i < size; ++i) {
		// Pages are added at index i so that the DragLayer child order matches previewViews and
		// the dot order.
		dragLayer.addView(previewViews.get(i), i);
	    }
	    // The dots are reset by updateStars and only then is the current one highlighted; in the
	    // reverse order the highlight would be cleared again.
	    dragLayer.setCurScreen(curIndex);
	    updateStars();
	    updateStarIcons(curIndex);
	}
    }

    /**
     * With no pages, the whole control area is hidden.
     */
    private void updateControlVisibility() {
	if (previewViews.size() == 0) {
	    findViewById(R.id.screen_control).setVisibility(View.GONE);
	} else {
	    findViewById(R.id.screen_control).setVisibility(View.VISIBLE);
	}
    }

    private void createPreviews() {
	// productItem must be non-null here; nothing is built when the product has no search-result
	// extension or no image list.
	searchResultItem = productItem.searchResultExt;
	if (searchResultItem != null) {
	    if (searchResultItem.images != null && previewViews.size() <= 0) {
		// With three images previewCount is 2; with one image it is 1.
		if (searchResultItem.images.size() > maxPreviews) {
		    previewCount = maxPreviews;
		} else {
		    previewCount = searchResultItem.images.size();
		}
		for (int i = 0; i < previewCount; i++) {
		    final String iconSmall = searchResultItem.images.get(i).thumbUrl;
		    final String url = searchResultItem.images.get(i).largeUrl;
		    if (!TextUtils.isEmpty(iconSmall) && !TextUtils.isEmpty(url)) {
			View v = inflater.inflate(R.layout.item_preview_search_inside, null);

			FrameLayout btnDownload = (FrameLayout) v.findViewById(R.id.btn_download_layout);
			btnDownload.setOnClickListener(createDownloadClickListener(url));
			v.setTag(R.string.screen_url, url);

			previewViews.add(v);
		    }
		    // The flag is added even when the page was skipped, so downloadFlags follows the
		    // examined images rather than the pages.
		    downloadFlags.add(false);
		}

		if (previewViews.size() > 0) {
		    for (int i = 0, size = previewViews.size(); i < size; i++) {
			// Every progress bar is hidden first, and only the page at curIndex is then loaded; if
			// curIndex is not below the page count, no page is loaded.
			previewViews.get(i).findViewById(R.id.pb_progress).setVisibility(View.GONE);
			if (curIndex == i) {
			    loadPreview(i);
			}
		    }
		}
	    }
	}

    }

    /**
     * All six dots are hidden, then the first N are shown unselected, where N is the page count:
     * two pages show the first two dots.
     */
    final void updateStars() {
	star1.setVisibility(View.GONE);
	star2.setVisibility(View.GONE);
	star3.setVisibility(View.GONE);
	star4.setVisibility(View.GONE);
	star5.setVisibility(View.GONE);
	star6.setVisibility(View.GONE);

	if (previewViews.size() >= 1) {
	    star1.setVisibility(View.VISIBLE);
	    star1.setImageResource(R.drawable.screen_pot);
	}
	if (previewViews.size() >= 2) {
	    star2.setVisibility(View.VISIBLE);
	    star2.setImageResource(R.drawable.screen_pot);
	}
	if (previewViews.size() >= 3) {
	    star3.setVisibility(View.VISIBLE);
	    star3.setImageResource(R.drawable.screen_pot);
	}
	if (previewViews.size() >= 4) {
	    star4.setVisibility(View.VISIBLE);
	    star4.setImageResource(R.drawable.screen_pot);
	}
	if (previewViews.size() >= 5) {
	    star5.setVisibility(View.VISIBLE);
	    star5.setImageResource(R.drawable.screen_pot);
	}
	if (previewViews.size() >= 6) {
	    star6.setVisibility(View.VISIBLE);
	    star6.setImageResource(R.drawable.screen_pot);
	}
    }

    @Override
    protected void initStatusBar() {
	com.ixlalor.market.common.StatusBarUtil.setTranslucentStatusBar(this, true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	downloadInfo = (DownloadInfo) getIntent().getSerializableExtra("extra.key.download.info");
	productItem = (ProductItem) getIntent().getParcelableExtra("extra.key.enter.screengallery");
	// Without the extra, the gallery opens at the first page.
	curIndex = getIntent().getIntExtra("extra.key.enter.screengalleryIndex", 0);
	position = getIntent().getIntExtra(POSITION_EXTRA, 0);
	keyword = getIntent().getStringExtra(KEYWORD_EXTRA);
	// The layout must be set before initViews looks up its views, and initViews must precede
	// initGallery.
	setContentView(R.layout.activity_screen_gallery);
	initViews();
	initGallery();
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
	Activity activity = getRootActivity();
	// The download record is queried again each time the dialog is built, replacing the record
	// taken from the intent.
	downloadInfo = DownloadActions.getDownloadInfoByItem(productItem, null);
	String btn_name = null;
	String msg_tip;
	// With no record, the dialog offers to install and shows the install tip; otherwise it offers
	// to browse and shows the open tip, and both tips include the keyword.
	if (downloadInfo == null) {
	    btn_name = getString(R.string.search_result_btn_install);
	    msg_tip = getString(R.string.search_gallary_install_tips, keyword);
	} else {
	    btn_name = getString(R.string.search_result_btn_browse);
	    msg_tip = getString(R.string.search_gallary_open_tips, keyword);
	}
	return DialogHelper.createDownloadDialog(activity, 1, getString(R.string.dialog_submit_cancel), msg_tip, btn_name, getString(R.string.cancel), new ScreenSearchResultWarningListener(this));
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
    }

}
