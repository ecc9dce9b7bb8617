/*
 * Drives a product search result screen: it binds a MarketListView to a ProductAdapter, merges
 * each page from setSearchResult into productPage, and shows a row of related keywords under the
 * list. Clicks on rows, screenshots, recommendation tiles and download buttons are routed to
 * detail screens, the screenshot gallery, or the host's ProductListListener.onDownloadClick.
 * Download status changes arrive through dispatchDownloadMessage, which posts messages to a
 * handler; the refresh methods redraw only rows currently on screen, mapping product ids to list
 * positions with indexOfProduct and findVisibleProduct. The constructor runs initList, which
 * starts loadTask on a background thread, and reset does so again. After release, activity,
 * adapter and productPage are null, so the other methods would hit null.
 */
package com.ixlalor.market.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.BaiduProductDetailActivity;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.activity.ScreenSearchResultGalleryActivity;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductCatalogRecord;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.SearchResultExtItem;
import com.ixlalor.market.out.PreDownloadHandler;
import com.ixlalor.market.out.SearchOutLauncher;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.widget.MarketListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself as the list's scroll and item-selected listener in initList, and as the
 * adapter's item click listener.
 */
public class SearchResultController implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemSelectedListener {

    /**
     * Host callbacks: item type codes used when copying extras to detail intents, scroll state
     * forwarding, starting a download, a title per source type, and the position reported on
     * selection.
     */
    public interface ProductListListener {

        int getItemTypeAt(int pos);

        void onScrollStateChange(AbsListView view, int scrollState);

        void onDownloadClick(ProductItem item, int position, View iconView, boolean normalModel, boolean relatedModel, long relatedPid);

        String getTitleAt(int pos);

        void onPositionSelected(int pos);
    }

    public MarketListView listView;
    public ProductAdapter adapter;
    public ProductCatalog productPage;
    public ProductListListener listener;
    /**
     * Recommendation groups keyed by a product id from productPage; updateRecommendDownload finds
     * that product's row with indexOfProduct, and onRelatedProductsLoaded hands this same map to
     * the adapter as productGroups.
     */
    public HashMap<Long, ArrayList<ProductItem>> relatedProducts = new HashMap<Long, ArrayList<ProductItem>>();
    /**
     * When true at the moment scrolling goes idle, a delayed refresh message 0 is posted; the
     * value is also copied into adapter.keepDownloadState after each scroll state change.
     */
    boolean pendingLoad = false;
    /**
     * Zero means the first page has not been merged yet; setSearchResult uses it to run
     * first-page-only work and raises it to productPage.index + 1 while more pages remain.
     */
    public int nextPage = 0;
    private View relativeWordsLayout = null;
    private ViewGroup wordContainer = null;
    /**
     * Spacer built by createFooterView; showRelativeWords shows and hides it together with
     * relativeWordsLayout.
     */
    private View transparentFooter = null;
    Runnable loadTask = new ListLoadTask(this);
    /**
     * Receives the messages 0, 1005, 1006, 1007, 1008 and 1009 posted by dispatchDownloadMessage
     * and onScrollStateChanged.
     */
    Handler handler = new SearchListHandler(this);
    Activity activity;

    private View.OnClickListener wordClickListener = new SearchTagClickListener(this);

    private AsyncImageLoader imageLoader;
    /**
     * Added to the list as the first footer, ahead of the transparent spacer footer.
     */
    private View extraFooterView;

