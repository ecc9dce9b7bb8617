/*
 * Shows the signed-in user's download history as a paged list, where the user can select entries
 * to download again or clear, and can preview an entry's audio. Pages of 20 are requested through
 * RequestSender, and each result is merged into productPage by clientDidGetResultObject, while
 * scrolling and selection events call checkLoadMore to fetch the next page. Selection lives in
 * selectedItems, and refreshView keeps the footer buttons, the subtitle and the select-all menu
 * title in step with it. A result with request code 48 is a status list that startBatchDownload
 * turns into DownloadService downloads. One MediaPlayer is shared with the adapter: the adapter's
 * tail item marks the entry being previewed, and a daemon Timer posts refreshes while it plays.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.model.DownloadStatusInfo;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisChannel;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.SearchKeyBlockListener;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.adapter.ProductGridAdapter;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.MarketListView;
import com.ixlalor.market.widget.NoDataView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadHistoryActivity extends BaseListActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
        StatusChangeListener {

    /**
     * Set by requestPage and cleared when a page result or a code-75 failure arrives; while it is
     * true, checkLoadMore sends no further request, so scrolling cannot queue the same page twice.
     */
    private boolean isRequesting;
    MarketListView listView;
    private ViewAnimator centerArea;
    private String mobileName;
    /**
     * Index of the page that requestPage asks for; it is advanced to productPage.index + 1 only
     * after a merge that still leaves pages to fetch.
     */
    private int nextPage;
    private String screenSize;
    private LoadingView loadingView;

    /**
     * Accumulates every merged page: index is the last page merged and total is the page count,
     * and hasMorePages compares the two.
     */
    ProductCatalog productPage;
    /**
     * Created on the first merge and then extended with each new page's items, in the same order
     * as productPage.productList.
     */
    List<ProductItem> allProducts;
    private Button batchDownloadButton;
    private Button batchClearButton;

    /**
     * clientGetResult treats a result with this request code as a successful clear of cancelIds;
     * any other code shows the clear-failure toast.
     */
    private int cancelRequestCode = 1;
    private int createReceiverFilter = 0;

    boolean hasError = false;

    /**
     * Read from preferences in initPlayer, like screenSize and mobileName, and sent with every
     * page request.
     */
    private int osVersion = 0;
    /**
     * The checked entries. The checkbox callback, selectAll, removeSelectedById,
     * startBatchDownload and a successful clear all change it, and refreshView should follow each
     * change so the buttons and subtitle match.
     */
    public ArrayList<ProductItem> selectedItems = new ArrayList<ProductItem>();
    /**
     * refreshSelectionState fills this with the ids of downloadable selected items to decide
     * whether the download button is enabled, then empties it again.
     */
    public ArrayList<Long> selectedIds = new ArrayList<Long>();
    /**
     * Ids targeted by a clear request; clientGetResult drops the matching adapter items on success
     * and empties the list in both branches.
     */
    public ArrayList<Long> cancelIds = new ArrayList<Long>();
    /**
     * Mirrors the last setSelectAllState call, and selectAll toggles on it.
     */
    boolean allSelected = false;
    /**
     * Makes checkLoadMore switch to the content page only once after the last page has been
     * reached.
     */
    boolean noMoreData = false;
    /**
     * Created in initPlayer and handed to the adapter, so the adapter and playPreview drive the
     * same instance; playPreview resets it before each new source.
     */
    private MediaPlayer player;
    private MediaPlayer.OnCompletionListener completionListener = new DownloadHistoryPlayerCompletionListener(
            this);
    private MediaPlayer.OnPreparedListener preparedListener = new DownloadHistoryPlayerPreparedListener(this);
    private MediaPlayer.OnErrorListener errorListener = new DownloadHistoryPlayerErrorListener(this);
    /**
     * At most one task is scheduled at a time: startPolling cancels the previous task before it
     * schedules a new one.
     */
    PlaybackPollTask pollTask;
    Timer pollTimer;
    /**
     * Created in onResume and removed in onPause, so StatusBarClickManager holds it only while the
     * screen is in front.
     */
    private Observer observer = null;

    /**
     * Stops a playing preview when the phone state changes or an outgoing call starts, the two
     * actions registerPhoneReceiver subscribes to.
     */
    public class PhoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (player != null) {
                if (player.isPlaying()) {
                    stopPreview();
                }
            }

        }
    }

    /**
     * Receives the numeric codes this class posts (0, 1001 and 1003 to 1008); background callbacks
     * such as PlaybackPollTask go through it instead of touching views from their own thread.
     */
    public Handler handler = new DownloadHistoryHandler(this);
    NoDataView noDataView;

    /**
     * 前台显示预览
     */
    final void startPolling() {
        // MediaPlayer.start needs a prepared player. Any earlier poll task is cancelled so only
        // one runs, and the new task fires after 500 ms and then every 2000 ms. The Timer is made
        // as a daemon, so its thread does not keep the process alive.
        if (!player.isPlaying())
            player.start();
        if (pollTask != null)
            pollTask.cancel();
        pollTask = new PlaybackPollTask();
        if (pollTimer == null) {
            pollTimer = new Timer(true);
        }
        pollTimer.schedule(pollTask, 500, 2000);
    }

    /**
     * 关闭预览
     */
    final void stopPreview() {

        // The tail item is cleared first so that the redraw from message 1001 shows no entry as
        // playing. purge only drops cancelled tasks; the Timer itself is kept for the next
        // startPolling and is cancelled in onDestroy.
        listAdapter.setTailItem(null);
        if (player.isPlaying())
            player.stop();
        if (pollTask != null)
            pollTask.cancel();

        if (pollTimer != null) {
            pollTimer.purge();
        }
        handler.sendEmptyMessage(1001);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    PhoneBroadcastReceiver phoneReceiver;

    private void registerPhoneReceiver() {
        phoneReceiver = new PhoneBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(phoneReceiver, filter);
    }

    private void unregisterPhoneReceiver() {
        if (phoneReceiver != null) {
            unregisterReceiver(phoneReceiver);
        }
    }

    final boolean hasMorePages() {
        // index is zero-based, so with total 3 the result is true at index 0 and 1 and false at
        // index 2; a null productPage gives false.
        return productPage != null && productPage.index < productPage.total - 1;
    }

    /**
     * Runs on the Timer's thread and only posts message 1001, and only while the previewed entry
     * counts as visible by isItemVisible.
     */
    class PlaybackPollTask extends TimerTask {
        @Override
        public void run() {
            if (listAdapter.getTailItem() != null
                    && isItemVisible(listAdapter.getTailItem().productId)) {
                handler.sendEmptyMessage(1001);
            }
        }

    }

    public void requestPage() {
        // Set before the request goes out so that scroll callbacks arriving meanwhile do not send
        // a duplicate; the theme-version property falls back to "3" when it is unset.
        isRequesting = true;
        ProductViewHelper.showFooterLoading(this);
        RequestSender.sendDownloadMarket(this, UserCenterHelper.fetchUserId(this),
                20, nextPage, osVersion, this.screenSize,
                this.mobileName, SystemProperties.get("ro.oppo.theme.version", "3"));

    }

    private void buildChangeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixlalor.market.broadcast.change.upgrade");// 添加软件升级广播
        filter.addAction("com.ixlalor.market.broadcast.listchange");

    }

    /**
     * 批量下载
     */
    final void requestBatchDownload() {

        // Progress dialog 4 cannot be cancelled and covers the status request. Only downloadable
        // selected items are sent, as comma-joined ids and their indexes in
        // productPage.productList. For example, items with ids 12 and 40 at indexes 0 and 3 give
        // "12,40" and "0,3" once the trailing commas are cut, and an item missing from the list
        // gives index -1.
        showDialog(4);

        StringBuffer idBuffer = null;
        StringBuffer positionBuffer = null;
        String ids = "";
        String positions = "";
        try {
            idBuffer = new StringBuffer();
            positionBuffer = new StringBuffer();

            for (int i = 0; i < selectedItems.size(); i++) {
                ProductItem item = selectedItems.get(i);
                if (MarketUtils.isDownloadable(this, item)) {

                    idBuffer.append(item.productId).append(",");
                    positionBuffer.append(productPage.productList.indexOf(item)).append(",");
                }
            }
            ids = idBuffer.toString();
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            positions = positionBuffer.toString();
            if (positions.endsWith(",")) {
                positions = positions.substring(0, positions.length() - 1);
            }
        } catch (Exception e) {

        }
        // If nothing selected is downloadable, or building the strings throws, the request is
        // still sent with the strings as they stand, empty at worst.
        RequestSender.sendDownloadStatusList(this, getApplicationContext(), ids,
                UserCenterHelper.fetchUserId(getApplicationContext()),
                NetworkUtils.getAppChannel(getApplicationContext()), readFromExtra(), positions);

    }

    final void showContentPage() {
        // centerArea children are used as 0 for the loading or error view, 1 for the list and 2
        // for the no-data view.
        centerArea.setDisplayedChild(1);
    }

    private void showRefreshView() {
        loadingView.initLoadingView();
        centerArea.setDisplayedChild(0);
    }

    /**
     * 选中数量
     */
    void refreshSelectionState() {
        // The label counts every selected item, but clickability counts only the downloadable
        // ones. With 3 selected and 1 downloadable, the label shows 3 and the button is enabled;
        // with none downloadable it is disabled and greyed out.
        batchDownloadButton.setText(getString(R.string.batch_download_button, selectedItems.size()));
        selectedIds.clear();
        for (ProductItem item : selectedItems) {
            if (MarketUtils.isDownloadable(this, item)) {
                selectedIds.add(item.productId);
            }
        }
        if (selectedIds.size() <= 0) {
            batchDownloadButton.setClickable(false);
            batchDownloadButton.setTextColor(getResources().getColor(
                    R.color.color_market_style_disable));
        } else {
            batchDownloadButton.setClickable(true);
            batchDownloadButton.setTextColor(getResources().getColor(
                    R.color.color_market_style_five));
        }
        if (selectedItems.size() <= 0) {
            batchClearButton.setClickable(false);
            batchClearButton.setTextColor(getResources().getColor(
                    R.color.color_market_style_three));
        } else {
            batchClearButton.setClickable(true);
            batchClearButton.setTextColor(getResources().getColor(
                    R.color.color_market_style_two));
        }
        selectedIds.clear();
        if (selectedItems.size() >= 0) {
            // The subtitle reads selected over adapter count, for example "2/15". Select-all is
            // marked only when the two counts are equal and non-zero, so an empty list never shows
            // "not select all".
            setSubtitle(selectedItems.size() + "/" + listAdapter.getCount());
            if (selectedItems.size() == listAdapter.getCount() && listAdapter.getCount() != 0) {
                setSelectAllState(true);
            } else {
                setSelectAllState(false);
            }
        } else {
            setSelectAllState(false);
        }

    }

    private int readFromExtra() {
        // A missing extra gives -100, and any value of zero or below becomes 1088; for example 5
        // stays 5 and -100 becomes 1088.
        int otherKey = getIntent().getIntExtra("extra.key.intent.from", -100);
        return otherKey <= 0 ? 1088 : otherKey;
    }

    private int getDefaultFromCode() {
        // Source code that openProductDetail copies into the detail intent, kept apart from the
        // 1088 fallback in readFromExtra.
        return 1089;
    }

    final void selectAll() {
        // 如果全部选中，取消；反之，全选
        if (!allSelected) {
            // Only downloadable items are added. With 10 items and 8 of them downloadable, the
            // subtitle becomes "8/10", and refreshView, through refreshSelectionState, resets
            // allSelected to false because 8 is not 10, so the next call selects again instead of
            // clearing.
            this.selectedItems.clear();
            for (IProductItem item : listAdapter.getItems()) {
                if (MarketUtils.isDownloadable(this, item)) {
                    this.selectedItems.add((ProductItem) item);
                }
            }
            setSelectAllState(true);
        } else {
            this.selectedItems.clear();
            setSelectAllState(false);
        }
        refreshView();
    }

    public void removeSelectedById(long id) {
        // Removes only the first entry with a matching id and does nothing when none matches.
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).productId == id) {
                selectedItems.remove(i);
                break;
            }
        }
    }

    void playPreview(ProductItem item) {
        if (item != null) {

            // Tapping the entry that is already previewing stops it, which makes the row a
            // play/stop toggle; tapping another entry stops the current one first.
            if (listAdapter.getTailItem() != null) {
                if (item.productId == (listAdapter.getTailItem().productId)) {
                    stopPreview();
                    return;
                }
                stopPreview();
            }

            listAdapter.setTailItem(item);

            try {
                String path = item.downloadUrl;
                DownloadInfo info = MarketCacheStore.getDownloadById(getApplicationContext(),
                        item.productId);
                // The remote downloadUrl is used unless the cached download record has status 5,
                // in which case the local file from that record's path and name is played instead.
                if (info != null && info.status == 5) {
                    File tmp = DownloadActions.getFile(info.path, info.fileName);
                    path = tmp.getAbsolutePath();
                }
                player.reset();
                player.setDataSource(path);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepareAsync returns at once, so dialog 6 shows while the player prepares;
                // exceptions from setting up the source are only printed, and message 0 is posted
                // either way.
                player.prepareAsync();

                showDialog(6);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    }

    private void mergePage(ProductCatalog base, ProductCatalog newPage) {
        // Appends only when the page index differs from the base's, so the same page delivered
        // twice is not appended twice. For example, a base at index 0 of total 5 receiving page 1
        // becomes index 1 with page 1's items added.
        if (base.index != newPage.index) {
            base.index = newPage.index;
            base.total = newPage.total;
            base.productList.addAll(newPage.productList);

            if (this.allProducts == null) {
                this.allProducts = new ArrayList<ProductItem>();
            }
            this.allProducts.addAll(newPage.productList);
        }
    }

    /**
     * 批量下载
     * 
     * @param obj
     * @param requestCode
     */
    @SuppressWarnings("unchecked")
    private void startBatchDownload(Object obj, int requestCode) {
        List<DownloadStatusInfo> infos = (List<DownloadStatusInfo>) obj;
        // The id map is built before the loop because selectedItems is shrunk while infos is
        // walked; lookups therefore still find every item that was selected at the start. A
        // duplicate id keeps the last item.
        Map<Long, ProductItem> idMap = new HashMap<Long, ProductItem>();
        int count = 0;
        for (ProductItem item : selectedItems) {
            idMap.put(item.productId, item);
        }

        for (int i = 0; i < infos.size(); i++) {
            DownloadStatusInfo downloadInfo = infos.get(i);
            ProductItem item = idMap.get(downloadInfo.productId);

            // Status entries that match no selected item are ignored, and entries with status 3 or
            // 4 are skipped, so those items stay selected and stay listed.
            if (item != null) {
                // 下载
                if (downloadInfo.status == 3) {
                    continue;
                }
                if (downloadInfo.status == 4) {
                    continue;
                }
                // The cached record is removed before DownloadService starts a fresh download for
                // this product.
                MarketCacheStore.removeDownload(this, downloadInfo.productId);
                String sourceUrl = downloadInfo.fileUrl;
                // With type 1 and sourceType 9, the record's source URL is not passed on.
                if (downloadInfo.type == 1 && item.sourceType == 9) {
                    sourceUrl = null;
                }
                TransInformation tinfo = StatisLogger
                        .newDefaultTransInformation(this, getIntent()).setCategoryId(
                                "" + item.categoryId);
                StatisConfiguration config = new StatisConfiguration.StatisConfigurationBuilder()
                        .setCategory(StatisChannel.DOWNLOAD.category)
                        .setName("download").setOptObj("" + downloadInfo.productId)
                        .setTransInfo(tinfo).build();

                DownloadService.startDownload(getApplicationContext(), downloadInfo.productId, "",
                        0, 0, -1, sourceUrl, downloadInfo.remark, item.name, "",
                        item.iconUrl, item.iconMd5, item.packageName,
                        downloadInfo.versionCode, downloadInfo.type, downloadInfo.status,
                        downloadInfo.key, downloadInfo.subUrl, item.fileSize, -1, -1,
                        -1, 0.0, "", "", item.topCategoryId, getPathNodesString(), item.headerMd5,
                        item.categoryId, config);
                // count holds the downloads started; each started item leaves both the selection
                // and the adapter, and message 1005 is posted for each one.
                count++;
                selectedItems.remove(item);
                listAdapter.removeItem(item.productId);
                handler.sendEmptyMessage(1005);
            }
        }
        // Posted once after the loop, whether or not any download was started.
        handler.sendEmptyMessage(1007);

        Bundle bundle = new Bundle();
        // Uses the same "SIZE" key that dialog 5 reads its count from.
        bundle.putInt("SIZE", count);

    }

    /**
     * 错误信息提示
     * 
     * @param msg
     * @param showButton
     */
    private void showErrorMessage(String msg, boolean showButton) {
        // Shows the message in the loading view and switches to that view.
        loadingView.setErrorView(msg);
        centerArea.setDisplayedChild(0);
    }

    void checkLoadMore(int lastVisiblePosition) {
        int count = listView.getAdapter().getCount();
        // The count from listView.getAdapter() includes the header and footer views. It triggers
        // from ten rows before the end, or from just before the middle for short lists: with a
        // count of 25 the threshold is 15, with 6 it is 2, and with 1 it is -1, so any position
        // triggers.
        int pos2 = count > 10 ? count - 10 : count / 2 - 1;
        if (lastVisiblePosition >= pos2 && !isRequesting && hasMorePages()
                && !ProductViewHelper.footerIsRetry(this)) {
            requestPage();
        } else if (!hasMorePages()) {
            ProductViewHelper.showNoFooter(this);
            if (!noMoreData) {
                noMoreData = true;
                showContentPage();
            }

        }
    }

    /**
     * Only one entry at a time carries the head mark. The comparison is by reference, so an equal
     * but distinct object replaces the mark instead of clearing it.
     */
    private void toggleItemSelection(ProductItem item) {
        ProductItem selectedItem = this.listAdapter.getHeadItem();
        // 重复勾选的时候，取消选中
        if (selectedItem == null || selectedItem != item) {
            this.listAdapter.setHeadItem(item);
        } else {
            this.listAdapter.setHeadItem(null);
        }
        handler.sendEmptyMessage(1001);
    }

    private void setSubtitle(String text) {
        // actionBar stays null until it is assigned elsewhere; until then the count is not shown.
        if (actionBar != null) {
            actionBar.setTitle(text);
        }
    }

    /**
     * item菜单栏，勾选全部
     */
    private void setSelectAllState(boolean allSelected) {
        // The "not select all" title is set only when something is selected, but the flag is
        // stored either way.
        if (editMenuItem != null) {
            if (allSelected) {
                if (selectedItems.size() > 0) {
                    editMenuItem.setTitle(R.string.not_select_all);
                }
            } else {
                editMenuItem.setTitle(R.string.select_all);
            }
        }
        this.allSelected = allSelected;
    }

    private void openProductDetail(int position) {
        // position is already an index into the adapter's items, without the header. Types 1, 2
        // and 3 do nothing; type 0 and any other type fall through to default and open the detail
        // page.
        StatsReporter.recordStatsAsync(getBaseContext(), 15103);
        ProductItem item = (ProductItem) this.listAdapter.getItems().get(position);

        Intent intent = new Intent(this, ProductDetailActivity.class);

        switch (item.itemType) {
            case 0:
                intent = new Intent(this, ProductDetailActivity.class);
                // 继续执行 default，打开详情页
            default:
                DownloadActions.copyFromExtrasIndex(getIntent(), intent, getDefaultFromCode());
                intent.putExtra("extra.key.enter.position", position);
                intent.putExtra("extra.key.product.item", (Parcelable) item);
                // "LSXZ" is the same path node that getPathNodesString appends for downloads
                // started from this screen.
                MarketUtils.appendPathNode(intent, getIntent(), "LSXZ");
                intent.putExtra(
                        "extra.key.statis.intent",
                        StatisLogger.newDefaultTransInformation(this, getIntent()).setPosition(
                                "" + position));
                startActivity(intent);
                break;
            case 1:
            case 2:
            case 3:
                break;
        }

    }

    private void initPlayer() {

        // Must run after initViews, because listView is set there, and before requestPage's result
        // arrives, because productPage, the merge target, is created here.
        player = new MediaPlayer();
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnErrorListener(errorListener);

        this.screenSize = AppPreferences.getScreenSize(this);
        this.osVersion = AppPreferences.getOsVersion(this);
        this.mobileName = AppPreferences.getMobileName(this);
        this.productPage = new ProductCatalog();

        this.listAdapter = new ProductGridAdapter(this, 3);
        listAdapter.setOnItemClickListener(new DownloadHistoryItemClickListener(this));
        listAdapter.setMediaPlayer(player);
        this.listView.setAdapter(listAdapter);
    }

    private void setScreenTitle() {
        setTitle(getString(R.string.tab_download_history));
    }

    private void initViews() {
        setScreenTitle();
        centerArea = (ViewAnimator) this.findViewById(R.id.va_center_area);
        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);
        listView = (MarketListView) findViewById(R.id.lv_product);
        listView.setOnScrollListener(this);
        this.listView.setOnItemSelectedListener(this);
        this.listView.setOnItemClickListener(this);
        // Header and footer are added before initPlayer sets the adapter, which older ListView
        // versions require. The header takes list position 0, which is why onItemClick subtracts
        // one.
        listView.addFooterView(this.footView, null, false);

        View guiXiuHeaderView = getLayoutInflater().inflate(R.layout.group_label_line, null);
        TextView titleLable = (TextView) guiXiuHeaderView.findViewById(R.id.group_title);
        titleLable.setText(R.string.download_history_uninstall);
        listView.addHeaderView(guiXiuHeaderView, null, true);
        listView.setHeaderDividersEnabled(true);
        batchDownloadButton = (Button) this.findViewById(R.id.b_foot_button_right);
        batchDownloadButton.setOnClickListener(this);
        batchDownloadButton.setText(R.string.batch_download_button);
        batchClearButton = (Button) this.findViewById(R.id.b_foot_button_left);
        batchClearButton.setOnClickListener(this);
        batchClearButton.setText(R.string.batch_clear_button);

        noDataView = (NoDataView) this.findViewById(R.id.view_no_data);
    }

    boolean isItemVisible(long id) {
        // A negative id, or an id not found in the adapter, counts as visible. Otherwise the index
        // must lie between the first and last visible positions inclusive: with positions 4 to 9
        // on screen, indexes 4 to 9 pass.
        boolean isVisible = false;
        if (id >= 0) {
            int index = -1;
            for (int m = 0; m < listAdapter.getItems().size(); m++) {
                IProductItem itemTmp = listAdapter.getItems().get(m);
                if (itemTmp.productId == id) {
                    index = m;
                    break;
                }
            }
            if (index == -1
                    || (index > listView.getFirstVisiblePosition() - 1 && index < listView
                            .getLastVisiblePosition() + 1)) {
                isVisible = true;
            }
        } else {
            isVisible = true;
        }
        return isVisible;
    }

    @Override
    public void clientDidFailWithError(int requestCode, int resultCode, String result,
            GenericRecord clientContext) {
        // Code 75 is a failed page. More than two child views means the list already shows
        // content, so only the footer switches to retry; otherwise the full error page replaces
        // it. Codes 76 and 95 are failed clears, 48 is a failed batch status request, and 37
        // closes dialog 2.
        switch (requestCode) {
            case 75: {
                isRequesting = false;
                if (listView.getChildCount() > 2) {
                    ProductViewHelper.showFooterRetry(this);
                } else {
                    showErrorMessage(getString(R.string.warning_get_product_error_1), true);
                }
                break;
            }
            case 37:
                removeDialog(2);
                Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                break;
            // 取消失败
            case 76:
                handler.sendEmptyMessage(1008);
                Toast.makeText(getApplicationContext(),
                        R.string.toast_download_history_info_cancel_fail, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 48:
                handler.sendEmptyMessage(1007);
                Toast.makeText(getApplicationContext(), R.string.download_failed,
                        Toast.LENGTH_SHORT).show();
                break;
            case 95:
                handler.sendEmptyMessage(1008);
                Toast.makeText(getApplicationContext(),
                        R.string.toast_download_history_info_cancel_fail, Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                break;
        }
        super.clientDidFailWithError(requestCode, resultCode, result, clientContext);
    }

    @Override
    public void clientDidGetResultObject(Object obj, int requestCode) {

        // Every result other than 48 is cast to a ProductCatalog page, so other request codes must
        // not deliver a different object here.
        if (48 == requestCode) {
            startBatchDownload(obj, requestCode);
        } else {
            isRequesting = false;
            ProductViewHelper.showNoFooter(this);
            ProductCatalog category = (ProductCatalog) obj;
            mergePage(productPage, category);
            if (hasMorePages()) {
                ProductViewHelper.showFooterLoading(this);
                nextPage = productPage.index + 1;
            }
            // The merged list is checked, not the new page alone, so an empty later page does not
            // hide rows already shown.
            if (productPage.productList.size() == 0) {
                centerArea.setDisplayedChild(2);
                noDataView.setMessage(R.string.detail_download_history_no_data);
                noDataView.startAnim();
            } else {
                handler.sendEmptyMessage(1003);
            }
        }
    }

    @Override
    public void clientGetResult(int requestCode, String result, int resultCode) {
        // Matches are collected first and removed afterwards, because removing from the list
        // inside its own for-each loop would throw ConcurrentModificationException.
        List<IProductItem> items = listAdapter.getItems();
        if (requestCode == cancelRequestCode) {
            // 成功
            ArrayList<IProductItem> itemTmps = new ArrayList<IProductItem>();
            if (cancelIds == null) {
                cancelIds = new ArrayList<Long>();
            }
            for (IProductItem item : items) {
                if (cancelIds.contains(item.productId)) {
                    itemTmps.add(item);
                }

            }
            for (IProductItem item : itemTmps) {
                items.remove(item);
                handler.sendEmptyMessage(1005);
            }
            if (productPage != null && productPage.productList != null) {
                // The whole selection is dropped from productPage and then cleared, so the clear
                // applies to every selected item, not only to those in cancelIds.
                productPage.productList.removeAll(selectedItems);
            }
            selectedItems.clear();
            handler.sendEmptyMessage(1008);
            Toast.makeText(getApplicationContext(),
                    R.string.toast_download_history_info_cancel_success,
                    Toast.LENGTH_SHORT).show();

        } else {
            handler.sendEmptyMessage(1008);
            Toast.makeText(getApplicationContext(),
                    R.string.toast_download_history_info_cancel_fail, Toast.LENGTH_SHORT)
                    .show();
        }
        // Emptied in both branches so that the next clear starts from an empty id list.
        cancelIds.clear();
        super.clientGetResult(requestCode, result, resultCode);
    }

    @Override
    public String getTabId(int clickTag) {
        // The same tab id is returned for every clickTag.
        return "14007";
    }

    @Override
    protected void onScrollChanged() {
        // Reaching the last adapter position ends the inherited scrolling state before the
        // load-more check runs.
        handler.sendEmptyMessage(1006);
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (lastVisiblePosition >= listView.getAdapter().getCount() - 1) {
            isScrolling = false;
        }
        checkLoadMore(lastVisiblePosition);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.check_box_select:
                // The checkbox tag carries the adapter position as an Integer; unchecking removes
                // the first equal item.
                ProductItem item = (ProductItem) listAdapter.getItem((Integer) buttonView.getTag());
                if (isChecked) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
                refreshView();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hint:
                // The hint retries only when the loading view is in its retry state.
                if (loadingView.isNeedRetry()) {
                    onLoadMore();
                }
                break;
            case R.id.b_foot_button_left:
            // 批量清除

            {
                stopPreview();
                // removeDialog before showDialog forces onCreateDialog to build the dialog again;
                // without it the cached dialog would show an old selection count and size.
                removeDialog(8);
                showDialog(8);
            }
                break;
            case R.id.b_foot_button_right:
                // 批量下载
                if (selectedItems.size() > 0) {
                    StatsReporter.recordStatsAsync(getBaseContext(), 15002);
                    removeDialog(3);
                    showDialog(3);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.info_select_download_app,
                            Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views first, then the player, adapter and productPage, then the first
        // request, whose result needs those, and finally the phone receiver.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_history);
        initViews();
        initPlayer();
        buildChangeFilter();
        requestPage();
        registerPhoneReceiver();
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        // Dialogs are built on the root activity, not on this one.
        final Activity activity = this.getRootActivity();
        Dialog dlg = null;
        switch (id) {
            case 2: {
                dlg = DialogHelper.createProgressDialog(activity, id,
                        getString(R.string.connecting), true, null);
                break;
            }
            case 4: {
                dlg = DialogHelper.createProgressDialog(activity, id,
                        getString(R.string.hint_submiting_status), false, null);
                break;
            }
            // 开始批量下载弹出窗
            case 3: {
                // The total is summed over every selected item, including items that are not
                // downloadable and that requestBatchDownload would not send.
                long downloadSize = 0;
                for (ProductItem item : selectedItems) {
                    if (item.itemType == 4) {
                        downloadSize += item.appSize;
                    } else {
                        // itemType 4 counts appSize as bytes; every other type counts it as
                        // kilobytes, so an appSize of 2048 adds 2,097,152 bytes to the total.
                        downloadSize += 1024L * item.appSize;
                    }
                }
                View rootView = View.inflate(this, R.layout.dialog_batch_download_confirm, null);

                TextView num = (TextView) rootView.findViewById(R.id.num);
                num.setText(selectedItems.size()
                        + getString(R.string.dialog_batch_download_confirm_software_unit));

                TextView size = (TextView) rootView.findViewById(R.id.size);
                size.setText(MarketUtils.formatFileSize(downloadSize));

                AlertDialog confrimBatchDialog = new AlertDialog.Builder(activity)
                        .setView(rootView)
                        .setPositiveButton(R.string.batch_download_confirm_button,
                                new DownloadHistoryBatchConfirmListener(this)).setNegativeButton(
                                R.string.cancel, null).setOnKeyListener(new SearchKeyBlockListener())
                        .create();

                dlg = confrimBatchDialog;
                break;
            }
            // 批量下载请求
            case 5: {
                // Dialog 5 must be shown with a Bundle, because args is read without a null check;
                // the count comes from the "SIZE" key, which defaults to 0.
                int index = args.getInt("SIZE", 0);
                dlg = new AlertDialog.Builder(activity)
                        .setTitle(R.string.attention)
                        .setMessage(
                                getString(R.string.batch_download_start,
                                        index))
                        .setPositiveButton(R.string.batch_download_start_button,
                                new DownloadHistoryManagerClickListener(this)).setNegativeButton(
                                R.string.cancel, null).setOnKeyListener(new SearchKeyBlockListener())
                        .create();
                break;
            }

            // 加载音乐进度条
            case 6: {
                // This dialog can be cancelled, and DownloadHistoryVolumeListener is attached to
                // it.
                dlg = DialogHelper.createProgressDialog(activity, id,
                        getString(R.string.msg_ringtone_play_connect), true,
                        new DownloadHistoryVolumeListener(this));
                break;
            }
            // 清除下载记录
            case 7: {
                dlg = DialogHelper.createProgressDialog(activity, id,
                        getString(R.string.detail_download_history_label_delete), false, null);
                break;
            }
            // 初始化界面清除弹出窗
            case 8: {
                AlertDialog confrimBatchDialog = new AlertDialog.Builder(activity)
                        .setMessage(R.string.dialog_download_history_delete_collection)
                        .setPositiveButton(R.string.ok,
                                new DownloadHistoryDeleteClickListener(this)).setNegativeButton(
                                R.string.cancel, null).setOnKeyListener(new SearchKeyBlockListener())
                        .create();
                dlg = confrimBatchDialog;
                break;
            }
            default:
                dlg = super.onCreateDialog(id, args);
                break;
        }
        return dlg;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        // The menu is kept on activityHelper.
        activityHelper.menu = menu;
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancelling the Timer ends its thread and every pending poll; the adapter then releases
        // the shared player.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        this.listAdapter.releasePlayer();
        unregisterPhoneReceiver();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
        switch (adapter.getId()) {
            case R.id.lv_product: {
                // Position 0 is the header, so items sit one position lower in the adapter. Type 2
                // entries toggle the head mark; all others open the detail page.
                if (position > 0) {
                    ProductItem item = (ProductItem) this.listAdapter.getItems().get(position - 1);
                    if (item.itemType == 2) {
                        toggleItemSelection(item);
                    } else {
                        openProductDetail(position - 1);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        // Selection by keyboard or trackball also checks whether the next page is due.
        checkLoadMore(adapter.getLastVisiblePosition());
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_edit: {
                // The edit action enters selection mode through actionModeCallback.
                this.startSupportActionMode(actionModeCallback);
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onPause() {
        try {
            PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // 暂停时判断是否停止播放
            if (mgr.isScreenOn() && listAdapter.getTailItem() != null) {
                stopPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        StatusBarClickManager.getInstance().deleteObserver(observer);
    }

    @Override
    public void onRestart() {
        AppLog.logList("product list restart");
        // Redraws the rows on return, since download states may have changed while the screen was
        // stopped.
        listAdapter.notifyDataSetChanged();
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // finish does not end this method, so the listener, refresh and observer are still set up
        // once before the activity closes.
        if (!UserCenterHelper.isLoggedIn(getApplicationContext())) {
            finish();
        }
        // Makes this screen the primary receiver of onStatusChange callbacks from DownloadService.
        DownloadService.setPrimaryListener(this);
        refreshView();
        observer = new StatusBarClickManager.ListToTopObserver(listView);
        StatusBarClickManager.getInstance().addObserver(observer);
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int count) {
        if (listAdapter != null) {
            // Rebinds the list view to the adapter on every scroll callback.
            this.listAdapter.bindListView(listView);
        }
    }

    @Override
    public void onStatusChange(long productId, int status, String text) {
            // 状态 14、15 交给适配器刷新对应条目
            if (status != 15 && status != 14 || listAdapter == null) {
                // A 1004 message is posted only for a visible entry and only when none is already
                // pending, so a burst of changes collapses into one redraw. The same path is used
                // when the adapter is null.
                if (isItemVisible(productId) && !handler.hasMessages(1004)) {
                    Message msg = new Message();
                    msg.what = 1004;
                    msg.obj = productId;
                    handler.sendMessage(msg);
                }
            } else {
                listAdapter.refreshIfContains(productId, status);
            }
    }

    @Override
    public void onStop() {
        AppLog.logList("product list stop");
        super.onStop();
    }

    /**
     * Both stay null until assigned elsewhere; setSelectAllState and setSubtitle skip their work
     * while they are null.
     */
    MenuItem editMenuItem = null;
    color.support.v7.view.ActionModeHost actionBar = null;
    private color.support.v7.view.ActionModeHost.ActionModeCallback actionModeCallback = new DownloadHistoryActionModeCallback(this);

    @Override
    public String getPathNodesString() {
        // Joins the incoming path nodes with "LSXZ" by dash; startBatchDownload passes the result
        // to every download it starts.
        return MarketUtils.joinWithDash(this.getIncomingPathNodes(), "LSXZ");
    }

    @Override
    protected void onLoadMore() {
        // With content on screen only the footer shows loading; otherwise the full loading view
        // replaces the list before the next page is requested.
        if (listView.getChildCount() > 2) {
            ProductViewHelper.showFooterLoading(this);
        } else {
            showRefreshView();

        }

        requestPage();
    }

    public void refreshView() {
        // The selection state is refreshed before the adapter redraw, so the buttons, subtitle and
        // rows change together.
        refreshSelectionState();
        listAdapter.notifyDataSetChanged();
    }

}
