/*
 * Feeds a list that mixes product rows, ad banners and section titles from one list of
 * ProductItem, choosing each row's layout from itemType and recommendType. addData keeps the
 * non-null rows in items and rebuilds productItems and adItems, so exposure records can give a
 * row's index within its own kind. getView reuses a recycled row's holder, or takes a fresh row
 * from the shared ConvertViewPool or inflates one, binds it by type, and tags it with its
 * position, which visitChild later reads to load that row's images. Update notices for a listed
 * product reach the list through refreshHandler.
 */
package com.ixlalor.market.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.DefaultImageLoader;
import com.ixlalor.market.common.image.ImageSizeCache;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.manager.AdScrollListener.AdScrollCallback;
import com.ixlalor.market.model.AdItem;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.widget.ViewHolderForAd;
import com.ixlalor.market.widget.ViewListHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MixedProductAdapter extends BaseItemAdapter implements AdScrollCallback {


    /**
     * Passed to each row's setView as the load-images flag; set by setLoading and returned by
     * isLoading.
     */
    private boolean loadImages = true;

    /**
     * All rows in display order; as a copy-on-write list, the loops in hasItem and findPosition
     * never get a ConcurrentModificationException from it.
     */
    public List<ProductItem> items = new CopyOnWriteArrayList<ProductItem>();
    /**
     * Only rows with itemType 0, rebuilt by rebuildSubLists; indexOfProduct reports positions
     * within it.
     */
    public List<ProductItem> productItems = new ArrayList<ProductItem>();
    /**
     * The adItem of each itemType 14 row, in row order; indexOfAd reports positions within it.
     */
    public List<AdItem> adItems = new ArrayList<AdItem>();

    /**
     * Image loader for ad banners, also asked for cached banner heights; product rows use the
     * inherited imageLoader.
     */
    private ImageSizeCache imageLoader2 = null;
    /**
     * Shared by all instances; getView takes ready-made rows from it when it is set, and inflates
     * otherwise.
     */
    public static ConvertViewPool convertViewPool;

    /**
     * Lists of ready-made rows by kind; each poll removes the first row under the pool's lock and
     * returns null once that list is empty.
     */
    public static class ConvertViewPool {

        public List<View> productViews;
        public List<View> adViews;
        public List<View> titleViews;

        public View pollProductView() {
            View v = null;
            synchronized (this) {
                if (productViews.size() > 0) {
                    v = productViews.remove(0);
                }
            }
            return v;
        }

        public View pollAdView() {
            View v = null;
            synchronized (this) {
                if (adViews.size() > 0) {
                    v = adViews.remove(0);
                }
            }
            return v;
        }

        public View pollTitleView() {
            View v = null;
            synchronized (this) {
                if (titleViews.size() > 0) {
                    v = titleViews.remove(0);
                }
            }
            return v;
        }
    }

    public static void prepare(Context context) {
    }

    public int indexOfAd(AdItem adItem) {
        return adItems.indexOf(adItem);
    }

    public int indexOfProduct(ProductItem productItem) {
        return productItems.indexOf(productItem);
    }

    /**
     * Applies the height cached for this URL to the banner, skipping -1 (no cached height) and an
     * unchanged height, so layout params are only replaced when the value differs; old and new
     * heights are logged on every call.
     */
    private void setAdImageHeight(String imgUrl, ImageView imageView) {
        String longKey = imgUrl;
        int height = imageLoader2.getImageHeight(longKey);
        int oldHeight = imageView.getLayoutParams().height;
        if (-1 != height && height != oldHeight) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = height;
            imageView.setLayoutParams(lp);
        }
        AppLog.logInfo(ImageSizeCache.TAG, "default  oldHeight: " + oldHeight
                + " newHeight: " + height
                + " url: " + imgUrl);

    }

    /**
     * Banner images are loaded at the list-item width from ProductViewHelper.
     */
    public MixedProductAdapter(Activity context) {
        super(context);
        imageLoader2 = new DefaultImageLoader(context, ProductViewHelper.getListItemWidth((Context) context));
    }


    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for any index outside items, which getItemViewType and the next-row checks in
     * getView rely on at the end of the list.
     */
    public ProductItem getProduct(int p) {
        if (items == null || p < 0 || p >= items.size()) {
            return null;
        } else {
            return items.get(p);
        }
    }

    // a negative id matches every item
    private boolean hasItem(long id) {
        boolean found = false;
        if (id < 0) {
            return true;
        } else {
            // Only rows of itemType 0 count, so a banner or title with the same id triggers no
            // refresh; any exception during the scan leaves found false.
            try {
                if (items != null) {
                    for (int i = 0; i < items.size(); ++i) {
                        IProductItem item = items.get(i);
                        if (item != null && item.productId == id
                                && item.itemType == 0) {
                            found = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        return found;

    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public int findPosition(long id) {
        // Unlike hasItem, any row type matches here; rows that cannot be read are skipped, and the
        // inherited lookup is used when nothing matches.
        for (int i = 0; i < items.size(); ++i) {
            IProductItem item = null;
            try {
                item = items.get(i);
            } catch (RuntimeException e) {
            }
            if (item != null && item.productId == id) {
                return i;
            }
        }
        return super.findPosition(id);
    }

    @Override
    public void onItemUpdated(long id, int versionCode) {
        if (this != null) {
            // The refresh goes to refreshHandler as message 0 instead of notifying here, so the
            // list is redrawn on that handler's thread.
            if (hasItem(id)) {
                refreshHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // ListView sizes its recycled-row pools from this count, so it must cover every value 0 to
        // 3 that getItemViewType returns.
        return 4;
    }

    static class TitleHolder {
        TextView titleView;
    }

    // 0: hot product, 1: recommended product, 2: ad banner, 3: section title
    @Override
    public int getItemViewType(int position) {
        // Also the result for a position with no item. A row with itemType 14 gives 2; itemType 0
        // with recommendType 0 gives 0, and with recommendType 3 gives 1.
        int type = 1;
        ProductItem item = getProduct(position);

        if (item != null) {
            if (item.itemType == 14) {
                type = 2;
            } else if (item.itemType == 15) {
                type = 3;
            } else {
                if (item.recommendType == 0) {
                    type = 0;
                } else {
                    type = 1;
                }
            }
        }

        return type;
    }

    @Override
    public void visitChild(View v, boolean onlyLoadImage) {
        if (v == null || items == null) {
            return;
        }
        // The position comes from the tag getView sets last; views without it get -1 and are
        // ignored.
        Object obj = v.getTag(R.id.tag_icon_flag);
        int position = -1;
        if (obj != null && obj instanceof Integer) {
            position = (Integer) obj;
        }
        if (position >= 0) {
            int type = getItemViewType(position);
            // Product rows load images through imageLoader and banners through imageLoader2; title
            // rows have no image to load.
            if (type == 1 || type == 0) {
                ProductItemHolder holder;
                Object tag = v.getTag();
                if (tag != null) {
                    holder = (ProductItemHolder) tag;
                    if (holder != null && position >= 0 && position < items.size()) {
                        holder.setImageView(position, items.get(position),
                                imageLoader, onlyLoadImage);
                    }
                }

            } else if (2 == type) {
                ViewHolderForAd holder;
                Object tag = v.getTag();
                if (tag != null) {
                    holder = (ViewHolderForAd) tag;
                    if (holder != null && position >= 0 && position < items.size()) {
                        holder.setImageView(activity, position, items.get(position),
                                imageLoader2);
                    }
                }
            }
        }
    }

    @Override
    public <T> void setData(List<T>  items) {
        // The inherited data is cleared too, because addData appends to both it and items.
        data.clear();
        this.items.clear();
        productItems.clear();
        adItems.clear();
        addData(items);
    }

    public static class ProductItemHolder extends ViewListHolder {
        View dividerNoMargin;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rawView = convertView;


        ProductItemHolder productHolder = null;
        ViewHolderForAd adHolder = null;
        TitleHolder titleHolder = null;

        // The type is worked out before reuse, since a recycled convertView is assumed to carry a
        // holder of this same type.
        int type = getItemViewType(position);


        // New rows are taken from convertViewPool when it holds one of this kind, otherwise
        // inflated; every branch bumps viewIdCounter, so each new row gets a fresh id.
        if (rawView == null) {
            switch (type) {
                case 0:
                case 1:
                    productHolder = new ProductItemHolder();
                    productHolder.setDescription(true);
                    productHolder.setIconInWhite(true);
                    productHolder.setOnClickListener(MixedProductAdapter.this);
                    if (convertViewPool != null) {
                        rawView = convertViewPool.pollProductView();
                    }
                    if (rawView == null) {
                        rawView = LayoutInflater.from(activity).inflate(R.layout.list_item_base_product_with_desc, null);
                    }
                    // Passes viewIdCounter + 1 before the increment below, the same value the ad
                    // branch passes after its increment.
                    productHolder.initViewHolder(activity, viewIdCounter + 1, rawView);
                    productHolder.dividerNoMargin = rawView.findViewById(R.id.divider_no_margin);
                    rawView.setTag(productHolder);
                    viewIdCounter++;
                    break;
                case 2:
                    adHolder = new ViewHolderForAd();
                    viewIdCounter++;
                    if (convertViewPool != null) {
                        rawView = convertViewPool.pollAdView();
                    }
                    if (rawView == null) {
                        rawView = LayoutInflater.from(activity).inflate(R.layout.app_recommend_topic_item, null);
                    }
                    adHolder.initViewHolder(rawView, viewIdCounter);
                    rawView.setTag(adHolder);
                    break;
                case 3:
                    titleHolder = new TitleHolder();
                    if (convertViewPool != null) {
                        rawView = convertViewPool.pollTitleView();
                    }
                    if (rawView == null) {
                        rawView = LayoutInflater.from(activity).inflate(R.layout.list_item_title, null);
                    }
                    titleHolder.titleView = (TextView) rawView.findViewById(R.id.tv_gp_title);
                    rawView.setTag(titleHolder);
                    viewIdCounter++;
                    break;
                default:
                    break;
            }

        } else {
            switch (type) {
                case 0:
                case 1:
                    productHolder = (ProductItemHolder) rawView.getTag();
                    break;
                case 2:
                    adHolder = (ViewHolderForAd) rawView.getTag();
                    break;
                case 3:
                    titleHolder = (TitleHolder) rawView.getTag();
                    break;
                default:
                    break;
            }

        }


        // Unlike getProduct this has no range check, so position must be below getCount().
        ProductItem item = items.get(position);

        switch (type) {
            case 0:
            case 1:
                productHolder.setView(rawView, position, imageLoader, item, items.size(), loadImages,
                        DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(),
                        lastItem, selectedItem, mediaPlayer);
                // The record holds the row's index among itemType 0 products, or -1 when it is not
                // one of them.
                if (0 == type) {
                    rawView.setTag(R.string.tag_recommend_hot_first,
                            new ExposureRecord(item, 1, 4, indexOfProduct(item)));
                } else if (1 == type) {
                    rawView.setTag(R.string.tag_recommend_recommend,
                            new ExposureRecord(item, 1, 5, indexOfProduct(item)));
                }
                // a product directly above a section title uses the full-width divider
                ProductItem nextItem = getProduct(position + 1);
                if (nextItem != null && nextItem.itemType == 15) {
                    productHolder.dividerNoMargin.setVisibility(View.VISIBLE);
                    productHolder.divider.setVisibility(View.GONE);
                } else {
                    productHolder.divider.setVisibility(View.VISIBLE);
                    productHolder.dividerNoMargin.setVisibility(View.GONE);
                }

                // The final row hides even the divider chosen just above.
                if (position == getCount() - 1) {
                    productHolder.divider.setVisibility(View.GONE);
                }
                break;
            case 2:
                // Margins and the cached banner height are set before setView binds the banner
                // image.
                updateAdMargins(position, adHolder);
                setAdImageHeight(item.imageUrl, adHolder.ivAdContent);
                adHolder.setView(activity, rawView, position, imageLoader2, item, loadImages, 0);

                getProduct(position + 1);

                if (position == getCount() - 1) {
                    adHolder.divider.setVisibility(View.GONE);
                }

                // Banner rows are clickable as a whole and carry their position under
                // tag_convert_view_position; the exposure record uses the banner's index in
                // adItems.
                rawView.setOnClickListener(MixedProductAdapter.this);
                rawView.setTag(R.id.tag_convert_view_position, Integer.valueOf(position));
                rawView.setTag(R.string.tag_recommend_list_ad,
                        new ExposureRecord(item.adItem.productItem, 1, 9,
                                indexOfAd(item.adItem)));
                break;
            case 3:
                // Titles take their text from the row's adItem and drop any click listener a
                // reused view might still hold.
                titleHolder.titleView.setText(item.adItem.title);
                rawView.setOnClickListener(null);
                break;
            default:
                break;
        }
        if (rawView != null) {
            // Set on every row type; visitChild reads this to find the row's position.
            rawView.setTag(R.id.tag_icon_flag, Integer.valueOf(position));
        }

        return rawView;
    }

    @Override
    public <T> void addData(List<T> items) {
        if (items != null) {
            List<ProductItem> adapterItems = new ArrayList<ProductItem>();
            List<Object> list = new ArrayList<Object>();
            list.addAll(items);
            try {
                // Entries are cast one by one: null entries are dropped, and an entry that is not
                // a ProductItem throws, which ends the loop and keeps only the rows before it.
                for (int i = 0, m = list.size(); i < m; i++) {
                    ProductItem item = (ProductItem) list.get(i);
                    if (item != null) {
                        adapterItems.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // New rows are appended to items, both kind lists are rebuilt over all rows, and then
            // the same rows go to the inherited addData.
            this.items.addAll(adapterItems);
            rebuildSubLists();
            super.addData(adapterItems);
            adapterItems.clear();
            list.clear();
        }

    }

    @Override
    public void clearData() {
        items.clear();
        productItems.clear();
        adItems.clear();
        super.clearData();
    }

    public List<ProductItem> getProducts() {
        return items;
    }

    /**
     * Rebuilds both lists from all rows, so their order follows items; a row of any other itemType
     * lands in neither.
     */
    void rebuildSubLists() {
        productItems.clear();
        adItems.clear();

        for (ProductItem item : items) {
            if (item.itemType == 0) {
                productItems.add(item);
            }
            if (item.itemType == 14) {
                adItems.add(item.adItem);
            }

        }
    }

    private void updateAdMargins(int position, ViewHolderForAd adHolder) {
        // The first banner has no divider and no bottom margin; later banners show the divider
        // with a 10 dp bottom gap. The image's layout params must be LinearLayout ones for the
        // cast.
        if (position == 0) {
            adHolder.divider.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adHolder.ivAdContent.getLayoutParams();
            params.bottomMargin = 0;
            adHolder.ivAdContent.setLayoutParams(params);
        } else {
            adHolder.divider.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adHolder.ivAdContent.getLayoutParams();
            params.bottomMargin = ProductViewHelper.dipToPx(activity, 10.0F);
            adHolder.ivAdContent.setLayoutParams(params);
        }
    }

    @Override
    public void setLoading(boolean onlyImgLoading) {
        // The flag reaches row binding as whether to load images; isLoading returns the same flag.
        this.loadImages = onlyImgLoading;
    }

    @Override
    public boolean isLoading() {
        return loadImages;
    }
}