    /**
     * Because initList runs here, the activity's layout must already contain lv_product,
     * rl_flowlayout and word_container.
     */
    public SearchResultController(Activity activity, AsyncImageLoader imageLoader, View extraFooterView) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.extraFooterView = extraFooterView;
        initList();
    }

    /**
     * Each word view stores from as its tag and shares wordClickListener, so a single listener
     * serves every keyword.
     */
    private TextView createWordView(Context context, String keyword, String from) {
        TextView tv = new TextView(context);
        tv.setTextAppearance(context, R.style.font_style_s45_b6);
        tv.setText(keyword);
        tv.setTag(from);
        tv.setOnClickListener(wordClickListener);
        return tv;
    }

    /**
     * Splits on commas and drops null or blank pieces without trimming the rest; for example "a,
     * b,,c" gives ["a", " b", "c"], and null or blank input gives an empty list.
     */
    private List<String> splitKeywords(String keywords) {
        List<String> keywordList = new ArrayList<String>();
        if (keywords != null && !keywords.trim().isEmpty()) {
            String[] keywordArray = keywords.split(",");
            if (keywordArray != null) {
                for (int i = 0; i < keywordArray.length; ++i) {
                    if (keywordArray[i] != null && !keywordArray[i].trim().isEmpty()) {
                        keywordList.add(keywordArray[i]);
                    }
                }
            }
        }
        return keywordList;
    }

    /**
     * Acts only when the launching intent asks to start a download for a non-empty package name.
     * The package leaves PreDownloadHandler.pendingPackages even if no item matches, and only the
     * first item whose packageName equals it is handled. A download starts when there is no stored
     * record and no cached task, or when the stored status is 2. Status 3 is retried, and any
     * other state is left alone.
     */
    private void handleDownloadIntent(Intent intent, ProductCatalog list) {
        boolean startDownload = SearchOutLauncher.getStartDownload(intent);
        String packageName = SearchOutLauncher.getPackageName(intent);
        if (startDownload && !TextUtils.isEmpty(packageName)) {
            if (list != null && list.productList != null) {
                PreDownloadHandler.pendingPackages.remove(packageName);
                for (ProductItem productItem : list.productList) {
                    if (packageName.equals(productItem.packageName)) {
                        DownloadInfo downloadInfo = MarketCacheStore.getDownloadById(activity.getBaseContext(), productItem.productId);
                        if ((downloadInfo == null && !DownloadService.getCachedTaskMap().containsKey(productItem.productId)) || (downloadInfo != null && downloadInfo.status == 2)) {
                            // The position passed is the item's index in this page's list, with no
                            // icon view, as a normal download that is not part of a recommendation
                            // group.
                            listener.onDownloadClick(productItem, list.productList.indexOf(productItem), null, true, false, 0);
                        } else if (downloadInfo != null && downloadInfo.status == 3) {
                            DownloadService.retryDownload(activity, productItem.productId);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Merges only when the incoming page index differs from the stored one, so a second delivery
     * of the same page is ignored. On the first page the source is also copied and passed to the
     * adapter. Example: stored index 0 and incoming index 1 with total 3 append the new items and
     * leave index 1, total 3.
     */
    private void mergeResult(ProductCatalog storeList, ProductCatalog appendList) {
        if (storeList != null && appendList != null && storeList.index != appendList.index) {
            if (nextPage == 0) {
                storeList.source = appendList.source;
                adapter.setFitDescription(appendList.source);
            }
            storeList.index = appendList.index;
            storeList.total = appendList.total;
            storeList.productList.addAll(appendList.productList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls the words back to the start and clears them before deciding, so old words never
     * remain. Fewer than five words hides the strip and the spacer: four words hide it, five show
     * five TextViews, each with a right margin.
     */
    private void showRelativeWords(List<String> wordList, String from) {
        ((HorizontalScrollView) wordContainer.getParent()).fullScroll(View.FOCUS_LEFT);
        wordContainer.removeAllViews();
        if (wordList == null || wordList.isEmpty() || wordList.size() < 5) {
            relativeWordsLayout.setVisibility(View.GONE);
            transparentFooter.setVisibility(View.GONE);
            return;
        }
        Context context = activity.getBaseContext();
        relativeWordsLayout.setVisibility(View.VISIBLE);
        transparentFooter.setVisibility(View.VISIBLE);
        for (String word : wordList) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, ProductViewHelper.getDimenPixelSize(context, R.dimen.search_relative_words_margin), 0);
            wordContainer.addView(createWordView(context, word, from), params);
        }
    }

    /**
     * Needs a ProductItem tag with at least one extension image; otherwise nothing opens. index
     * selects the image the gallery starts on, and POSITION_EXTRA is the item's unshifted index in
     * productPage.productList.
     */
    private void openScreenGallery(View v, int index) {
        ProductItem product = (ProductItem) v.getTag();
        if (product == null || product.searchResultExt == null || product.searchResultExt.images.size() <= 0) {
            return;
        }
        DownloadInfo downloadInfo = DownloadActions.getDownloadInfoByItem(product, null);
        Intent intent = new Intent();
        intent.setClass(activity.getBaseContext(), ScreenSearchResultGalleryActivity.class);
        intent.putExtra("extra.key.download.info", downloadInfo);
        intent.putExtra("extra.key.enter.screengallery", (Parcelable) product);
        intent.putExtra("extra.key.enter.screengalleryIndex", index);
        intent.putExtra(ScreenSearchResultGalleryActivity.POSITION_EXTRA, productPage.productList.indexOf(product));
        intent.putExtra(ScreenSearchResultGalleryActivity.KEYWORD_EXTRA, activity.getIntent().getStringExtra("extra.key.keyword"));
        activity.startActivity(intent);
    }

    /**
     * Runs from initList, so both views must exist in the activity layout by then.
     */
    private void findWordViews() {
        relativeWordsLayout = activity.findViewById(R.id.rl_flowlayout);
        relativeWordsLayout.setBackgroundColor(ProductViewHelper.getWindowBgColor(activity.getBaseContext()));
        wordContainer = (ViewGroup) activity.findViewById(R.id.word_container);
    }

    /**
     * Returns the position to scroll to: 2 when on the first page the first item's id equals a
     * preDownloadPid other than -1, 1 when the merged list has items, and -1 when it is still
     * empty. Example: nextPage 0, first item id 42, preDownloadPid 42 gives 2; any later non-empty
     * page gives 1.
     */
    public int setSearchResult(ProductCatalog catalog, long preDownloadPid, String from) {
        int targetPosition = -1;
        // The footer is cleared first, then replaced by the loading or end hint once the list is
        // known to be non-empty.
        ProductViewHelper.showNoFooter(activity);
        if (nextPage == 0) {
            if (catalog == null || catalog.productList == null || catalog.productList.size() <= 0) {
                showRelativeWords(null, null);
            } else {
                ProductItem firstItem = catalog.productList.get(0);
                if (1 == firstItem.slotFlag) {
                    StatsReporter.recordStatsAsync(activity.getBaseContext(), 16356);
                }
                if (preDownloadPid != -1 && preDownloadPid == firstItem.productId) {
                    targetPosition = 2;
                }
                // Related keywords and the download-on-launch intent are handled only for the
                // first page.
                List<String> wordList = splitKeywords(catalog.keyword);
                showRelativeWords(wordList, from);
                handleDownloadIntent(activity.getIntent(), catalog);
            }
        }
        mergeResult(productPage, catalog);
        AppLog.logTimestamped("market", "search result count = " + productPage.productList.size());
        // Checked after the merge so it uses the new index and total; for example index 0 of total
        // 3 sets nextPage to 1, while on the last page nextPage keeps its previous value.
        if (hasMorePages()) {
            nextPage = productPage.index + 1;
        }
        if (productPage.productList.size() <= 0) {
            showRelativeWords(null, null);
        } else {
            if (targetPosition == -1) {
                targetPosition = 1;
            }
            if (hasMorePages()) {
                ProductViewHelper.showFooterLoading(activity);
            } else {
                ProductViewHelper.showFooterEndHint(activity);
            }
        }
        return targetPosition;
    }

    /**
     * Wraps a transparent spacer of fixed dimension height in a full-width LinearLayout. The
     * spacer starts GONE and the field keeps a reference to it, so calling this again moves the
     * field to the new spacer.
     */
    public View createFooterView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        transparentFooter = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.search_result_transparent_footer_height));
        transparentFooter.setLayoutParams(layoutParams);
        transparentFooter.setBackgroundResource(android.R.color.transparent);
        linearLayout.addView(transparentFooter);
        transparentFooter.setVisibility(View.GONE);
        return linearLayout;
    }

    /**
     * Both footers are added before setAdapter, an order older Android versions require. The
     * spacer footer is added with isSelectable false. findWordViews runs after the list is set up,
     * and the view pool is prepared off the main thread.
     */
    public void initList() {
        // product list.
        listView = (MarketListView) activity.findViewById(R.id.lv_product);
        listView.setOnScrollListener(this);
        listView.setOnItemSelectedListener(this);
        listView.addFooterView(extraFooterView);
        listView.addFooterView(createFooterView(activity.getBaseContext()), null, false);
        // Software layers are used only on API 11 to 18 when NetworkUtils.getHardwareType()
        // returns 1.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 18 && NetworkUtils.getHardwareType() == 1) {
            listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        productPage = new ProductCatalog();
        adapter = new ProductAdapter(activity, productPage.productList, imageLoader);
        adapter.itemClickListener = this;
        listView.setAdapter(adapter);
        findWordViews();
        new Thread(loadTask).start();
    }

    /**
     * pos is an index into productPage.productList, not a list row; values outside the list are
     * ignored. Product types 1 to 3 open nothing, type 0 from a type-two source opens
     * BaiduProductDetailActivity, and every other case opens ProductDetailActivity.
     */
    protected void openProductDetail(int pos) {
        if (pos < 0 || pos >= productPage.productList.size()) {
            return;
        }
        ProductItem item = productPage.productList.get(pos);
        Activity activity = this.activity;

        Intent intent = new Intent(this.activity, ProductDetailActivity.class);
        switch (item.productType) {
            case 0:
                if (MarketUtils.isTypeTwo(item.sourceType)) {
                    intent = new Intent(activity, BaiduProductDetailActivity.class);
                } else {
                    intent = new Intent(activity, ProductDetailActivity.class);
                }
                break;
            case 1:
            case 2:
            case 3:
                return;
            default:
                break;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extras index comes from listener.getItemTypeAt(1) for type-two sources, is 1297 for
        // special extension results, and otherwise comes from listener.getItemTypeAt(3).
        if (MarketUtils.isTypeTwo(item.sourceType)) {
            DownloadActions.copyFromExtrasIndex(this.activity.getIntent(), intent, listener.getItemTypeAt(1));
        } else if (item.searchResultExt != null && item.searchResultExt.type == SearchResultExtItem.TYPE_SPECIAL) {
            DownloadActions.copyFromExtrasIndex(this.activity.getIntent(), intent, 1297);
        } else {
            DownloadActions.copyFromExtrasIndex(this.activity.getIntent(), intent, listener.getItemTypeAt(3));
        }
        MarketUtils.setPathNodes(intent, listener.getTitleAt(item.sourceType));
        intent.putExtra("extra.key.enter.position", pos);
        intent.putExtra("extra.key.product.item", (Parcelable) item);
        intent.putExtra("extra.key.keyword", this.activity.getIntent().getStringExtra("extra.key.keyword"));
        // The statistics record gets a HotWordTabIdProvider only for special extension results and
        // carries pos as its position.
        intent.putExtra("extra.key.statis.intent", StatisLogger.newDefaultTransInformation((item.searchResultExt != null && item.searchResultExt.type == SearchResultExtItem.TYPE_SPECIAL) ?
                new HotWordTabIdProvider(this) : null, this.activity.getIntent())
                .setPosition("" + pos));
        this.activity.startActivity(intent);
    }

    /**
     * Searches every group for pid, keeping the first match's group key and its index within that
     * group. The group key's row is found with indexOfProduct, and only a row on screen is
     * redrawn, by binding download state on the pos-th child of its gv_recommend layout. Any
     * exception during the view lookup ends the update without effect.
     */
    public void updateRecommendDownload(long pid) {
        long groupPos = -1;
        int pos = -1;
        ProductItem recommendItem = null;
        if (relatedProducts != null) {
            Set<Long> keys = relatedProducts.keySet();
            if (keys != null) {
                for (long groupKey : keys) {
                    ArrayList<ProductItem> group = relatedProducts.get(groupKey);
                    if (group != null) {
                        for (int i = 0, len = group.size(); i < len; ++i) {
                            ProductItem productItem = group.get(i);
                            if (productItem != null && productItem.productId == pid) {
                                recommendItem = productItem;
                                pos = i;
                                break;
                            }
                        }
                        if (recommendItem != null) {
                            groupPos = groupKey;
                            break;
                        }
                    }
                }
            }
        }
        if (recommendItem != null && -1 != groupPos && -1 != pos) {
            int index = indexOfProduct(groupPos);
            try {
                int firstIndex = listView.getFirstVisiblePosition();
                // Child indexes count from the first visible row; for example with rows 10 to 15
                // visible, row 12 is child 2.
                int diff = index - firstIndex;
                if (diff >= 0 && diff <= listView.getLastVisiblePosition() - firstIndex) {
                    View view = listView.getChildAt(diff);
                    if (view == null || recommendItem == null) {
                        return;
                    }
                    LinearLayout recommendLayout = (LinearLayout) view.findViewById(R.id.gv_recommend);
                    if (recommendLayout != null && recommendLayout.getVisibility() != View.GONE) {
                        View itemView = recommendLayout.getChildAt(pos);
                        ProductViewHelper.bindDownloadState(activity, recommendItem, itemView.findViewById(R.id.btn_download_rec), itemView.findViewById(R.id.pb_download),
                                DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), true);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Statuses 5 and 16 update the visible row through 1007 or 1005, and always post 1006 with pid
     * and 1008 with the product, which is null when not on screen. Status 13 posts 1009 the same
     * way. Any other status sends message 0 only if none is queued. Each send first removes queued
     * messages of the same what, so the handler sees only the latest.
     */
    public void dispatchDownloadMessage(long pid, int downloadStatus) {
        switch (downloadStatus) {
            case 5:
            case 16: {
                ProductItem product = findVisibleProduct(pid);
                if (product != null) {
                    handler.removeMessages(downloadStatus == 5 ? 1007 : 1005);
                    Message noticMsg;
                    if (downloadStatus == 5) {
                        noticMsg = handler.obtainMessage(1007);
                    } else {
                        noticMsg = handler.obtainMessage(1005);
                    }
                    noticMsg.obj = product;
                    noticMsg.arg1 = downloadStatus;
                    handler.sendMessage(noticMsg);
                }
                handler.removeMessages(1006);
                Message recommendMsg = handler.obtainMessage(1006);
                recommendMsg.obj = pid;
                handler.sendMessage(recommendMsg);
                handler.removeMessages(1008);
                Message sesMsg = handler.obtainMessage(1008);
                sesMsg.obj = product;
                handler.sendMessage(sesMsg);
                break;
            }
            case 13: {
                ProductItem product = findVisibleProduct(pid);
                handler.removeMessages(1009);
                Message infoMsg = handler.obtainMessage(1009);
                infoMsg.obj = product;
                handler.sendMessage(infoMsg);
                break;
            }
            default:
                if (!handler.hasMessages(0)) {
                    handler.sendEmptyMessage(0);
                }
                break;
        }
    }

    /**
     * tag_second holds the group key; a missing tag, missing group or index past the group's end
     * is caught and logged, and then nothing opens.
     */
    public void onRecommendItemClick(View v, int index) {
        long productId = 0;
        ProductItem item = null;
        try {
            productId = (Long) v.getTag(R.id.tag_second);
            item = relatedProducts.get(productId).get(index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (item != null) {
            openRecommendDetail(item, index, productId);
        }
    }

    /**
     * Redraws download state only for an on-screen row whose tag is a SearchResultItemHolder.
     */
    public void refreshItemState(ProductItem updateItem) {
        if (updateItem != null) {
            int position = indexOfProduct(updateItem.productId);
            try {
                int firstIndex = listView.getFirstVisiblePosition();
                int diff = position - firstIndex;
                if (diff >= 0 && diff <= listView.getLastVisiblePosition() - firstIndex) {
                    View v = listView.getChildAt(diff);
                    if (v != null && updateItem != null && v.getTag() instanceof SearchResultItemHolder) {
                        SearchResultItemHolder holder = (SearchResultItemHolder) v.getTag();
                        if (holder != null) {
                            holder.updateDownloadState(activity, updateItem, DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap());
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Binds download state through the row's ProductAdapter.ProductViewHolder, passing pos through
     * to the holder.
     */
    public void refreshRecommendState(ProductItem recommendItem, int pos) {
        if (recommendItem != null) {
            int position = indexOfProduct(recommendItem.productId);
            try {
                int firstIndex = listView.getFirstVisiblePosition();
                int diff = position - firstIndex;
                if (diff >= 0 && diff <= listView.getLastVisiblePosition()) {
                    View rootView = listView.getChildAt(diff);
                    if (rootView != null && recommendItem != null && rootView.getTag() instanceof ProductAdapter.ProductViewHolder) {
                        ProductAdapter.ProductViewHolder holder = (ProductAdapter.ProductViewHolder) rootView.getTag();
                        if (holder != null) {
                            holder.bindDownloadState(activity, recommendItem, DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(), pos);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Product types 1 to 3 open nothing; every other type opens ProductDetailActivity with extras
     * index 1169, path node "SXTJ", and a statistics record that carries pos and the group key as
     * relative_pid.
     */
    protected void openRecommendDetail(ProductItem item, int pos, long relatedPid) {
        Activity activity = this.activity;
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        switch (item.productType) {
            case 0:
                intent = new Intent(activity, ProductDetailActivity.class);
                break;
            case 1:
            case 2:
            case 3:
                return;
            default:
                break;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        DownloadActions.copyFromExtrasIndex(this.activity.getIntent(), intent, 1169);
        intent.putExtra("extra.key.product.item", (Parcelable) item);
        intent.putExtra("extra.key.keyword", this.activity.getIntent().getStringExtra("extra.key.keyword"));
        intent.putExtra("extra.key.enter.category", (int) relatedPid);
        MarketUtils.appendPathNode(intent, this.activity.getIntent(), "SXTJ");
        intent.putExtra("extra.key.statis.intent", StatisLogger.newDefaultTransInformation(new ListTabIdProvider(this), this.activity.getIntent())
                .setPosition("" + pos).putExtra("relative_pid", "" + relatedPid));
        this.activity.startActivity(intent);
    }

    /**
     * Filters record.catalog.productList in place: first it drops items already among the first
     * six results, then items already in any existing group. Only when at least four remain does
     * it replace all groups with one group of the first four under record.id. Example: seven
     * related items, two among the first six and one already grouped, leave four, which are shown;
     * three left would keep the old groups.
     */
    public void onRelatedProductsLoaded(ProductCatalogRecord record) {
        List<ProductItem> alreadyShowItems = null;
        int size = productPage.productList.size();
        if (size <= 6) {
            // A subList view over the first up to six results; it is only read while the related
            // list is being filtered.
            alreadyShowItems = productPage.productList.subList(0, size);
        } else {
            alreadyShowItems = productPage.productList.subList(0, 6);
        }
        for (Iterator<ProductItem> it = record.catalog.productList.iterator(); it.hasNext(); ) {
            ProductItem relatedItem = it.next();
            for (ProductItem item : alreadyShowItems) {
                if (item.productId == relatedItem.productId) {
                    it.remove();
                    break;
                }
            }
        }
        Set<Long> keys = relatedProducts.keySet();
        for (Iterator<ProductItem> it = record.catalog.productList.iterator(); it.hasNext();) {
            ProductItem relatedItem = it.next();
            if (keys.size() > 0) {
                for (long groupKey : keys) {
                    ArrayList<ProductItem> group = relatedProducts.get(groupKey);
                    for (ProductItem item : group) {
                        if (item.productId == relatedItem.productId) {
                            it.remove();
                            break;
                        }
                    }
                }
            }
        }
        if (record.catalog.productList.size() >= 4) {
            ArrayList<ProductItem> listToAdd = new ArrayList<ProductItem>();
            listToAdd.addAll(record.catalog.productList.subList(0, 4));
            relatedProducts.clear();
            relatedProducts.put(record.id, listToAdd);
            StatsReporter.recordStatsAsync(activity, 16274);
            adapter.productGroups = relatedProducts;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that returns the first item with this id, or null.
     */
    public ProductItem findProductById(long pid) {
        for (ProductItem item : productPage.productList) {
            if (item.productId == pid) {
                return item;
            }
        }
        return null;
    }

    /**
     * Setting stackFromBottom to true and then false leaves it false. Each actual change requests
     * a new layout, which a single call with the current value would not. Groups are cleared
     * through the adapter's map, which is relatedProducts once related products have loaded. The
     * view pool is then prepared again on a new thread.
     */
    public void reset() {
        nextPage = 0;
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
        if (adapter.productGroups != null) {
            adapter.productGroups.clear();
        }
        productPage.reset();
        adapter.notifyDataSetChanged();
        new Thread(loadTask).start();
    }

    /**
     * Rewrites only the description text of an on-screen SearchResultItemHolder row.
     */
    public void refreshDownloadItem(ProductItem product) {
        if (product != null) {
            int position = indexOfProduct(product.productId);
            try {
                int firstIndex = listView.getFirstVisiblePosition();
                int diff = position - firstIndex;
                if (diff >= 0 && diff <= listView.getLastVisiblePosition() - firstIndex) {
                    View v = listView.getChildAt(diff);
                    if (v != null && product != null && v.getTag() instanceof SearchResultItemHolder) {
                        SearchResultItemHolder holder = (SearchResultItemHolder) v.getTag();
                        if (holder != null) {
                            holder.setDescText(activity, product);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Icon clicks do nothing here.
        case R.id.iv_icon:
            break;
        case R.id.layout_download:
            ProductItem item = (ProductItem) v.getTag();
            if (item != null && productPage.productList != null) {
                if (1 == item.slotFlag) {
                    StatsReporter.recordStatsAsync(activity.getBaseContext(), 16357);
                }
                // Download from a result row: normalModel true, relatedModel false, and the index
                // in productPage.productList.
                listener.onDownloadClick(item, productPage.productList.indexOf(item), ProductViewHelper.findIconView(v), true, false, 0);
            }
            break;
        case R.id.btn_download_rec_ext:
            item = (ProductItem) v.getTag();
            if (item != null && productPage.productList != null) {
                listener.onDownloadClick(item, productPage.productList.indexOf(item), ProductViewHelper.findIconView(v), false, false, 0);
            }
            break;
        // Both picture views report the click with the search keyword and the picture's position
        // before opening the gallery at that image.
        case R.id.search_view_pic1:
            Map<String, String> map = new HashMap<String, String>();
            map.put("custom_key_word", activity.getIntent().getStringExtra("extra.key.keyword"));
            TransInformation info = StatisLogger.newDefaultTransInformation((TabIdProvider)null, activity.getIntent())
                    .setPosition("0")
                    .putExtras(map);
            StatisLogger.reportEventWithInfo(activity.getBaseContext(), "click_search_result_type_pic", info);
            openScreenGallery(v, 0);
            break;
        case R.id.search_view_pic2:
            map = new HashMap<String, String>();
            map.put("custom_key_word", activity.getIntent().getStringExtra("extra.key.keyword"));
            info = StatisLogger.newDefaultTransInformation((TabIdProvider)null, activity.getIntent())
                    .setPosition("1")
                    .putExtras(map);
            StatisLogger.reportEventWithInfo(activity.getBaseContext(), "click_search_result_type_pic", info);
            openScreenGallery(v, 1);
            break;
        case R.id.btn_download_rec:
        case R.id.pb_download:
            item = (ProductItem) v.getTag();
            // tag_second holds the group key; the position passed is the item's index inside that
            // group, with relatedModel true.
            long relatedPid = (Long) v.getTag(R.id.tag_second);
            if (item != null && relatedProducts.get(relatedPid) != null) {
                listener.onDownloadClick(item, relatedProducts.get(relatedPid).indexOf(item), ProductViewHelper.findIconView(v), false, true, relatedPid);
            }
            break;
        // The four recommendation tiles map to group indexes 0 to 3.
        case R.id.item_one:
            onRecommendItemClick(v, 0);
            break;
        case R.id.item_two:
            onRecommendItemClick(v, 1);
            break;
        case R.id.item_thr:
            onRecommendItemClick(v, 2);
            break;
        case R.id.item_four:
            onRecommendItemClick(v, 3);
            break;
        case R.id.screen_short1:
        case R.id.screen_short2:
        case R.id.screen_short3:
            // tag_convert_view_position holds the item's index in productPage.productList, which
            // openProductDetail expects.
            Object tag = v.getTag(R.id.tag_convert_view_position);
            if (tag != null) {
                StatsReporter.recordStatsAsync(activity.getBaseContext(), 16358);
                openProductDetail(((Integer) tag).intValue());
            }
            break;
        default:
            tag = v.getTag(R.id.tag_convert_view_position);
            if (tag != null) {
                // Only SearchResultItemHolder rows report the extension type before opening
                // detail.
                if (v.getTag() instanceof SearchResultItemHolder) {
                    ProductItem item1 = productPage.productList.get((Integer) tag);
                    if (item1 != null) {
                        StatisLogger.reportAdvClick(activity, "16015", "" + item1.searchResultExt.type);
                    }
                }
                openProductDetail(((Integer) tag).intValue());
            }
            break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The listener receives the last visible position, not the selected one.
        int lastVisibleItem = parent.getLastVisiblePosition();
        listener.onPositionSelected(lastVisibleItem);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * The host sees the state first. Touch and fling clear pendingLoad. Going idle with
     * pendingLoad set drops every queued handler message and callback, including queued download
     * updates, and posts message 0 after 100 ms. For these three states keepDownloadState always
     * ends false.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        listener.onScrollStateChange(view, scrollState);
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            pendingLoad = false;
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            pendingLoad = false;
            int count = listView.getAdapter().getCount();
            if (view.getLastVisiblePosition() >= (count - 1)) {
                pendingLoad = false;
            }
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            if (pendingLoad) {
                pendingLoad = false;
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(0, 100);
            }
            break;
        default:
            break;
        }
        adapter.keepDownloadState = pendingLoad;
    }

    /**
     * Returns the last index holding pid, shifted by one when productPage.source is non-empty so
     * it lines up with list rows. Example: pid at index 3 with a non-empty source gives 4.
     */
    public int indexOfProduct(long pid) {
        int position = -1;
        if (productPage != null && productPage.productList != null) {
            for (int i = 0, n = productPage.productList.size(); i < n; ++i) {
                if (productPage.productList.get(i).productId == pid) {
                    position = i;
                }
            }
            if (!TextUtils.isEmpty(productPage.source)) {
                position += 1;
            }
        }
        return position;
    }

    /**
     * Example: index 1 with total 3 means more pages, and index 2 with total 3 means none; a null
     * productPage gives false.
     */
    public boolean hasMorePages() {
        return productPage != null && productPage.index < productPage.total - 1;
    }

    /**
     * Returns the first item with pid only when its row, shifted by one for a non-empty source,
     * lies between the first and last visible positions. Example: index 4 with a source gives row
     * 5, which is returned while rows 3 to 8 show. A negative pid gives null.
     */
    ProductItem findVisibleProduct(long pid) {
        ProductItem targetItem = null;
        int targetPos = -1;
        if (pid >= 0) {
            if (productPage != null && productPage.productList != null) {
                for (int i = 0, n = productPage.productList.size(); i < n; ++i) {
                    ProductItem item = productPage.productList.get(i);
                    if (item != null && item.productId == pid) {
                        targetItem = item;
                        targetPos = i;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(productPage.source)) {
                    targetPos += 1;
                }
            }
            if (listView == null || targetPos < listView.getFirstVisiblePosition() || targetPos > listView.getLastVisiblePosition()) {
                targetItem = null;
            }
        }
        return targetItem;
    }

    /**
     * Also empties the map the adapter may hold as productGroups before dropping both.
     */
    public void release() {
        if (relatedProducts != null) {
            relatedProducts.clear();
            relatedProducts = null;
        }
        if (productPage != null) {
            productPage.release();
            productPage = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        activity = null;
    }
}
