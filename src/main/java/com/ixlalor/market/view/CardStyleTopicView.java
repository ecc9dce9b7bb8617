/*
 * Shows one topic page as an expandable list of product cards grouped under headers, with an
 * optional cover image above them and every group expanded. init builds the image loaders and the
 * adapter, and sets up the exposure checker. initData then reads the topic id from the intent and
 * requests the list. A non-empty result goes to setData, which posts it to a handler on the
 * background looper; doGetData later attaches the header and adapter and needs both mData and
 * mAdapter. Card clicks reach the adapter's onClick, which either runs operationProduct to act on
 * the download state or opens the detail page. Download status callbacks are passed to the UI
 * thread through handler or a runnable.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.BaseActivity;
import com.ixlalor.market.activity.ProductDetailActivity;
import com.ixlalor.market.activity.PurchaseActivity;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.common.image.LocalImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureChecker;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.happymonth.RedBagCollector;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.manager.AdScrollListener.AdScrollCallback;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.BackgroundHandlerThread;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.IntPair;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.InstallRequiredGroup;
import com.ixlalor.market.model.ProductGroupList;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisChannel;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.InstalledPackages;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.ViewHolder;
import com.ixlalor.market.widget.ViewListHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as the download service's status listener, the scroll listener of its own list, the product
 * action listener handed to download helpers, and a tab id provider that returns an empty id.
 */
