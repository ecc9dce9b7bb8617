/*
 * Backs a pinned-header gift list with two sections: section 0 holds gifts not yet received and
 * section 1 received ones. setData splits a product catalog between them using a product id to
 * GiftInfo map, where status 2 sends an item to the received section. getItemView reuses or
 * inflates a row, tags its views with "section:position" strings, and binds icon, action button,
 * download progress and an expandable description from the item's DownloadInfo and the status map.
 * Clicks return through GiftClickListener to the handle* methods or openBeanStore. Download
 * changes reach UiHandler as message 10001, which rebinds just that visible row; every handler
 * message is ignored while mPaused is set.
 */
package com.ixlalor.market.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.calvofen.support.widget.ColorRotateView;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.MarketBeanCreditActivity;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.InstalledPackages;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.widget.ColorExpandCollapseMarketHelper;
import com.ixlalor.market.widget.PinnedListviewBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GiftAdapter extends PinnedListviewBaseAdapter {
    private Activity mActivity = null;
    /**
     * Section 0 rows; its index plus one is the header-inclusive flat position used by
     * findPositionForItemId, getPositionFromTag and getItemAt.
     */
    private List<GiftProductItem> mAvailableItems = new ArrayList();
    /**
     * Section 1 rows; in flat positions they start after the available rows and a second header
     * row.
     */
    private List<GiftProductItem> mReceivedItems = new ArrayList();
    /**
     * Replaced as a whole by setData and updateReceiveStatus. A missing key, a null value or any
     * status but 2 keeps an item available; status 1 with a finished download (download status 5)
     * shows the receivable button.
     */
    private Map<Long, GiftInfo> mReceiveStatusMap = new HashMap();
    private AsyncImageLoader mImageLoader = null;
    private LayoutInflater mInflater = null;
    /**
     * Package-visible so DownloadStatusListener can read it; while true, status callbacks post
     * nothing and UiHandler drops any message it receives.
     */
    boolean mPaused = false;
    /**
     * Built on the main looper, so queued refreshes and full notifies run on the UI thread.
     */
    Handler mUiHandler = null;
    private ListView mListView = null;
    private Resources mResources = null;

    private int mColorContinue;
    private int mColorDownloaded;
    private int mColorHint;
    private int mColorInstall;
    private int mColorInstalling;
    private int mColorOpen;
    private int mColorPaused;
    private int mColorReceivable;
    private int mColorReceived;
    private int mColorReceivedHint;
    private int mColorRetry;
    private int mColorWaiting;
    private String mContinueText;
    private String mDownloadedText;
    private String mInstallText;
    private String mInstallingText;
    private String mOpenText;
    private String mPauseText;
    private String mReceivableText;
    private String mReceivedText;
    private String mRetryText;
    private String mWaitingText;
    /**
     * Stays 0 until setData runs, so an adapter with no data reports no sections; afterwards it is
     * 1, or 2 when any item has been received.
     */
    private int mSectionCount;
    private GiftReceiver mActionHandler;
    /**
     * Per product expanded flag; a missing key means collapsed. setData does not clear it, so
     * expand states survive a data reload.
     */
    private Map<Long, Boolean> mExpandStates;
    private TransInformation mTransInfo;

    /**
     * Created here but not registered by this class; refreshes only happen once some caller hands
     * it to the download system.
     */
    public StatusChangeListener mDownloadListener;

    /**
     * One listener shared by every row view and section header button; it dispatches on the
     * clicked view's id.
     */
    private View.OnClickListener mClickListener = new GiftClickListener(this);


    /**
     * Texts and colors start as empty strings and -1, and loadStrings replaces them at the end of
     * construction. The activity's launching intent supplies the source codes and category passed
     * to GiftReceiver, so it must be non-null here.
     */
    public GiftAdapter(Activity activity ,TransInformation transInfo , ListView listview) {
        this.mReceivedText = "";
        this.mInstallText = "";
        this.mWaitingText = "";
        this.mPauseText = "";
        this.mContinueText = "";
        this.mDownloadedText = "";
        this.mOpenText = "";
        this.mReceivableText = "";
        this.mInstallingText = "";
        this.mRetryText = "";
        this.mColorReceived = -1;
        this.mColorInstall = -1;
        this.mColorWaiting = -1;
        this.mColorPaused = -1;
        this.mColorContinue = -1;
        this.mColorDownloaded = -1;
        this.mColorOpen = -1;
        this.mColorReceivable = -1;
        this.mColorInstalling = -1;
        this.mColorRetry = -1;
        this.mColorHint = -1;
        this.mColorReceivedHint = -1;
        this.mSectionCount = 0;
        this.mExpandStates = new HashMap();
        this.mDownloadListener = new DownloadStatusListener(this);
        mActivity = activity;
        mListView = listview;
        mImageLoader = new AsyncImageLoader(activity);
        mInflater = LayoutInflater.from(this.mActivity);
        mUiHandler = new UiHandler(Looper.getMainLooper());
        int fromSource = getFromSource(this.mActivity.getIntent());
        int fromSourceDefault = getFromSourceDefault(this.mActivity.getIntent());
        int category = getCategory(this.mActivity.getIntent());
        mTransInfo = transInfo;
        this.mActionHandler = new GiftReceiver(fromSourceDefault, fromSource, category ,transInfo);
        loadStrings(activity);
    }

    /**
     * Looks each child up once per holder. The expand area, action button, hint and the row itself
     * all share mClickListener; a row click falls to the listener's default branch, which reads
     * the row's tag_first.
     */
    private ItemViewHolder createViewHolder(View convertView) {
        ItemViewHolder itemViewHolder = new ItemViewHolder();
        itemViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        itemViewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
        itemViewHolder.downloadButton = (ViewAnimator) convertView.findViewById(R.id.btn_download);
        itemViewHolder.hint = (TextView) convertView.findViewById(R.id.tv_hint);
        itemViewHolder.point = (TextView) convertView.findViewById(R.id.tv_point);
        itemViewHolder.noProgressView = convertView.findViewById(R.id.view_no_progress);
        itemViewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
        itemViewHolder.receivedNum = (TextView) convertView.findViewById(R.id.tv_recevied_num);
        itemViewHolder.progressView = convertView.findViewById(R.id.view_progress);
        itemViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb);
        itemViewHolder.size = (TextView) convertView.findViewById(R.id.tv_size);
        itemViewHolder.status = (TextView) convertView.findViewById(R.id.tv_status);
        itemViewHolder.expandView = convertView.findViewById(R.id.view_expand);
        itemViewHolder.expandIcon = (ColorRotateView) convertView.findViewById(R.id.iv_expand);
        itemViewHolder.shortDesc = (TextView) convertView.findViewById(R.id.tv_shortdesc);
        itemViewHolder.detailDesc = (TextView) convertView.findViewById(R.id.tv_detaildesc);
        if (itemViewHolder.expandView != null) {
            itemViewHolder.expandView.setOnClickListener(this.mClickListener);
        }
        if (itemViewHolder.downloadButton != null) {
            itemViewHolder.downloadButton.setOnClickListener(this.mClickListener);
        }
        if (itemViewHolder.hint != null) {
            itemViewHolder.hint.setOnClickListener(this.mClickListener);
        }
        convertView.setOnClickListener(this.mClickListener);
        return itemViewHolder;
    }

    /**
     * Logs the click with mTransInfo before starting MarketBeanCreditActivity with isFromExternal
     * set to true.
     */
    final void openBeanStore() {
    	Activity activity = this.mActivity;
        StatisLogger.reportEventWithInfo(activity, "click_nbeanstore_from_gift", mTransInfo);
        Intent intent = new Intent();
        intent.setClass(this.mActivity, MarketBeanCreditActivity.class);
        intent.putExtra("isFromExternal", true);
        this.mActivity.startActivity(intent);
    }

    /**
     * Applies the stored state without animation while binding: i stays 0 (VISIBLE) when expanded
     * and becomes 8 (GONE) otherwise. The icon's rotation is left untouched here, only its
     * visibility.
     */
    private void updateExpandState(long pid, ColorRotateView expandIcon, TextView detailText) {
        int i = 0;
        boolean z = false;
        if (this.mExpandStates.containsKey(Long.valueOf(pid))) {
            z = ((Boolean) this.mExpandStates.get(Long.valueOf(pid))).booleanValue();
        }
        // With no detail text there is nothing to expand, so both the text and the arrow are
        // hidden whatever the stored state.
        if (MarketUtils.isEmptyValue(detailText.getText())) {
            detailText.setVisibility(View.GONE);
            expandIcon.setVisibility(View.GONE);
            return;
        }
        expandIcon.setVisibility(View.VISIBLE);
        if (!z) {
            i = 8;
        }
        detailText.setVisibility(i);
    }

    /**
     * Caches resources once so each bind only reads fields; six states reuse the install color and
     * the received hint reuses the received color.
     */
    private void loadStrings(Context context) {
        this.mResources = context.getResources();
        this.mReceivedText = this.mResources.getString(R.string.gift_received);
        this.mInstallText = this.mResources.getString(R.string.install);
        this.mWaitingText = this.mResources.getString(R.string.download_waiting);
        this.mPauseText = this.mResources.getString(R.string.pause);
        this.mContinueText = this.mResources.getString(R.string.download_goon);
        this.mDownloadedText = this.mResources.getString(R.string.downloaded);
        this.mOpenText = this.mResources.getString(R.string.download_open);
        this.mReceivableText = this.mResources.getString(R.string.gift_can_receive);
        this.mInstallingText = this.mResources.getString(R.string.installing);
        this.mRetryText = this.mResources.getString(R.string.retry);
        this.mColorReceived = this.mResources.getColor(R.color.color_market_style_a5);
        this.mColorInstall = this.mResources.getColor(R.color.color_market_style_b6);
        int color = this.mColorInstall;
        this.mColorWaiting = color;
        this.mColorPaused = color;
        this.mColorContinue = color;
        this.mColorDownloaded = color;
        this.mColorOpen = color;
        this.mColorReceivable = this.mResources.getColor(R.color.color_market_style_c1);
        this.mColorInstalling = color;
        this.mColorRetry = this.mResources.getColor(R.color.color_market_style_b1);
        this.mColorHint = this.mResources.getColor(R.color.color_market_style_b3);
        this.mColorReceivedHint = this.mColorReceived;
    }

    private void loadIcon(ImageView icon, ProductItem item) {
        this.mImageLoader.loadImage(item.iconUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(icon), false, true);
    }

    /**
     * Switches only when the displayed child differs, so rebinding a row whose state did not
     * change leaves the animator alone.
     */
    private void showAnimatorChild(ViewAnimator switcher, int index) {
        if (switcher.getDisplayedChild() != index) {
            switcher.setDisplayedChild(index);
        }
    }


    /**
     * Progress is the percent truncated to int. Status 0 shows the live speed text, 1 and 7 a
     * waiting label, 2 and 8 a paused label, and any other status clears the text so a recycled
     * row keeps no stale label.
     */
    private void bindProgressText(DownloadInfo info, ProgressBar progressbar, TextView text) {
        progressbar.setProgress((int) ProductViewHelper.getProgressPercent(info));
        switch (info.status) {
            case 0:
                text.setText(info.speedText);
                return;
            case 1:
            case 7:
                text.setText(R.string.download_status_waiting);
                return;
            case 2:
            case 8:
                text.setText(R.string.download_status_pause);
                return;
            default:
                text.setText("");
                return;
        }
    }

    /**
     * With no download, or a download at status 5, the row shows the gift's time and received
     * count; any other status shows the size and progress block instead.
     */
    private void bindItemDownloadState(DownloadInfo info, GiftProductItem item, ItemViewHolder holder) {
        if (info == null || info.status == 5) {
            bindTimeAndCount(item, holder);
        } else {
            bindDownloadingState(info, holder);
        }
    }

    private void bindDownloadingState(DownloadInfo info, ItemViewHolder holder) {
        // Shows "current/effective" sizes, both formatted by MarketUtils.formatFileSize.
        holder.size.setText(MarketUtils.formatFileSize(info.currentSize) + "/" + MarketUtils.formatFileSize(info.getEffectiveSize()));
        bindProgressText(info, holder.progressBar, holder.status);
        holder.noProgressView.setVisibility(View.GONE);
        holder.progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the action button's hint text, color and animator child. A received gift (status 2)
     * wins over any download state. Otherwise: no download shows install; status 0 pause; 1 and 7
     * waiting; 2 continue; 3 downloaded; 4 and 6 installing; 8 retry; 5 shows open, or receivable
     * when the gift status is 1. Example: download status 5 with gift status 1 shows the
     * receivable text on child 5.
     */
    private void bindButtonState(DownloadInfo info, ProductItem item, ItemViewHolder holder) {
        GiftInfo giftInfo = (GiftInfo) this.mReceiveStatusMap.get(Long.valueOf(item.productId));
        holder.point.setText("+" + item.point);
        // Refreshed on each bind so the expand click always acts on the item this recycled row now
        // shows.
        holder.expandView.setTag(new ExpandTag(item.productId, holder.expandIcon, holder.detailDesc));
        if (giftInfo == null || giftInfo.getStatus() != 2) {
            holder.point.setTextColor(this.mColorHint);
            if (info == null) {
                showInstallState(holder);
                return;
            }
            switch (info.status) {
                case 0:
                    showPausedState(holder);
                    return;
                case 1:
                case 7:
                    showWaitingState(holder);
                    return;
                case 2:
                    showContinueState(holder);
                    return;
                case 3:
                    showDownloadedState(holder);
                    return;
                case 4:
                case 6:
                    showInstallingState(holder);
                    return;
                case 5:
                    if (giftInfo == null || giftInfo.getStatus() != 1) {
                        showOpenState(holder);
                        return;
                    } else {
                        showReceivableState(holder);
                        return;
                    }
                case 8:
                    showRetryState(holder);
                    return;
                // An unknown download status leaves the hint and button exactly as the previous
                // bind left them.
                default:
                    return;
            }
        }
        showReceivedState(holder);
        holder.point.setTextColor(this.mColorReceivedHint);
    }

    /**
     * Looks the DownloadInfo up once and shares it between the button and progress bindings, so
     * both reflect the same snapshot.
     */
    private void bindItemView(GiftProductItem item, ItemViewHolder holder) {
        loadIcon(holder.icon, item);
        holder.name.setText(item.name);
        DownloadInfo info = DownloadActions.getDownloadInfoByItem(item, null);
        bindButtonState(info, item, holder);
        bindItemDownloadState(info, item, holder);
        bindExpandArea(item, holder);
    }

    /**
     * A first click on an item has no entry yet and so expands it; later clicks flip the stored
     * flag. The state is written before logging and animating because both read the new value back
     * from the map.
     */
    void handleExpandClick(ExpandTag tag) {
        if (this.mExpandStates.containsKey(tag.productId)) {
            this.mExpandStates.put(tag.productId, Boolean.valueOf(!((Boolean) this.mExpandStates.get(tag.productId)).booleanValue()));
        } else {
            this.mExpandStates.put(tag.productId, Boolean.valueOf(true));
        }
        String eventName;
        Activity activity = this.mActivity;
        if (((Boolean) this.mExpandStates.get(tag.productId)).booleanValue()) {
        	eventName = "click_gift_expand_btn";
        } else {
        	eventName = "click_gift_unexpand_btn";
        }
        StatisLogger.reportAdEvent(activity, eventName, "" + tag.productId, mTransInfo);
        // Stats code 16378 is recorded for an expand and 16379 for a collapse.
        StatsReporter.recordStatsAsync(this.mActivity, ((Boolean) this.mExpandStates.get(Long.valueOf(tag.productId))).booleanValue() ? 16378 : 16379);

        animateExpand(tag.productId, tag.expandIcon, tag.detailText);
    }

    private void showReceivedState(ItemViewHolder holder) {
        holder.hint.setText(this.mReceivedText);
        holder.hint.setTextColor(this.mColorReceived);
        showAnimatorChild(holder.downloadButton, 4);
    }

    /**
     * Expects the "section:position" string that getItemView stores in the row's tag_first. A
     * missing tag, a non-numeric part or an out-of-range position throws; an unknown section
     * passes a null item on to openDetail.
     */
    void handleDownloadTag(String tag) {
        String[] array = tag.split(":");
        int section = Integer.parseInt(array[0]);
        int position = Integer.parseInt(array[1]);
        GiftProductItem item = getItem2(section, position);
        // Passes the in-section position, not the flat one.
        mActionHandler.openDetail(this.mActivity, item, position);
    }

    private void showPausedState(ItemViewHolder holder) {
        holder.hint.setText(this.mPauseText);
        holder.hint.setTextColor(this.mColorPaused);
        showAnimatorChild(holder.downloadButton, 0);
    }

    /**
     * Shows the gift's time and received count and hides the progress block, the inverse of
     * bindDownloadingState.
     */
    private void bindTimeAndCount(GiftProductItem item, ItemViewHolder holder) {
        holder.time.setText(item.timeText);
        holder.receivedNum.setText(item.receivedCountText);
        holder.noProgressView.setVisibility(View.VISIBLE);
        holder.progressView.setVisibility(View.GONE);
    }

    private void showWaitingState(ItemViewHolder holder) {
        holder.hint.setText(this.mWaitingText);
        holder.hint.setTextColor(this.mColorWaiting);
        showAnimatorChild(holder.downloadButton, 0);
    }

    private void showDownloadedState(ItemViewHolder holder) {
        holder.hint.setText(this.mDownloadedText);
        holder.hint.setTextColor(this.mColorDownloaded);
        showAnimatorChild(holder.downloadButton, 0);
    }

    private void showInstallingState(ItemViewHolder holder) {
        holder.hint.setText(this.mInstallingText);
        holder.hint.setTextColor(this.mColorInstalling);
        showAnimatorChild(holder.downloadButton, 0);
    }

    private void showOpenState(ItemViewHolder holder) {
        holder.hint.setText(this.mOpenText);
        holder.hint.setTextColor(this.mColorOpen);
        showAnimatorChild(holder.downloadButton, 0);
    }

    private void showReceivableState(ItemViewHolder holder) {
        holder.hint.setText(this.mReceivableText);
        holder.hint.setTextColor(this.mColorReceivable);
        showAnimatorChild(holder.downloadButton, 5);
    }

    private void showRetryState(ItemViewHolder holder) {
        holder.hint.setText(this.mRetryText);
        holder.hint.setTextColor(this.mColorRetry);
        showAnimatorChild(holder.downloadButton, 3);
    }

    private void showContinueState(ItemViewHolder holder) {
        holder.hint.setText(this.mContinueText);
        holder.hint.setTextColor(this.mColorContinue);
        showAnimatorChild(holder.downloadButton, 2);
    }

    private void showInstallState(ItemViewHolder holder) {
        holder.hint.setText(this.mInstallText);
        holder.hint.setTextColor(this.mColorInstall);
        showAnimatorChild(holder.downloadButton, 0);
    }

    /**
     * Parses the same "section:position" tag that getItemView puts on the action button and hint.
     * The section must be 0 or 1, since a null item fails on reading productId; the gift status
     * passed on may be null for items with no entry.
     */
    void handleActionTag(String tag) {
        String[] array = tag.split(":");
        int section = Integer.parseInt(array[0]);
        int position = Integer.parseInt(array[1]);
        ProductItem itemAt = getItem2(section, position);
        mActionHandler.onGiftClick(this.mActivity, itemAt, position, (GiftInfo) this.mReceiveStatusMap.get(Long.valueOf(itemAt.productId)));
    }

    /**
     * Only filters the list in place. Items with an entry in the source info map are always
     * dropped. Items with a cached task, or whose packageName is reported as installed, are
     * dropped unless they have a receive status entry.
     */
    private void removeInvalidItems(List<GiftProductItem> list) {
        // Both download maps are fetched once and reused for every item in the pass.
        HashMap<Long, AppDownloadItem> sourceInfo = DownloadService.getSourceInfoMap();
        HashMap<Long, DownloadInfo> cachedTaskMap = DownloadService.getCachedTaskMap();
        if (list != null && list.size() > 0) {
            Iterator<GiftProductItem> it = list.iterator();
            while (it != null && it.hasNext()) {
                GiftProductItem next = (GiftProductItem) it.next();

                if (sourceInfo.containsKey(Long.valueOf(next.productId))) {
                    // Iterator.remove keeps the traversal valid while the list shrinks.
                    it.remove();
                } else if ((cachedTaskMap.containsKey(Long.valueOf(next.productId)) || InstalledPackages.containsPackage(next.packageName))
                        && !this.mReceiveStatusMap.containsKey(Long.valueOf(next.productId))) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Expects the header-inclusive flat position from findPositionForItemId; the list's visible
     * range is shifted down by its header view count to match. A missing item (-1) is always
     * rejected.
     */
    boolean isPositionVisible(int position) {
        return position >= 0 && position >= this.mListView.getFirstVisiblePosition() - this.mListView.getHeaderViewsCount()
                && position <= this.mListView.getLastVisiblePosition() - this.mListView.getHeaderViewsCount();
    }

    /**
     * Unlike the other flat numberings this one counts no header rows; it only feeds the exposure
     * record. Example: with 3 available items, section 1 position 0 gives 3.
     */
    private int toFlatPosition(int section, int position) {
        if (section == 1) {
            return position + this.mAvailableItems.size();
        }
        return position;
    }

    // Flat list position, counting one header row before each section.
    int findPositionForItemId(long pid) {
        int i = 0;
        while (i < this.mAvailableItems.size()) {
            if (this.mAvailableItems.get(i).productId != pid) {
                i++;
            } else {
                return i + 1;
            }
        }
        i = 0;
        while (i < this.mReceivedItems.size()) {
            if (this.mReceivedItems.get(i).productId != pid) {
                i++;
            } else {
                return (((this.mAvailableItems.size() + 1) + i) + 1);
            }
        }
        return -1;
    }

    /**
     * Rebuilds the same header-inclusive position from the row's tag_first so refreshItemAt can
     * confirm a recycled child still shows the expected row; untagged views give -1. Example: tag
     * "1:0" with 3 available items gives 4 + 0 + 1 = 5.
     */
    private int getPositionFromTag(View view) {
        Object tag = view.getTag(R.id.tag_first);
        if (tag == null || !(tag instanceof String)) {
            return -1;
        }
        String[] array = ((String) tag).split(":");
        int section = Integer.parseInt(array[0]);
        int position = Integer.parseInt(array[1]);
        int i = 0;
        if (section == 1) {
            i = this.mAvailableItems.size() + 1;
        }
        return (i + (position + 1));
    }

    /**
     * Inverse of that numbering for item rows only; header positions would index -1. Example: with
     * 3 available items, 2 maps to available index 1 and 5 to received index 5 - 3 - 2 = 0.
     */
    private GiftProductItem getItemAt(int position) {
        if (position <= this.mAvailableItems.size()) {
            return (GiftProductItem) this.mAvailableItems.get(position - 1);
        }
        return (GiftProductItem) this.mReceivedItems.get(((position - this.mAvailableItems.size()) - 1) - 1);
    }

    /**
     * Turns the flat position into a child index by adding the list's header view count and
     * subtracting the first visible position. Because ListView recycles children, the tag check
     * rebinds only when the child at that index still shows this row. The holder is rebuilt from
     * the child's views rather than read from its tag, and the row tags stay as getItemView set
     * them.
     */
    private void refreshItemAt(int position) {
        View childAt = this.mListView.getChildAt(this.mListView.getHeaderViewsCount() + position - this.mListView.getFirstVisiblePosition());
        if (childAt != null && position == getPositionFromTag(childAt)) {
            ItemViewHolder holder = createViewHolder(childAt);
            bindItemView(getItemAt(position), holder);
        }
    }

    /**
     * Reads the state handleExpandClick has just stored. The text animates toward it, and the
     * arrow rotates only when its own state differs, so the two stay in step even after a rebind
     * left the arrow unchanged.
     */
    private void animateExpand(long pid, ColorRotateView expandIcon, TextView detailText) {
        boolean z = false;
        if (this.mExpandStates.containsKey(Long.valueOf(pid))) {
            z = ((Boolean) this.mExpandStates.get(Long.valueOf(pid))).booleanValue();
        }
        if (MarketUtils.isEmptyValue(detailText.getText())) {
            detailText.setVisibility(View.GONE);
            expandIcon.setVisibility(View.GONE);
            return;
        }
        if (z) {
            ColorExpandCollapseMarketHelper.animateExpanding(detailText);
        } else {
            ColorExpandCollapseMarketHelper.animateCollapsing(detailText);
        }
        if (expandIcon.isExpanded() != z) {
            expandIcon.startRotateAnimation();
        }
    }

    private class UiHandler extends Handler {

        public UiHandler(Looper looper) {
            super(looper);
        }

        /**
         * 10000 rebinds every row; 10001 rebinds the single row whose flat position is in msg.obj.
         * Messages arriving while paused are dropped, not deferred.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!GiftAdapter.this.mPaused) {
                switch (msg.what) {
                    case 10000:
                        GiftAdapter.this.notifyDataSetChanged();
                        return;
                    case 10001:
                        GiftAdapter.this.refreshItemAt(((Integer) msg.obj).intValue());
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * With no gift content the whole expand area is hidden. Otherwise the short line shows the
     * gift content and the detail text shows the note, then the stored expand state is applied
     * without animation.
     */
    private void bindExpandArea(GiftProductItem item, ItemViewHolder holder) {
        if (MarketUtils.isEmptyValue(item.giftContent)) {
            holder.expandView.setVisibility(View.GONE);
            return;
        }
        holder.expandView.setVisibility(View.VISIBLE);
        holder.shortDesc.setText(item.giftContent);
        holder.shortDesc.setText(item.giftContent);
        holder.detailDesc.setText(item.noteText);
        updateExpandState(item.productId, holder.expandIcon, holder.detailDesc);
    }

    /**
     * Maps four known "from" extras to fixed source codes; any other value passes through, and a
     * missing extra yields 1099. The -100 default only serves to reach that fallback.
     */
    protected int getFromSource(Intent intent) {
        switch (intent.getIntExtra("extra.key.intent.from", -100)) {
            case 1105:
                return 1149;
            case 1106:
                return 1155;
            case 1195:
                return 1181;
            case 1197:
                return 1189;
            default:
                return intent.getIntExtra("extra.key.intent.from", 1099);
        }
    }

    /**
     * Returns null for a negative position or a section other than 0 or 1; a position past the end
     * of a list throws from List.get.
     */
    public GiftProductItem getItem2(int section, int position) {
        if (position < 0) {
            return null;
        }
        if (section == 0) {
            return (GiftProductItem) this.mAvailableItems.get(position);
        }
        if (section == 1) {
            return (GiftProductItem) this.mReceivedItems.get(position);
        }

        return null;
    }

    /**
     * Does nothing when the id is in neither list. It hands the header-inclusive flat position to
     * the base class's section helpers, then moves the item to the front of its own section and
     * scrolls there. For section 1 the selection is section 0's count plus the list's header views
     * plus one, the received section's header in that numbering.
     */
    public void moveToTop(long pid) {
        int findPositionForItemId = findPositionForItemId(pid);
        if (findPositionForItemId >= 0) {
            int positionInSectionForPosition = getPositionInSectionForPosition(findPositionForItemId);
            int sectionForPosition = getSectionForPosition(findPositionForItemId);
            if (sectionForPosition == 0) {
                this.mAvailableItems.add(0, this.mAvailableItems.remove(positionInSectionForPosition));
                notifyDataSetChanged();
                this.mListView.setSelection(0);
            } else if (sectionForPosition == 1) {
                this.mReceivedItems.add(0, this.mReceivedItems.remove(positionInSectionForPosition));
                notifyDataSetChanged();
                this.mListView.setSelection((getCountForSection(0) + this.mListView.getHeaderViewsCount()) + 1);
            }
        }
    }

    /**
     * Everything is rebuilt from scratch; receiveStatus must be non-null because HashMap.putAll
     * rejects null, and every catalog entry must be a GiftProductItem to survive the casts. An
     * entry whose GiftInfo is null counts as available.
     */
    public void setData(ProductCatalog productCatalog, Map<Long, GiftInfo> receiveStatus) {
        this.mReceivedItems.clear();
        this.mAvailableItems.clear();
        this.mReceiveStatusMap.clear();
        this.mReceiveStatusMap.putAll(receiveStatus);
        if (!(productCatalog == null || productCatalog.productList == null || productCatalog.productList.size() <= 0)) {
            for (ProductItem productItem : productCatalog.productList) {
                if (this.mReceiveStatusMap.containsKey(Long.valueOf(productItem.productId))) {
                    GiftInfo giftInfo = (GiftInfo) this.mReceiveStatusMap.get(Long.valueOf(productItem.productId));
                    if (giftInfo == null || giftInfo.getStatus() != 2) {
                        this.mAvailableItems.add((GiftProductItem) productItem);
                    } else {
                        this.mReceivedItems.add((GiftProductItem) productItem);
                    }
                } else {
                    this.mAvailableItems.add((GiftProductItem) productItem);
                }
            }
        }
        // Only the available section is filtered; received items stay listed even when installed
        // or downloading.
        removeInvalidItems(this.mAvailableItems);
        // Section 0 always exists, even when empty; section 1 is added only when something was
        // received, so with no available but some received items section 0 shows an empty header.
        this.mSectionCount = 0;
        this.mSectionCount++;
        if (this.mReceivedItems.size() > 0) {
            this.mSectionCount++;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces statuses without re-splitting the lists, so a gift that becomes received stays in
     * the available section until the next setData, though its button already shows the received
     * state.
     */
    public void updateReceiveStatus(Map<Long, GiftInfo> map) {
        this.mReceiveStatusMap.clear();
        this.mReceiveStatusMap.putAll(map);
        notifyDataSetChanged();
    }

    /**
     * Resuming triggers no catch-up refresh here; rows updated while paused stay stale until
     * something else notifies.
     */
    public void setPaused(boolean paused) {
        this.mPaused = paused;
    }

    /**
     * Same mapping as getFromSource with a second set of codes; a missing extra yields 1098.
     */
    protected int getFromSourceDefault(Intent intent) {
        switch (intent.getIntExtra("extra.key.intent.from", -100)) {
            case 1105:
                return 1148;
            case 1106:
                return 1154;
            case 1195:
                return 1180;
            case 1197:
                return 1188;
            default:
                return intent.getIntExtra("extra.key.intent.from", 1098);
        }
    }

    /**
     * -1 when the intent carries no category extra.
     */
    protected int getCategory(Intent intent) {
        return intent.getIntExtra("extra.key.enter.category", -1);
    }

    public int getCountForSection(int i) {
        if (i == 0) {
            return this.mAvailableItems.size();
        }
        if (i == 1) {
            return this.mReceivedItems.size();
        }
        return 0;
    }

    public Object getItem(int section, int position) {
        return getItem2(section, position);
    }

    /**
     * -1 stands for no item: a negative position or a section that getItem2 does not know.
     */
    public long getItemId(int section, int position) {
        if (position < 0) {
            return -1;
        }
        GiftProductItem item = getItem2(section, position);
        if (item != null) {
            return item.productId;
        }
        return -1;
    }

    /**
     * Tags are rewritten on every bind because recycled rows keep their old ones. The action
     * button and hint get a plain "section:position" tag for handleActionTag, the row keeps its
     * holder as the plain tag and the same string under tag_first for row clicks and
     * refreshItemAt, and tag_exposure_count gets an ExposureRecord with the header-free flat
     * position.
     */
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.list_item_gift_new, null);
            itemViewHolder = createViewHolder(convertView);
            convertView.setTag(itemViewHolder);
            convertView.setBackgroundResource(R.drawable.listview_background_selector);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        GiftProductItem item = getItem2(section, position);
        if (itemViewHolder.downloadButton != null) {
            itemViewHolder.downloadButton.setTag(section + ":" + position);
        }
        if (itemViewHolder.hint != null) {
            itemViewHolder.hint.setTag(section + ":" + position);
        }
        convertView.setTag(R.id.tag_first, section + ":" + position);
        bindItemView(item, itemViewHolder);
        convertView.setTag(R.id.tag_exposure_count, new ExposureRecord(item, 32, 32, toFlatPosition(section, position)));
        return convertView;
    }

    public int getSectionCount() {
        return this.mSectionCount;
    }

    /**
     * Every header shows the bean store button, wired to the shared listener, whose group_button
     * id routes a click to openBeanStore.
     */
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        SectionViewHolder sectionViewHolder;
        if (convertView == null) {
            sectionViewHolder = new SectionViewHolder();
            convertView = this.mInflater.inflate(R.layout.group_label_line, null);
            sectionViewHolder.title = (TextView) convertView.findViewById(R.id.group_title);
            sectionViewHolder.button = (TextView) convertView.findViewById(R.id.group_button);
            sectionViewHolder.button.setVisibility(View.VISIBLE);
            sectionViewHolder.button.setOnClickListener(this.mClickListener);
            convertView.setTag(sectionViewHolder);
        } else {
            sectionViewHolder = (SectionViewHolder) convertView.getTag();
        }
        String text = section == 1 ? "" + this.mActivity.getString(R.string.gift_received) : "" + this.mActivity.getString(R.string.gift_label_can_receive);
        // Appends the section count in full-width parentheses, for example a title with "（3）" when
        // three gifts are listed.
        sectionViewHolder.title.setText(text + "（" + getCountForSection(section) + "）");
        sectionViewHolder.button.setText(R.string.bean_store);
        return convertView;
    }

    private class SectionViewHolder {
        TextView button;
        TextView title;

        private SectionViewHolder() {
        }
    }

    /**
     * Caches one row's views; createViewHolder fills it and it is stored as the row's plain tag.
     */
    private class ItemViewHolder {
        ViewAnimator downloadButton;
        ColorRotateView expandIcon;
        View expandView;
        TextView hint;
        ImageView icon;
        TextView name;
        View noProgressView;
        TextView point;
        ProgressBar progressBar;
        View progressView;
        TextView receivedNum;
        TextView shortDesc;
        TextView size;
        TextView status;
        TextView time;
        TextView detailDesc;

        private ItemViewHolder() {
        }
    }

    /**
     * Set on the expand area in bindButtonState, carrying the product id plus the arrow and detail
     * views that handleExpandClick animates.
     */
    class ExpandTag {
        ColorRotateView expandIcon;
        TextView detailText;
        public long productId;

        public ExpandTag(long pid, ColorRotateView expandIcon, TextView detailText) {
            this.productId = pid;
            this.expandIcon = expandIcon;
            this.detailText = detailText;
        }
    }

}
