/*
 * Adapts a list of ProductItem into search result rows. When fitDescription is non-empty, row 0
 * becomes a header and every item shifts down one row, so getCount, getItemAt and the position tag
 * each add or subtract one. getItemViewType picks one of four layouts. getView inflates that
 * layout, or reuses a pooled view for the normal type, and keeps a ProductViewHolder or
 * SearchResultItemHolder in the view tag. Binding reads download state from DownloadService maps
 * and groups of four related products from productGroups, and attaches an ExposureRecord tag to
 * each item row.
 */
package com.ixlalor.market.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.widget.MarketImageView;
import com.ixlalor.market.widget.MarketRatingBar;
import com.ixlalor.market.widget.ViewDownloadProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductAdapter extends BaseAdapter {
    /**
     * Same list reference the caller passed in; release clears it in place.
     */
    ArrayList<ProductItem> items;

    /**
     * Created only by prepareViewPool; while it is null, normal rows are inflated fresh.
     */
    public ConvertViewPool viewPool;

    private AsyncImageLoader imageLoader;

    /**
     * Keyed by productId. Only a group of exactly four items is shown as the recommend block, and
     * such a group switches the row to the WITH2 layout.
     */
    public HashMap<Long, ArrayList<ProductItem>> productGroups;

    public Context context;

    /**
     * Both download maps are read from DownloadService at construction, and again on each getView
     * unless keepDownloadState is true.
     */
    private HashMap<Long, DownloadInfo> downloadProgressMap;

    private HashMap<Long, AppDownloadItem> downloadStateMap;

    public View.OnClickListener itemClickListener;

    /**
     * When true, getView keeps binding against the maps it already holds instead of fetching them
     * again.
     */
    public boolean keepDownloadState = false;

    /**
     * View type values must stay within 0 to VIEW_TYPE_COUNT - 1, as the Android adapter contract
     * requires of getItemViewType.
     */
    public static int VIEW_TYPE_NORMAL = 0;

    public static int VIEW_TYPE_WITH2 = 1;

    public static int VIEW_TYPE_SPECIAL = 2;

    public static int VIEW_TYPE_FIT_DESC_HEADER = 3;

    public static int VIEW_TYPE_COUNT = 4;

    /**
     * Non-empty text turns row 0 into a header that shows it.
     */
    private String fitDescription;

    /**
     * Caches the child views of a product row. It is stored as the row's tag and reused when the
     * row is recycled.
     */
    public final class ProductViewHolder {
        ImageView iconView;

        TextView nameView;

        TextView sizeView;

        TextView descView;

        MarketRatingBar ratingBar;

        TextView percentView;

        ImageView statusIcon;

        public ViewDownloadProgress downloadProgress;

        View downloadLayout;

        ImageView vipIcon;

        Button downloadButton;

        TextView hintView;

        TextView patchSizeView;

        ImageView sizeLine;

        View divider;

        View specialFitLayout;

        TextView manualFitDescView;

        View divider2;

        /**
         * Used for the NORMAL and WITH2 layouts. The recommend fields of the same holder are
         * filled separately by bindRecommendViews.
         */
        public void bindViews(View convertView) {
            percentView = (TextView) convertView.findViewById(R.id.tv_percent);
            divider = convertView.findViewById(R.id.search_divider);
            iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            ratingBar = (MarketRatingBar) convertView
                    .findViewById(R.id.rb_rating);
            sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            sizeLine = (ImageView) convertView.findViewById(R.id.iv_line);
            patchSizeView = (TextView) convertView
                    .findViewById(R.id.tv_patch_size);
            hintView = (TextView) convertView
                    .findViewById(R.id.tv_hint);
            downloadLayout = convertView
                    .findViewById(R.id.layout_download);
            downloadButton = (Button) convertView
                    .findViewById(R.id.btn_download);
            downloadProgress = new ViewDownloadProgress();
            downloadProgress.initHolder(convertView);
            descView = (TextView) convertView.findViewById(R.id.tv_desc);
            divider2 = convertView.findViewById(R.id.divider);
            specialFitLayout = convertView.findViewById(R.id.special_fit_desc);
            manualFitDescView = (TextView) convertView.findViewById(R.id.tv_manual_fit_desc);
        }

        /**
         * position is the adapter position with the header included; here it is only used to
         * detect the last row.
         */
        public void bindItem(ProductItem item, int position) {
            if (TextUtils.isEmpty(item.downloadPercent)) {
                percentView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                percentView.setText(context.getString(
                        R.string.search_down_percent, item.downloadPercent));
                percentView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
            imageLoader.loadIcon(
                    item.iconUrl, new ImageViewAware(iconView),
                    false, true);
            iconView.setTag(item);
            if (item.versionCode == 4
                    || item.versionCode == 5) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
            nameView.setText(item.name);
            ProductViewHelper.setFlagIcon(item, statusIcon, imageLoader);
            downloadLayout.setOnClickListener(itemClickListener);
            downloadLayout.setTag(item);
            // When the download button takes over the row, the rating, size and description
            // binding is skipped, because bindDownloadState has already hidden those views.
            if (!bindDownloadState(context, item, downloadStateMap,
                    downloadProgressMap, -1)) {
                downloadProgress.showOrHideView(false, 0f);
                // This must come before the size lines below. It may make all five extra views
                // visible, and the patch-size check then decides whether size or patch size stays
                // shown.
                setExtraVisibility(true);
                // reset rating
                ratingBar.setRating(item.extInfo.rating);
                sizeView.setText(item.extInfo.sizeText);
                if (!TextUtils.isEmpty(
                        item.extInfo.patchSizeText)) {
                    patchSizeView.setText(item.extInfo.patchSizeText);
                    patchSizeView.setVisibility(View.VISIBLE);
                    sizeLine.setVisibility(View.GONE);
                    sizeView.setVisibility(View.GONE);
                } else {
                    sizeLine.setVisibility(View.GONE);
                    patchSizeView.setVisibility(View.GONE);
                    sizeView.setVisibility(View.VISIBLE);
                }
                // fitType 1 to 3 with a fit description shows that description in orange in place
                // of the short description; otherwise the short description is shown in grey.
                if (((item.fitType == 2)
                        || (item.fitType == 3)
                        || (item.fitType == 1))
                        && !TextUtils.isEmpty(item.fitDesc)) {
                    descView.setTextColor(0xFFE39205);
                    descView.setText(item.fitDesc);
                } else {
                    descView.setTextColor(0xFFAAAAAA);
                    descView.setText(item.shortDesc);
                }
            }

            // manual fit description
            if(((item.fitType == 5)
                    || (item.fitType == 4))
                    && !TextUtils.isEmpty(item.fitDesc)) {
                specialFitLayout.setVisibility(View.VISIBLE);
                manualFitDescView.setText(item.fitDesc);
            } else {
                specialFitLayout.setVisibility(View.GONE);
            }

            divider2.setVisibility(View.VISIBLE);
            // getCount includes the header row, so this hides the divider on the last item in both
            // cases. bindRecommend, which runs afterwards for WITH2 rows, may set divider2 again.
            if (position == getCount() - 1) {
                divider2.setVisibility(View.GONE);
            }
        }

        /**
         * Shows or hides rating, size, size line, patch size and description together, using the
         * rating bar's visibility as the marker of the current state. If one of these views is
         * toggled alone while the bar keeps its state, a later call with the same flag leaves that
         * view unchanged.
         */
        public void setExtraVisibility(boolean generalState) {
            int state = ratingBar.getVisibility();
            if (generalState) {
                if (state != View.VISIBLE) {
                    ratingBar.setVisibility(View.VISIBLE);
                    sizeView.setVisibility(View.VISIBLE);
                    sizeLine.setVisibility(View.VISIBLE);
                    patchSizeView.setVisibility(View.VISIBLE);
                    descView.setVisibility(View.VISIBLE);
                }
            } else {
                if (state != View.GONE) {
                    ratingBar.setVisibility(View.GONE);
                    sizeView.setVisibility(View.GONE);
                    sizeLine.setVisibility(View.GONE);
                    patchSizeView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Returns what ProductViewHelper.updateDownloadButton returns. When that is true it also
         * hides the extra details, so callers skip the normal detail binding.
         */
        public boolean bindDownloadState(Context context, ProductItem item,
                                  HashMap<Long, AppDownloadItem> downloadStateMap,
                                  HashMap<Long, DownloadInfo> downloadProgressMap, int section) {
            boolean result = ProductViewHelper.updateDownloadButton(context,
                    item, hintView, downloadButton, downloadProgress,
                    downloadStateMap,
                    downloadProgressMap,
                    false, section);
            if (result) {
                setExtraVisibility(false);
            }
            return result;
        }

        TextView alsoDownView;

        View divider3;

        LinearLayout shortPicLayout;

        MarketImageView screenshot1;

        MarketImageView screenshot2;

        MarketImageView screenshot3;

        RecommendHolder recommendHolder;

        /**
         * Needs a WITH2 layout. Each of the four recommend slots gets its own
         * SearchResultViewHolder over the slot view.
         */
        public void bindRecommendViews(View convertView) {
            alsoDownView = (TextView) convertView
                    .findViewById(R.id.tv_also_down);
            divider3 = convertView.findViewById(R.id.search_divider2);
            shortPicLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_shortpic);
            screenshot1 = (MarketImageView) convertView
                    .findViewById(R.id.screen_short1);
            screenshot2 = (MarketImageView) convertView
                    .findViewById(R.id.screen_short2);
            screenshot3 = (MarketImageView) convertView
                    .findViewById(R.id.screen_short3);
            recommendHolder = new RecommendHolder();
            recommendHolder.layout = (LinearLayout) convertView
                    .findViewById(R.id.ll_recommend);
            recommendHolder.itemView1 = convertView
                    .findViewById(R.id.item_one);
            recommendHolder.item1 = new SearchResultViewHolder(
                    recommendHolder.itemView1);
            recommendHolder.itemView2 = convertView
                    .findViewById(R.id.item_two);
            recommendHolder.item2 = new SearchResultViewHolder(
                    recommendHolder.itemView2);
            recommendHolder.itemView3 = convertView
                    .findViewById(R.id.item_thr);
            recommendHolder.item3 = new SearchResultViewHolder(
                    recommendHolder.itemView3);
            recommendHolder.itemView4 = convertView
                    .findViewById(R.id.item_four);
            recommendHolder.item4 = new SearchResultViewHolder(
                    recommendHolder.itemView4);
        }

        /**
         * Must run after bindItem, since its divider2 choice overrides the one made there. Each
         * recommend slot is bound with its 0-based index and the parent productId, and shares
         * itemClickListener with the row.
         */
        public void bindRecommend(ProductItem item, int position) {
            if (productGroups != null
                    && productGroups.get(item.productId) != null
                    && productGroups.get(item.productId).size() == 4) {
                divider2.setVisibility(View.VISIBLE);
                alsoDownView.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                shortPicLayout.setVisibility(View.GONE);
                recommendHolder.layout.setVisibility(View.VISIBLE);
                ArrayList<ProductItem> products = productGroups.get(item.productId);
                recommendHolder.item1.bind(
                        context, imageLoader,
                        products.get(0),
                        recommendHolder.itemView1, 0,
                        item.productId, itemClickListener);
                recommendHolder.item2.bind(
                        context, imageLoader,
                        products.get(1),
                        recommendHolder.itemView2, 1,
                        item.productId, itemClickListener);
                recommendHolder.item3.bind(
                        context, imageLoader,
                        products.get(2),
                        recommendHolder.itemView3, 2,
                        item.productId, itemClickListener);
                recommendHolder.item4.bind(
                        context, imageLoader,
                        products.get(3),
                        recommendHolder.itemView4, 3,
                        item.productId, itemClickListener);
                recommendHolder.itemView1.setOnClickListener(itemClickListener);
                recommendHolder.itemView2.setOnClickListener(itemClickListener);
                recommendHolder.itemView3.setOnClickListener(itemClickListener);
                recommendHolder.itemView4.setOnClickListener(itemClickListener);
            } else {
                // Only the first item can show screenshots. Later rows hide both the recommend
                // and screenshot areas.
                if (position == (TextUtils.isEmpty(fitDescription) ? 0 : 1)) {
                    divider2.setVisibility(View.GONE);
                    alsoDownView.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    recommendHolder.layout.setVisibility(View.GONE);
                    // Each screenshot gets the row position tag, and bindScreenshot hides any
                    // screenshot whose URL is empty.
                    if (1 == item.shortPicType) {
                        screenshot1.setTag(R.id.tag_convert_view_position,
                                position);
                        screenshot2.setTag(R.id.tag_convert_view_position,
                                position);
                        screenshot3.setTag(R.id.tag_convert_view_position,
                                position);
                        bindScreenshot(
                                screenshot1, item.screenshotUrl1);
                        bindScreenshot(
                                screenshot2, item.screenshotUrl2);
                        bindScreenshot(
                                screenshot3, item.screenshotUrl3);
                        shortPicLayout.setVisibility(View.VISIBLE);
                    } else {
                        shortPicLayout.setVisibility(View.GONE);
                        divider2.setVisibility(View.VISIBLE);
                    }
                } else {
                    recommendHolder.layout.setVisibility(View.GONE);
                    shortPicLayout.setVisibility(View.GONE);
                    divider2.setVisibility(View.VISIBLE);
                    alsoDownView.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Slots one to four show items 0 to 3 of a product's four-item group.
     */
    private final class RecommendHolder {
        LinearLayout layout;

        View itemView1;

        SearchResultViewHolder item1;

        View itemView2;

        SearchResultViewHolder item2;

        View itemView3;

        SearchResultViewHolder item3;

        View itemView4;

        SearchResultViewHolder item4;
    }

    /**
     * Returns true only when the URL is non-empty and a load was started; an empty URL hides the
     * view.
     */
    public boolean bindScreenshot(MarketImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(itemClickListener);
            imageLoader.loadImage(url,
                    new ImageViewAware(view), false, true);
            return true;
        }
        return false;
    }

    /**
     * Empties the caller's items list and productGroups in place. It also sets context and
     * imageLoader to null, and both getView and fillPool use these.
     */
    void release() {
        context = null;
        if (items != null) {
            items.clear();
        }
        if (productGroups != null) {
            productGroups.clear();
        }
        imageLoader = null;
    }

    /**
     * Holds pre-inflated normal-layout rows so getView can skip inflation. obtainView takes the
     * oldest one, or returns null when the pool is empty.
     */
    public class ConvertViewPool {
        public List<View> views = new ArrayList<View>();

        public View obtainView() {
            synchronized (views) {
                return views.size() > 0 ? views.remove(0) : null;
            }
        }

        /**
         * Tops the pool up to maxCount using the size read once at the start. For example, with 3
         * pooled views and maxCount 10, seven are inflated. Inflation runs outside the lock, so
         * obtainView is not held up.
         */
        public void fillPool(int maxCount) {
            int size = 0;
            synchronized (views) {
                size = views.size();
            }
            while (size++ < maxCount) {
                View view = LayoutInflater.from(context).inflate(
                        R.layout.list_item_search_product, null);
                synchronized (views) {
                    views.add(view);
                }
            }
        }
    }

    public ProductAdapter(Context context, ArrayList<ProductItem> items,
            AsyncImageLoader imageLoader) {
        this.context = context;
        downloadProgressMap = DownloadService.getCachedTaskMap();
        downloadStateMap = DownloadService.getSourceInfoMap();
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // For example, 10 items plus a fit description gives 11 rows.
        int baseCount = items == null ? 0 : items.size();
        if (!TextUtils.isEmpty(fitDescription)) {
            baseCount = baseCount + 1;
        }
        return baseCount;
    }

    public ProductItem getItemAt(int position) {
        // Under a header, row 0 maps to -1 and so returns null, as does any position past the end
        // of the list.
        if (!TextUtils.isEmpty(fitDescription)) {
            position = position - 1;
        }
        return items != null && items.size() > position && position >= 0 ? items
                .get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, header included.
        return position;
    }

    public void prepareViewPool() {
        if(viewPool == null) {
            viewPool = new ConvertViewPool();
        }
        // Repeated calls only inflate enough views to bring the pool back to 10.
        viewPool.fillPool(10);
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0 && !TextUtils.isEmpty(fitDescription)) {
            return VIEW_TYPE_FIT_DESC_HEADER;
        }
        // Check order matters: shortPicType 1 wins over searchResultExt, which wins over a 4-product
        // group. A 4-product group also uses the WITH2 layout. item must be non-null here.
        ProductItem item = getItemAt(position);
        return 1 == item.shortPicType ? VIEW_TYPE_WITH2
                : (item.searchResultExt != null ? VIEW_TYPE_SPECIAL
                        : (productGroups != null
                                && productGroups.get(item.productId) != null
                                && productGroups.get(item.productId).size() == 4 ? VIEW_TYPE_WITH2
                        : VIEW_TYPE_NORMAL));
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    public void setFitDescription(String opDescription) {
        this.fitDescription = opDescription;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ProductViewHolder holder = null;
        SearchResultItemHolder searchHolder = null;
        // The type decides both the layout to inflate and how the tag is read back. Android
        // recycles views per view type, so a reused view carries the holder made for this same
        // type.
        int type = getItemViewType(position);
        if (view == null) {
            if (VIEW_TYPE_FIT_DESC_HEADER == type){
                view = LayoutInflater.from(context).inflate(
                        R.layout.search_result_fit_desc_header_view, null);
            } else if (VIEW_TYPE_WITH2 == type) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.list_item_search_product_with, null);
            } else if (VIEW_TYPE_NORMAL == type) {
                View inflatedView = null;
                if (viewPool != null) {
                    // Pooled views are list_item_search_product rows, so the pool is only used for
                    // NORMAL.
                    inflatedView = viewPool.obtainView();
                }
                view = inflatedView != null ? inflatedView : LayoutInflater
                        .from(context).inflate(R.layout.list_item_search_product, null);
            } else {
                view = LayoutInflater.from(context).inflate(
                        R.layout.list_item_search_product_baidupic, null);
            }
            // The header text is set when the view is inflated, and again when it is recycled.
            if (VIEW_TYPE_FIT_DESC_HEADER == type) {
                TextView tv = ((TextView) view.findViewById(R.id.tv_fit_desc));
                tv.setText(fitDescription);
            } else if (VIEW_TYPE_NORMAL == type) {
                holder = new ProductViewHolder();
                holder.bindViews(view);
                view.setTag(holder);
            } else if (VIEW_TYPE_WITH2 == type) {
                holder = new ProductViewHolder();
                holder.bindViews(view);
                holder.bindRecommendViews(view);
                view.setTag(holder);
            } else {
                // SPECIAL rows, chosen for items with searchResultExt, keep a
                // SearchResultItemHolder instead.
                searchHolder = new SearchResultItemHolder(view, context);
                view.setTag(searchHolder);
            }
            // Every new row, the header included, gets the shared click listener.
            view.setOnClickListener(itemClickListener);
        } else {
            if (VIEW_TYPE_NORMAL == type || VIEW_TYPE_WITH2 == type) {
                holder = (ProductViewHolder) view.getTag();
            } else if (VIEW_TYPE_SPECIAL == type) {
                searchHolder = (SearchResultItemHolder) view.getTag();
            } else if (VIEW_TYPE_FIT_DESC_HEADER == type) {
                TextView tv = ((TextView) view.findViewById(R.id.tv_fit_desc));
                tv.setText(fitDescription);
            }
        }
        ProductItem item = getItemAt(position);
        // Stores the item index without the header. For example, row 3 under a header is tagged 2,
        // and the header itself is tagged -1.
        view.setTag(R.id.tag_convert_view_position, TextUtils.isEmpty(fitDescription) ? position : position - 1);
        // The header row has no item, so it gets no binding and no exposure tag.
        if (item != null) {
            if (!keepDownloadState) {
                downloadProgressMap = DownloadService.getCachedTaskMap();
                downloadStateMap = DownloadService.getSourceInfoMap();
            }
            if (VIEW_TYPE_NORMAL == type) {
                holder.bindItem(item, position);
            } else if (VIEW_TYPE_WITH2 == type) {
                holder.bindItem(item, position);
                // Both fields are set only by bindRecommendViews, so this check guards against a
                // holder built without the recommend fields.
                if (holder.shortPicLayout != null
                        && holder.recommendHolder != null) {
                    holder.bindRecommend(item, position);
                }
            } else if (VIEW_TYPE_SPECIAL == type) {
                searchHolder.bind(imageLoader, item, view,
                        position, item.productId, itemClickListener);
            }
            // bind exp
            view.setTag(R.string.tag_search_result,
                    new ExposureRecord(item,
                            11,
                            7, position));
        }
        return view;
    }

}