public class CardStyleTopicView extends BaseExpandableListView implements
        OnScrollListener, ProductActionListener, StatusChangeListener,
        TabIdProvider {

    /**
     * Created in init, so init must run before onResume, which calls notifyDataSetChanged on it.
     */
    ProductListAdapter mAdapter;
    Context mContext;
    /**
     * Read directly by every adapter callback; only getGroupCount tolerates a null value or null
     * groups.
     */
    ProductGroupList mData;
    /**
     * Used to look up a product's DownloadInfo in operationProduct and to detect installed
     * products in processGroupData, which fails if this is still null.
     */
    HashMap<Long, DownloadInfo> mInstallMap;
    /**
     * Loads card icons in getChildView and visitChild.
     */
    private AsyncImageLoader imageLoader;
    /**
     * A LocalImageLoader sized to the screen width, used only for the cover image in the list
     * header.
     */
    private AsyncImageLoader mImageLoaderScale;
    /**
     * The what code of the message that carries a ProductGroupList from setData to mWorkHandler.
     */
    private static final int MSG_WHAT_GET_DATA = 1000;
    /**
     * onStatusChange removes pending messages with this code before posting a new one, so a burst
     * of info changes leaves only the latest queued.
     */
    protected static final int WHAT_NOTIFY_INFO_CHANGE = 1001;
    protected static final int WHAT_NOTIFY_PROGRESS_CHANGE = 1002;

    /**
     * Given key 12 and one page target with id 13 in init; it is started and stopped by onResume,
     * onPause and the scroll state.
     */
    ExposureChecker mBaseExposureChecker = new ExposureChecker();
    /**
     * Bound to the shared background looper, so messages posted by setData are handled off the UI
     * thread.
     */
    private Handler mWorkHandler = new TopicDataHandler(this, BackgroundHandlerThread.getBackgroundLooper());
    Handler handler = new TopicHandler(this);
    /**
     * The ExposureCheckable wrapped by the PageExposureEntry that init adds to the checker.
     */
    protected ExposureCheckable mListViewChecker = new ExposureCheckerCallback(this);

    @Override
    public void clientDidFailWithError(int requestId, int errorId,
            String errorMsg, GenericRecord errorData) {
        // Only request id 131 shows a hint; every id is still passed on to the superclass
        // afterwards.
        switch (requestId) {
            case 131:
                String errorHint = errorMsg;
                // An errorId of Integer.MAX_VALUE keeps the server's errorMsg as the hint; any
                // other id swaps in the generic product-error string.
                if (errorId != Integer.MAX_VALUE) {
                    errorHint = mContext.getString(
                            R.string.warning_get_product_error_1);
                }
                showHint(errorHint);
                break;

            default:
                break;
        }
        super.clientDidFailWithError(requestId, errorId, errorMsg, errorData);
    }

    @Override
    public void clientDidGetResultObject(Object resultObject, int msgWhat) {
        // The result must be a ProductGroupList or null, or the cast throws; msgWhat is ignored.
        ProductGroupList list = (ProductGroupList) resultObject;
        AppLog.logTimestamped("market", "clientDidGetCategories");
        // Both a null list and a list with zero groups show the no-data view instead of being
        // posted to setData.
        if (list != null && list.groups.size() != 0) {
            setData(list);
        } else {
            showNoDataView();
        }
    }

    @Override
    public void clientDidSerializeResultObject(Object obj, int requestId) {
    }

    /**
     * The arguments to startDownloadThread are matched only by position, so reordering that
     * parameter list silently moves values into other slots. item.extInfo must be non-null.
     */
    final void operationDownload(ProductItem item, final int position, final View downloadIconImageView) {
        if (downloadIconImageView == null || true) {
            startDownloadThread(item.productId, item.cpdJson, item.cpdId, item.cpdPositionId,
                    item.from, item.fileUrl,
                    "", item.name, item.shortDesc, item.iconUrl, item.iconMd5, item.packageName, item.versionCode,
                    item.resourceType, 0,
                    "", "", item.fileSize, getDirectIntentFrom(position), mIntent.getIntExtra(
                            "extra.key.enter.category", -1),
                    position, item.productType, item.topCategoryId, item.headerMd5, item.categoryId,
                    getSearchAutoCompleteKeyWord(), getIntentFromIndex(), item.redBagId,
                    item.extInfo.giftId);
        } else {
            try {
                // The fly animation reports to DownloadAnimationListener, which receives the item
                // and position.
                ProductViewHelper.playFlyAnimation(mActivity, downloadIconImageView, null,
                        new DownloadAnimationListener(this, item, position));
            } catch (Exception e) {
                // If the animation throws, the download starts at once with the same arguments, so
                // a failed animation does not drop the download.
                startDownloadThread(item.productId, item.cpdJson, item.cpdId, item.cpdPositionId,
                        item.from, item.fileUrl,
                        "", item.name, item.shortDesc, item.iconUrl, item.iconMd5, item.packageName,
                        item.versionCode, item.resourceType, 0,
                        "", "", item.fileSize, getDirectIntentFrom(position),
                        mIntent.getIntExtra("extra.key.enter.category", -1),
                        position, item.productType, item.topCategoryId, item.headerMd5, item.categoryId,
                        getSearchAutoCompleteKeyWord(), getIntentFromIndex(), item.redBagId,
                        item.extInfo.giftId);
            }
        }
    }

    /**
     * Returns the inherited nodesPath, which startDownloadThread joins in front of the self and
     * list nodes.
     */
    private String getNodesPath() {
        return nodesPath;
    }

    // 分组内位置换算为整体列表中的 position
    private int getRealPosition(IntPair pair) {
        int position = 0;
        int realPostion = -1;
        int groupPosition = pair.first;
        int chirldPositon = pair.second;
        // Counts child rows only, not group header rows. Example: groups of 3 and 2 children and
        // pair (1, 1) give 3 + 1 = 4. A group or child index at or beyond its count returns -1.
        if (groupPosition < mAdapter.getGroupCount() && chirldPositon < mAdapter.getChildrenCount(groupPosition)) {
            for (int i = 0; i < groupPosition; i++) {
                position += mAdapter.getChildrenCount(i);
            }
            realPostion = position + chirldPositon;
        }
        return realPostion;
    }

    /**
     * Serves mData to the expandable list, builds the card and header views, and handles clicks on
     * card views. The AdScrollCallback methods expose the conLoad flag and reload a single card's
     * image through visitChild.
     */
    class ProductListAdapter extends BaseExpandableListAdapter implements View.OnClickListener, AdScrollCallback {

        final CardStyleTopicView topicView = CardStyleTopicView.this;

        private LayoutInflater inflater;
        /**
         * These three are passed to every ViewHolder.setView call and are not assigned in the
         * adapter itself.
         */
        protected ProductItem pendingItem;
        protected ProductItem currentItem;
        protected MediaPlayer mediaPlayer;
        /**
         * Incremented before each new holder is built, so the first holder gets 1 and each later
         * one gets the next number.
         */
        protected int holderCount = 0;

        /**
         * Both maps are replaced in the constructor with lookups built from the cached upgrade and
         * download lists.
         */
        HashMap<Long, AppDownloadItem> productStatusMap = new HashMap<Long, AppDownloadItem>();
        HashMap<Long, DownloadInfo> downloadInfoMap = new HashMap<Long, DownloadInfo>();

        /**
         * Starts true, is switched through setLoading and is passed to every setView call.
         */
        protected boolean conLoad = true;

        public ProductListAdapter(Context context) {
            super();
            // Uses the outer mContext rather than the context parameter, so the view's constructor
            // must already have set mContext.
            inflater = LayoutInflater.from(mContext);
            productStatusMap = DownloadActions.mapAppsById(MarketCacheStore.getUpgradeList(mContext));
            downloadInfoMap = DownloadActions.mapDownloadsById(MarketCacheStore.getDownloadsFiltered(mContext, false));
        }

        @Override
        public void visitChild(View retView, boolean loadImage) {
            // Does nothing for a null view or before any data is set.
            if (retView == null || mData == null) {
                return;
            }
            // Cards whose position tag is missing or isn't an IntPair are skipped.
            Object positionObj = retView.getTag(R.id.tag_convert_view_position);
            IntPair positions = null;
            if (positionObj != null && positionObj instanceof IntPair) {
                positions = (IntPair) positionObj;
            } else {
                return;
            }
            int groupPosition = positions.first;
            int childPosition = positions.second;
            // Only the group index is bounds-checked here; the child index must be valid for that
            // group's productList, or get throws.
            if (positions != null && groupPosition < mData.groups.size()) {
                // The plain tag must be a ViewListHolder, as getChildView sets it, or the cast
                // throws.
                ViewListHolder viewHolder = (ViewListHolder) retView.getTag();
                if (viewHolder != null) {
                    InstallRequiredGroup group = mData.groups.get(groupPosition);
                    ProductItem product = group.productList.get(childPosition);
                    viewHolder.setImageView(positions, product,
                            imageLoader, loadImage);
                }
            }
        }

        @Override
        public void setLoading(boolean conLoad) {
            this.conLoad = conLoad;

        }

        @Override
        public boolean isLoading() {
            return conLoad;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null for a child index at or past the end of the group; the group index
            // itself must be valid.
            return childPosition >= mData.groups.get(groupPosition).productList
                    .size() ? null : mData.groups.get(groupPosition).productList
                            .get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return System.currentTimeMillis();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            IProductItem product = (IProductItem) getChild(groupPosition,
                    childPosition);
            ViewHolder viewHolder;
            View view;
            // A fresh card gets a new ViewListHolder whose clicks go to this adapter, and the
            // holder is stored as the view's tag for reuse.
            if (convertView == null) {
                viewHolder = new ViewListHolder();
                viewHolder.setOnClickListener(this);
                holderCount++;
                view = viewHolder.initViewHolder(mContext, holderCount);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                // Recycled views reuse the holder stored as their tag.
                viewHolder = (ViewHolder) view.getTag();
            }
            // The ExposureRecord is rebuilt on every bind, so a recycled view carries the current
            // product and its children-only position from getRealPosition.
            view.setTag(R.id.tag_exposure_count,
                    new ExposureRecord(product, getCountParentFrom(), getCountFrom(),
                            getRealPosition(new IntPair(groupPosition, childPosition))));
            viewHolder.setView(view, new IntPair(groupPosition, childPosition), imageLoader,
                    product, getChildrenCount(groupPosition), conLoad,
                    DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(),
                    pendingItem, currentItem, mediaPlayer);
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Has no null check, so it requires mData to be set.
            return mData.groups.get(groupPosition).productList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Group headers are built from mData directly, so no group object is returned.
            return null;
        }

        @Override
        public int getGroupCount() {
            // Reports zero groups until data with a non-null groups list is present.
            return mData != null && mData.groups != null ? mData.groups.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            InstallRequiredGroup group = mData.groups.get(groupPosition);
            // Ignores convertView and inflates a new header for every call, filling the title and
            // description from the group.
            View headerContainer = inflater.inflate(R.layout.card_style_topic_group, null);
            TextView titleView = (TextView) headerContainer.findViewById(R.id.group_title);
            titleView.setText(group.name);

            TextView descView = (TextView) headerContainer.findViewById(R.id.group_desc);
            descView.setText(group.desc);

            return headerContainer;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Updates the card of one product after a download status change; unknown product ids are
         * ignored. It converts the group and child into a row in the visible list and posts a
         * DownloadUpdateRunnable to the UI thread.
         */
        void exposeProduct(long productId, int downloadStatusChange) {
            int[] positions = new int[2];
            if (locateProduct(productId, positions)) {
                int groupPosition = positions[0];
                int childPosition = positions[1];
                int realPosition = 0;
                // Unlike getRealPosition, each earlier group counts its header row too. Example:
                // groups of 3 and 2 children, product at (1, 0), first visible row 2 and one
                // header view give (3 + 1) + 1 + 0 - 2 + 1 = 4.
                for (int i = 0; i < groupPosition; i++) {
                    realPosition += getChildrenCount(i) + 1;
                }
                realPosition += 1;
                realPosition += childPosition;
                realPosition -= mExpandableListView.getFirstVisiblePosition();
                realPosition += mExpandableListView.getHeaderViewsCount();
                final int realPos = realPosition;
                ProductItem child = (ProductItem) mAdapter.getChild(groupPosition, childPosition);
                mActivity.runOnUiThread(new DownloadUpdateRunnable(this, realPos, child,
                        downloadStatusChange));
            }
        }

        /**
         * A linear scan that stops at the first match, so when a product id repeats, only its
         * first place is found. On a match it writes the group index to positions[0] and the child
         * index to positions[1]; otherwise it returns false and leaves the array unchanged.
         */
        private boolean locateProduct(long productId, int positions[]) {
            for (int i = 0, count = getGroupCount(); i < count; i++) {
                InstallRequiredGroup group = mData.groups.get(i);
                for (int j = 0, jcount = group.productList.size(); j < jcount; j++) {
                    ProductItem item = group.productList.get(j);
                    if (item.productId == productId) {
                        positions[0] = i;
                        positions[1] = j;
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            // The position tag on the clicked view is tried first and the plain tag second; a
            // click where neither is an IntPair is ignored.
            Object obj = v.getTag(R.id.tag_convert_view_position);
            IntPair pair = null;
            if (obj != null && obj instanceof IntPair) {
                pair = (IntPair) obj;
            } else {
                obj = v.getTag();
                if (obj != null && obj instanceof IntPair) {
                    pair = (IntPair) obj;
                } else {
                    return;
                }
            }

            ProductItem product = (ProductItem) getChild(pair.first, pair.second);
            // This is a children-only index, so cards in later groups are not shifted by header
            // rows.
            int realPosition = getRealPosition(pair);
            switch (v.getId()) {
                // The hint, button and download layout all start the download action; a click on
                // any other view with this listener opens the product detail page.
                case R.id.tv_hint:
                case R.id.btn_download:
                case R.id.layout_download:
                    operationProduct(product, DownloadService.getSourceInfoMap(),
                            DownloadService.getCachedTaskMap(),
                            realPosition, ProductViewHelper.findIconView(v));
                    break;
                default:
                    startProductDetail(product, realPosition);
                    break;
            }

        }
    }

    /**
     * An empty keyword, passed to startDownloadThread as its nodeInfo argument.
     */
    final String getSearchAutoCompleteKeyWord() {
        return "";
    }

    final void checkAdapt(ProductItem item, final int position, final View downloadIconImageView) {
        // Runs the item's fit check first; DownloadCallback holds the item, position and icon view
        // so the download can continue afterwards.
        item.handleFitAction(mActivity, new DownloadCallback(this, item, position, downloadIconImageView));
    }

    public CardStyleTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext must be set here, before init, because the adapter's constructor reads it.
        mContext = context;

    }

    public CardStyleTopicView(Context context) {
        super(context);
        mContext = context;

    }

    final void doGetData() {
        // Needs mData with at least one group and mAdapter from init; without data it does
        // nothing.
        if (mData != null && mData.groups.size() > 0) {

            /**
             * 加入 Header
             */
            if (!TextUtils.isEmpty(mData.groupName)) {
                // The header is added before setAdapter because older ListView versions reject
                // addHeaderView after an adapter is set.
                View header = LayoutInflater.from(mContext).inflate(
                        R.layout.card_style_topic_header, null);
                ImageView coverImageView = (ImageView) header.findViewById(R.id.iv_topic_pic);
                // The cover's height comes from preferences and is set before the image loads, so
                // the header reserves its space.
                updateHeight(coverImageView);
                mExpandableListView.addHeaderView(header);
                // The topic's groupName is used as the image source for the cover.
                mImageLoaderScale.loadImage(mData.groupName, coverImageView, false, true);
            }
            
            mExpandableListView.setAdapter(mAdapter);
            // Every group is expanded, so all cards show without tapping any headers.
            for (int i = 0; i < mData.groups.size(); i++) {
                mExpandableListView.expandGroup(i);
            }
            showContentView();
            ProductViewHelper.showFooterEndHint(mExpandableListView);
            if(mBaseExposureChecker != null) {
                // Schedules a first exposure check as soon as the content is shown.
                mBaseExposureChecker.scheduleDefault();
            }
        }
    }

    @Override
    public void init(BaseActivity activity) {
        super.init(activity);
        // Both loaders and the adapter are created before initData sends the request, so a result
        // always finds them ready.
        imageLoader = new AsyncImageLoader(getContext());
        mImageLoaderScale = new LocalImageLoader(getContext(),
                ProductViewHelper.getScreenWidth(getContext()));
        mAdapter = new ProductListAdapter(mContext);
        mExpandableListView.setOnScrollListener(this);
        if(mBaseExposureChecker != null) {
            // The key 12 and target id 13 match getCountParentFrom and getCountFrom, the values
            // stored in each card's ExposureRecord.
            mBaseExposureChecker.changeKey(12);
            mBaseExposureChecker.addTarget(new PageExposureEntry(13,mListViewChecker));
         }
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing topic extra leaves mTopicId at -1, and the request is still sent with that id.
        mTopicId = this.mIntent.getLongExtra("extra.key.card.style.topic.id", -1L);
        requestData();
    }

    public void onDestroy() {
        // Unregisters the checker from the shared ExposureManager so it no longer runs after the
        // page is gone.
        ExposureManager.getInstance().removeChecker(mBaseExposureChecker);
    }

    public void onPause() {
        // Only the exposure checker is stopped here; the download listener set in onResume stays
        // registered.
        if(mBaseExposureChecker != null) {
            mBaseExposureChecker.stop();
        }
    }

    public void onResume() {
        // Becomes the primary download listener and enables status checks, then redraws every card
        // so changes made while paused show up.
        DownloadService.setPrimaryListener(this);
        DownloadService.setStatusCheckEnabled(true);
        mAdapter.notifyDataSetChanged();
        if(mBaseExposureChecker != null) {
            mBaseExposureChecker.start();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Exposure is checked only when the list comes to rest; flinging or touch scrolling
        // cancels any pending check.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                if(mBaseExposureChecker != null) {
                    mBaseExposureChecker.scheduleDefault();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                if(mBaseExposureChecker != null) {
                    mBaseExposureChecker.cancelMessages();
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if(mBaseExposureChecker != null) {
                    mBaseExposureChecker.cancelMessages();
                }
                break;
        }
    }

    @Override
    public void onStatusChange(long productId, int downloadStatusChange,
            String fileName) {
        // Status 5 becomes a progress message and status 16 an info message. Only pending info
        // messages are removed first, so queued progress messages are kept. Any other status
        // refreshes the whole view on the UI thread through TopicRefreshRunnable.
        if (downloadStatusChange == 16
                || downloadStatusChange == 5) {
            handler.removeMessages(WHAT_NOTIFY_INFO_CHANGE);
            Message message;
            if (downloadStatusChange == 5) {
                message = handler.obtainMessage(WHAT_NOTIFY_PROGRESS_CHANGE);
            } else {
                message = handler.obtainMessage(WHAT_NOTIFY_INFO_CHANGE);
            }
            // The product id is boxed as a Long in obj, and the status goes in arg1.
            message.obj = productId;
            message.arg1 = downloadStatusChange;
            handler.sendMessage(message);
        } else {
            mActivity.runOnUiThread(new TopicRefreshRunnable(this));
        }
    }

    final void operationPurchase(ProductItem item, final int position) {
        // A user who is not logged in is sent to the login flow, and no purchase page opens.
        if (UserCenterHelper.isLoggedIn(mContext)) {
            Intent i = new Intent(mContext, PurchaseActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ProductDetail productDetail = new ProductDetail();
            productDetail.appId = item.productId;
            productDetail.iconUrl = item.packageName;
            i.putExtra("extra.key.product.detail", (Parcelable) productDetail);
            i.putExtra("extra.key.resource.type", item.resourceType);
            i.putExtra("extra.key.enter.position", position);
            i.putExtra("extra.key.intent.from",
                    getDirectIntentFrom(position));
            // Started for a result with request code 10 and the single-top flag, so an existing
            // purchase page on top is reused.
            mActivity.startActivityForResult(i, 10);
        } else {
            UserCenterHelper.login(mActivity);
        }
    }

    @Override
    public void requestData() {
        // The inherited name is the cache key, and the stored hash for it is sent with the
        // request.
        String tag = name;
        String hash = MarketCacheStore.getCacheHash(mContext, tag, 0);
        // The release and theme properties fall back to "2.2.2" and "3" when they are not set on
        // the device.
        RequestSender.sendCardTopProductList(this, mTopicId, UserCenterHelper.fetchUserId(mContext),
                osVersion, AppConfig.channel,
                screenSize, mobileName, SystemProperties.get("ro.build.version.release", "2.2.2"),
                NetworkUtils.getAppChannel(mContext),
                SystemProperties.get("ro.oppo.theme.version", "3"), hash);
    }

    public void setData(ProductGroupList data) {
        // A null list is dropped; anything else is posted with MSG_WHAT_GET_DATA so mWorkHandler
        // handles it on the background looper.
        if (data != null) {
            Message message = mWorkHandler.obtainMessage(MSG_WHAT_GET_DATA, data);
            mWorkHandler.sendMessage(message);
        }
    }

    /**
     * Returns a new list with one processed group for each source group, in the same order; the
     * source list is not modified.
     */
    final ArrayList<InstallRequiredGroup> processAllData(ArrayList<InstallRequiredGroup> source) {

        final ArrayList<InstallRequiredGroup> temp = new ArrayList<InstallRequiredGroup>();
        for (Iterator<InstallRequiredGroup> iterator = source.iterator(); iterator.hasNext();) {
            InstallRequiredGroup group = (InstallRequiredGroup) iterator.next();
            InstallRequiredGroup gp = processGroupData(group);
            temp.add(gp);
        }
        return temp;
    }

    /**
     * Builds a new group with at most count items and leaves the source group untouched; the items
     * themselves are shared, not copied. In the first pass, uninstalled items at indexes below
     * count keep their order. Uninstalled items at or after count go to remained. Installed items,
     * found by id in mInstallMap or by packageName in InstalledPackages, go to installed. Missing
     * slots are then filled at random, first from remained and then from installed. Example: count
     * 3 and [A installed, B, C, D, E] keep B and C, then add one of D or E. If count is 0 the
     * result is empty. mInstallMap must be non-null before this runs.
     */
    private InstallRequiredGroup processGroupData(InstallRequiredGroup group) {
        InstallRequiredGroup tempGroup = new InstallRequiredGroup();
        tempGroup.id = group.id;
        tempGroup.name = group.name;
        tempGroup.desc = group.desc;
        final int count = group.count;
        ArrayList<ProductItem> ps = group.productList;
        ArrayList<ProductItem> installed = new ArrayList<ProductItem>();
        ArrayList<ProductItem> remained = new ArrayList<ProductItem>();
        for (int i = 0; i < ps.size(); i++) {
            ProductItem p = ps.get(i);
            if (mInstallMap.containsKey(p.productId) || InstalledPackages.containsPackage(p.packageName)) {
                installed.add(p);
            } else {
                if (i >= count) {
                    remained.add(p);
                } else {
                    tempGroup.productList.add(p);
                }

            }
        }

        // 用installed 补充
        // (replace uninstalled) 因为不能保证数据全部未安装所以再有剩余的状态下用
        // 用remaind 必须全部填充满 其实最后还是用installd 填充

        int uninstallCount = tempGroup.productList.size();
        if (uninstallCount < count) {

            while (tempGroup.productList.size() < count) {
                if (remained.size() > 0) {
                    int position = MarketUtils.randomInRange(0, remained.size() - 1);
                    ProductItem p = remained.remove(position);
                    tempGroup.productList.add(p);
                } else if (installed.size() > 0) {
                    int position = MarketUtils.randomInRange(0, installed.size() - 1);
                    ProductItem p = installed.remove(position);
                    tempGroup.productList.add(p);
                } else {
                    // With both pools empty the group stays short; for example count 4 with only
                    // three products gives a group of three.
                    break;
                }
            }
        }
        return tempGroup;
    }

    protected void downloadProduct(ProductItem item, int position,
            View downloadIconImageView) {
        // Passes this view as the listener, so the checked download comes back through the
        // ProductActionListener methods such as startdownloadProduct.
        ProductViewHelper.startDownloadWithCheck(mActivity, item, position,
                downloadIconImageView, this);
    }

    protected int getCountParentFrom() {
        // Matches the checker key set in init and is stored in each card's ExposureRecord.
        return 12;
    }

    protected int getCountFrom() {
        // Matches the page target id added in init and is stored in each card's ExposureRecord.
        return 13;
    }

    /**
     * 根据intent 获取来源
     * 假如从专题列表再去专题，这里进行一层判断
     */
    protected int getIntentFrom(int position) {
        int intentFrom = 0;
        // A missing extra reads as -100, which falls to the default branch.
        int intentFromFromIntent = mIntent.getIntExtra("extra.key.intent.from", -100);
        switch(intentFromFromIntent) {
            case 1263: {
                // Pages entered with source 1263 report 1264 to the detail page; all others get
                // resolveFromSource with default 1262.
                intentFrom =  1264;
                break;
            }
            default:{
                intentFrom =  DownloadActions.resolveFromSource(mIntent, 1262);
                break;
            }
        }
        return intentFrom;
    }


    /**
     * Used for downloads and purchases, while getIntentFrom is used for the detail page.
     */
    protected int getDirectIntentFrom(int position) {
        int intentFrom = 0;
        int intentFromFromIntent = mIntent.getIntExtra("extra.key.intent.from", -100);
        switch(intentFromFromIntent) {
            case 1263: {
                // Source 1263 is passed on unchanged; any other value, including a missing extra,
                // goes through resolveFromSource with default 1261.
                intentFrom =  1263;
                break;
            }
            default:{
                intentFrom =  DownloadActions.resolveFromSource(mIntent, 1261);
                break;
            }
        }
        return intentFrom;
    }


    protected int getIntentFromIndex() {
        // Defaults to 0 when the intent has no index extra.
        return mIntent.getIntExtra(
                "extra.key.intent.from.index", 0);
    }

    /**
     * Opens the detail page for one product and tags it with the source, index, position and node.
     * The categoryId argument carries the intent-from index in the public overload.
     */
    private void startProductDetail(ProductItem item, int position, int from, String nodeKey, int categoryId) {
        Intent i = new Intent(mContext, ProductDetailActivity.class);
        int resType = item.resourceType;
        switch (resType) {
            case 0:
                i = new Intent(mContext, ProductDetailActivity.class);
                break;
            case 1:
            case 2:
            case 3:
                // Resource types 1, 2 and 3 return here without opening anything; every other type
                // opens ProductDetailActivity.
                return;
            default:
                i = new Intent(mContext, ProductDetailActivity.class);
                break;
        }
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The inherited orderType picks the stat to record for values 1 to 3; for 4 it copies
        // extras from the incoming intent; any other value does neither.
        switch (orderType) {
            case 1:
                StatsReporter.recordStatsAsync(mContext, 12406);
                break;
            case 2:
                StatsReporter.recordStatsAsync(mContext, 12405);
                break;

            case 3:
                StatsReporter.recordStatsAsync(mContext, 12404);
                break;
            case 4:
                DownloadActions.copyFromExtrasIndex(mIntent, i, 1068);
                break;
        }
        i.putExtra("extra.key.intent.from",
                from);
        i.putExtra("extra.key.intent.from.index", categoryId);
        i.putExtra("extra.key.enter.position", position);
        i.putExtra("extra.key.product.item", (Parcelable) item);
        i.putExtra(
                "extra.key.enter.category",
                this.mIntent.getIntExtra(
                        "extra.key.enter.category", -1));
        // The nodeKey is appended to the node path taken from this page's intent.
        MarketUtils.appendPathNode(i, mIntent, nodeKey);
        // The statistics info records the clicked position as a string.
        TransInformation transInfo = StatisLogger.newDefaultTransInformation(this, mIntent).setPosition(position + "");
        i.putExtra("extra.key.statis.intent", transInfo);
        mContext.startActivity(i);
    }

    public void startProductDetail(ProductItem item, int position) {
        // Supplies the detail-page source from getIntentFrom, the fixed list node and the
        // intent-from index.
        startProductDetail(item, position, getIntentFrom(position), getListNode(), getIntentFromIndex());
    }

    @Override
    public String getTabId(int position) {
        // Returns an empty id for any position.
        return "";
    }

    public String getSelfNode() {
        // Returns null; startDownloadThread joins this with getListNode into the download's node
        // path.
        return null;
    }

    public void showSdcardUnmountedHint() {
        // Uses the application context, so the toast does not hold on to the activity.
        Toast.makeText(
                mContext.getApplicationContext(),
                com.ixlalor.market.R.string.notify_nosdcard_for_opera,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startdownloadProduct(final ProductItem item, final int position, final View downloadIconImageView) {
        // Items with a positive rank go through red-bag collection first and then
        // CardAdaptCallback; the others go straight to the fit check.
        if (item.hasPositiveRank()) {
            RedBagCollector.collectRedBag(mActivity, item, downloadIconImageView, new CardAdaptCallback(this, item, position, downloadIconImageView));
        } else {
            checkAdapt(item, position, downloadIconImageView);
        }
    }

    protected void installAppCheckFileExist(Activity activity, DownloadInfo info, final ProductItem item,
            int position, final View downloadIconImageView) {
        // The dialog callback holds the item, position and icon view for whatever follows opening
        // the file.
        DownloadActions.openFile(activity, info, new CardStyleTopicInfoDialogCallback(this, item, position, downloadIconImageView));
    }

    @Override
    public void noDownloadProduct(ProductItem item, int position, View downloadIconImageView) {
    }

    protected void pauseProduct(ProductItem item) {
        // Both pause and resume act by product id with the application context.
        DownloadService.pauseDownload(mContext.getApplicationContext(), item.productId);
    }

    protected void purchaseProduct(ProductItem item, int position) {
        // Runs the fit check before the PurchaseAction with the same item and position.
        item.handleFitAction(mActivity, new PurchaseAction(this, item, position));
    }

    protected void resumeProduct(ProductItem item) {
        DownloadService.startDownloadOrLimit(mContext.getApplicationContext(), item.productId);
    }

    /**
     * Picks an action from the product's download record. Status 0 or 1 pauses, 2 or 8 resumes, 3
     * installs, and 5 either downloads again or opens the finished file by type. Any other status
     * does nothing. With no record, the pay category decides between download and purchase.
     */
    public void operationProduct(final ProductItem item, final HashMap<Long, AppDownloadItem> productStatusMap, HashMap<Long, DownloadInfo> downloadInfoMap, int position,
            View downloadIconImageView) {
        DownloadInfo info = DownloadActions.getDownloadInfoByItem(item, mInstallMap);
        if (info != null) {
            switch (info.status) {
                case 0:
                case 1:
                    pauseProduct(item);
                    break;
                case 2:
                case 8:
                    resumeProduct(item);
                    break;
                case 3: {
                    installAppCheckFileExist(mActivity, info, item, position, downloadIconImageView);
                    break;
                }
                case 5: {
                    // When the product is in the status map that onClick passes from the download
                    // service, it is downloaded again instead of opened.
                    if (productStatusMap.containsKey(item.productId)) {
                        downloadProduct(item, position, downloadIconImageView);
                    } else {
                        switch (info.type) {
                            case 0: {
                                if (info.status == 3) {
                                    if (NetworkUtils.isSdCardMounted()) {
                                        NotificationManager notificationManager = (NotificationManager) mContext
                                                .getSystemService(Context.NOTIFICATION_SERVICE);
                                        notificationManager.cancel((int) item.productId);
                                        installAppCheckFileExist(mActivity, info, item, position,
                                                downloadIconImageView);
                                    } else {
                                        showSdcardUnmountedHint();
                                    }
                                } else {
                                    // A finished type 0 product is opened with statistics for its
                                    // category and position.
                                    TransInformation transInfo = StatisLogger
                                            .newDefaultTransInformation(this, mIntent)
                                            .setCategoryId(item.categoryId + "")
                                            .setPosition(position + "");
                                    DownloadActions.openProductWithStat(mContext, info, transInfo);
                                }
                                break;
                            }
                            case 2: {
                                if (NetworkUtils.isSdCardMounted()) {
                                    // Audio and image files open in any app that accepts the MIME
                                    // type; startActivity throws if no app can handle it. Each
                                    // file type 1 to 3 needs a mounted SD card, or only a toast is
                                    // shown.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(
                                            Uri.fromFile(DownloadActions.getFile(info.path, info.fileName)), "audio/*");
                                    mContext.startActivity(intent);
                                } else {
                                    showSdcardUnmountedHint();
                                }
                                break;
                            }
                            case 3: {
                                if (NetworkUtils.isSdCardMounted()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(
                                            Uri.fromFile(DownloadActions.getFile(info.path, info.fileName)), "image/*");
                                    mContext.startActivity(intent);
                                } else {
                                    showSdcardUnmountedHint();
                                }
                                break;
                            }
                            case 1: {
                                if (NetworkUtils.isSdCardMounted()) {
                                    DownloadActions.handleTaskAction(
                                            mContext.getApplicationContext(),
                                            item.productId, item.versionName);
                                } else {
                                    showSdcardUnmountedHint();
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        } else {
            // Categories 1 and 3 download at once. Categories 2, 4 and 5 download only when the
            // application already holds the product id and purchase otherwise. Other categories do
            // nothing.
            switch (item.payCategory) {
                case 1:
                case 3:
                    downloadProduct(item, position, downloadIconImageView);
                    break;
                case 2:
                case 4:
                case 5:
                    if (OPPOMarketApplication.containsId(item.productId)) {
                        downloadProduct(item, position, downloadIconImageView);
                    } else {
                        purchaseProduct(item, position);
                    }
                    break;
            }
        }
    }

    protected void startDownloadThread(long productId, String productName,
            int versionCode, int versionNumber, int resType, String iconUrl,
            String backgroundUrl, String downloadUrl, String md5,
            String patchUrl, String deltaSourceCode, String encodeStr,
            int encrypt, int cpGameDefaultAmount, int cpType, String keyword,
            String additionInfo, long timeStamp, int intentFrom,
            int intentFromIndex, int position, int type, int subRank,
            String signatureStatus, int categoryId, String nodeInfo,
            int enterCategory, int redBagId, int giftId) {

        // The statistics info carries the position, the category and red-bag and gift ids, all
        // converted to strings.
        TransInformation transInfo = StatisLogger.newDefaultTransInformation(this, mIntent)
                .setPosition(position + "")
                .setCategoryId(categoryId + "")
                .putExtra("redbag_id", "" + redBagId)
                .putExtra("gift_id", "" + giftId);

        // The download is recorded under the download channel with the name "download" and the
        // product id as the operation object.
        final StatisConfiguration statisConfiguration = new StatisConfiguration.StatisConfigurationBuilder()
                .setCategory(StatisChannel.DOWNLOAD.category).setName("download").setOptObj("" + productId)
                .setTransInfo(transInfo).build();

        // The node path joins nodesPath, then the self node, then the list node, each through
        // joinWithDash.
        DownloadService.startDownload(mContext.getApplicationContext(), productId, productName,
                versionCode, versionNumber, resType, iconUrl, backgroundUrl, downloadUrl, md5,
                patchUrl, deltaSourceCode, encodeStr, encrypt, cpGameDefaultAmount, cpType,
                keyword, additionInfo, timeStamp, intentFrom, intentFromIndex, position, 0.0,
                nodeInfo, "", subRank, MarketUtils.joinWithDash(getNodesPath(), MarketUtils.joinWithDash(getSelfNode(), getListNode())),
                signatureStatus, categoryId, enterCategory, statisConfiguration);
    }


    public String getListNode() {
        // A fixed node string, used both as the detail page's node and at the end of the download
        // node path.
        return "KPZT";
    }

    private void updateHeight(ImageView imageView) {
        ViewGroup.LayoutParams layoutParameter = imageView.getLayoutParams();
        // The width fills the parent, and the height is the default recommend-ad picture height
        // from preferences.
        layoutParameter.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParameter.height = AppPreferences.getRecommendAdPicHeightDefault(mContext);
        imageView.setLayoutParams(layoutParameter);
    }

}
