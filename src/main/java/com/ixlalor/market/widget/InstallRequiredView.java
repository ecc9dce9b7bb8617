/*
 * Shows up to twelve products in a three-column grid, flattened from the groups given to setData.
 * Every item starts out selected, and tapping an item toggles its selection. Callers read the
 * result through getSelectedProduct or getSelectedAppPosition. Exposure tracking runs beside the
 * grid: an ExposureChecker is registered at construction and removed in onDestroy, onResume and
 * onPause start and stop it, and scrolling schedules checks. Each check collects the
 * ExposureRecord attached to every grid cell that is visible above the grid's bottom edge.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureChecker;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.model.ProductGroup;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.InstalledPackages;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstallRequiredView extends FrameLayout implements View.OnClickListener {

    private LayoutInflater mInflater;
    GridView mGridView;
    /**
     * Maps productId to the position where getView last bound it. It fills in only as cells are
     * rendered.
     */
    private Map<Long, Integer> mSelectedPosition = new HashMap<Long, Integer>();
    /**
     * Checked with contains and remove, so toggling depends on how ProductItem defines equality.
     */
    private ArrayList<ProductItem> mSelectedProduct = new ArrayList<ProductItem>();

    private BaseAdapter mAdapter;
    public static final String TAG = "irv";

    public InstallRequiredView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public InstallRequiredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InstallRequiredView(Context context) {
        super(context);
        init();
    }

    private AsyncImageLoader imageLoader;

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        imageLoader = new AsyncImageLoader(getContext());

        // mExposureChecker is a field initializer, so it is already built when this runs. The
        // registration stays in place until onDestroy removes it.
        ExposureManager.getInstance().addChecker(mExposureChecker);
    }

    public Map<Long, Integer> getSelectedAppPosition() {
        return mSelectedPosition;
    }

    /**
     * Copies into the caller's list after clearing it, so the caller never holds the internal
     * list.
     */
    public void getSelectedProduct(ArrayList<ProductItem> products) {
        products.clear();
        products.addAll(mSelectedProduct);
    }

    @Override
    public void onClick(View v) {
        ProductItem i = null;
        // The cell tag is the position set in getView. A missing or non-Integer tag, a null
        // adapter or a bad position all leave i null, and the click is ignored.
        try {
            int pos = (Integer) v.getTag();
            i = (ProductItem) mAdapter.getItem(pos);
        } catch (RuntimeException e) {
        }

        if (i != null) {
            // Updates the cell's selector icon directly instead of rebinding the whole adapter.
            ImageView selector = (ImageView) v.findViewById(R.id.iv_selector);
            if (mSelectedProduct.contains(i)) {
                mSelectedProduct.remove(i);
                selector.setImageResource(R.drawable.install_requried_item_unselected);
            } else {
                mSelectedProduct.add(i);
                selector.setImageResource(R.drawable.install_requried_item_selected);
            }
        }

    }

    public void onDestroy() {
        ExposureManager.getInstance().removeChecker(mExposureChecker);
    }

    @Override
    protected void onFinishInflate() {
        // The grid is created only when inflation finishes, so setData must come after that or
        // mGridView is still null.
        mGridView = new GridView(getContext());
        mGridView.setNumColumns(3);
        mGridView.setSelector(getContext().getResources().getDrawable(R.drawable.transparent));
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        super.onFinishInflate();
    }

    /**
     * Zero, so the padding adjustment in getView leaves the bottom padding unchanged.
     */
    private int itemMinusPadding = 0;

    /**
     * Field initializers run after the superclass constructor, so getContext is already valid
     * here; the values describe a 3-by-4 block of 104 by 108 dp cells.
     */
    private int contentWidth = ProductViewHelper.dipToPx(getContext(), 104.0F) * 3;
    private int contentHeight = ProductViewHelper.dipToPx(getContext(), 108.0F) * 4;

    private int minPaddingLeftRight = ProductViewHelper.dipToPx(getContext(), 12.0F);
    private int minPaddingTopBottom = ProductViewHelper.dipToPx(getContext(), 8.0F);
    private int maxPaddingLeftRight = ProductViewHelper.dipToPx(getContext(), 24.0F);
    private int maxPaddingTopBottom = ProductViewHelper.dipToPx(getContext(), 21.0F);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onPause() {
        mExposureChecker.stop();
    }

    public void onResume() {
        mExposureChecker.start();
    }

    /**
     * A null list is ignored. Each call builds a new adapter over every product of every group.
     */
    public void setData(ArrayList<ProductGroup> items) {
        if (items != null) {
            ArrayList<ProductItem> products = new ArrayList<>();

            for (ProductGroup group : items) {
                products.addAll(group.products);
            }

            mAdapter = new GridAdapter<ProductItem>(products);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Touch scrolling schedules nothing; a fling or a return to idle schedules a
                    // check, so cells that scroll into view get recorded once movement settles.
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                            break;
                        }
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                            mExposureChecker.scheduleDefault();
                            break;
                        }
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                            mExposureChecker.scheduleDefault();
                            break;
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            // Pre-selects every shown item. Because getCount caps at 12, products past the twelfth
            // are never selected.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                mSelectedProduct.add((ProductItem) mAdapter.getItem(i));
            }

            // Schedules a first check so that cells visible without any scrolling are counted.
            mExposureChecker.scheduleDefault();
        }
    }

    protected ExposureCheckable mListViewChecker = new ExposureCheckable() {

        // Caches the grid's global bottom edge once it is first measured as visible. Until then it
        // stays -1, and the top < -1 test below excludes nearly every cell.
        int scrollViewBottom = -1;

        @Override
        public void checkViewsExposure() {
            AppLog.log(TAG, "checking exposure...");

            if (-1 == scrollViewBottom) {
                Rect svrect = new Rect();
                boolean visibled = false;
                try {
                    visibled = mGridView.getGlobalVisibleRect(svrect);
                    if (visibled) {
                        scrollViewBottom = svrect.bottom;
                    }
                } catch (Throwable t) {
                }
            }

            int i = 0;
            for (; i < mGridView.getChildCount(); i++) {
                View child = mGridView.getChildAt(i);
                if (null != child) {
                    boolean visibleState = false;
                    Rect myRect = new Rect();
                    try {
                        visibleState = child.getGlobalVisibleRect(myRect);
                        // A cell counts when any part of it is on screen and its top lies above
                        // the grid's bottom edge.
                        if (visibleState && myRect.top < scrollViewBottom) {
                            // check the item
                            ExposureRecord r = (ExposureRecord) child.getTag(R.id.tag_exposure_count);
                            if (null != r) {
                                // Each record receives transfer info built with a fixed tab id and
                                // the intent set through setIntent.
                                r.setTransInfo(StatisLogger.newDefaultTransInformation(new TabIdProvider() {
                                    @Override
                                    public String getTabId(int position) {
                                        return "17001";
                                    }
                                }, getIntent()));

                                mExposureChecker.addRecord(r);
                            }
                        }

                    } catch (Throwable t) {
                        // ignored
                    }
                }
            }
        }

    };

    class GridAdapter<T> extends BaseAdapter {
        List<T> datas;

        float productNameMaxWidth = -1.f;

        GridAdapter(List<T> ds) {
            datas = ds;
            handleProducts();
        }

        /**
         * Cuts each package name at its first '-', so "com.a.b-2" becomes "com.a.b". This changes
         * the shared items in place, and the installed check in getView uses the shortened name.
         */
        private void handleProducts() {
            for (T t : datas) {
                if (t instanceof ProductItem) {
                    final String name = ((ProductItem) t).packageName;
                    final int wep = name.indexOf("-");
                    if (wep > -1) {
                        ((ProductItem) t).packageName = name.substring(0, wep);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // Caps the grid at 12 cells, which is three columns by four rows.
            return datas.size() <= 12 ? datas.size() : 12;
        }

        @Override
        public T getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductItem item = (ProductItem) getItem(position);
            mSelectedPosition.put(item.productId, position);

            // convertView is ignored and a new cell is inflated every time, so each cell carries
            // its own position tag and exposure record.
            View v = mInflater.inflate(R.layout.install_require_item, parent, false);

            ImageView icon = (ImageView) v.findViewById(R.id.iv_icon);

            ImageView selector = (ImageView) v.findViewById(R.id.iv_selector);
            TextView name = (TextView) v.findViewById(R.id.tv_name);
            TextView size = (TextView) v.findViewById(R.id.tv_size);

            icon.setImageResource(R.drawable.default_icon);
            icon.setTag(R.id.tag_first, item.iconUrl);

            // limit the name to the width of six characters
            if (productNameMaxWidth == -1.f) {
                productNameMaxWidth = name.getPaint().measureText("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d");
            }

            // The +1 makes up for the fraction lost when the float width is truncated to int.
            name.setMaxWidth((int) productNameMaxWidth + 1);
            name.setText(item.name);

            // Shows "installed" when the product has download source info, a cached task or an
            // installed package. Otherwise fileSize is treated as kilobytes, so 2048 is formatted
            // from 2097152 bytes.
            if (DownloadService.getSourceInfoMap().containsKey(item.productId) || DownloadService.getCachedTaskMap().containsKey(item.productId) || InstalledPackages.containsPackage(item.packageName)) {
                size.setText(getContext().getString(R.string.installed));
            } else {
                size.setText(MarketUtils.formatFileSize(item.fileSize * 1024L));
            }

            v.setOnClickListener(InstallRequiredView.this);

            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom() - itemMinusPadding);

            // onClick reads this position back to find the item.
            v.setTag(position);
            if (mSelectedProduct.contains(item)) {
                selector.setImageResource(R.drawable.install_requried_item_selected);
            } else {
                selector.setImageResource(R.drawable.install_requried_item_unselected);
            }

            // The loaded bitmap is cached in extInfo, creating extInfo first if it is absent, so
            // rebinding reuses it. When the loader returns null, the default icon set above stays
            // in place.
            if (null != item.extInfo) {
                if (null != item.extInfo.bitmap) {
                    icon.setImageBitmap(item.extInfo.bitmap);
                } else {
                    Bitmap bm = imageLoader.loadBitmap(item.iconUrl, new ImageViewAware(icon), false, true);
                    if (null != bm) {
                        item.extInfo.bitmap = bm;
                        icon.setImageBitmap(bm);
                    }
                }
            } else {
                item.extInfo = ProductItem.newAdInfo();

                Bitmap bm = imageLoader.loadBitmap(item.iconUrl, new ImageViewAware(icon), false, true);
                if (null != bm) {
                    item.extInfo.bitmap = bm;
                    icon.setImageBitmap(bm);
                }
            }

            // mListViewChecker reads this record from the cell through the same tag key.
            v.setTag(R.id.tag_exposure_count, new ExposureRecord(item, 45, 46, position));

            return v;
        }

    }

    /**
     * Declared after mListViewChecker, so that initializer has already run when the entry is built
     * here.
     */
    ExposureChecker mExposureChecker = new ExposureChecker(45, new PageExposureEntry(45, mListViewChecker));

    Intent mIntent = null;

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent;
    }

    /**
     * Rebinding refreshes the installed labels and selector icons.
     */
    public void updateView() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }
}
