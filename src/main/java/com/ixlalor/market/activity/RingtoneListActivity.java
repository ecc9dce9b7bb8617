/*
 * Shows a paged list of ringtones with a built-in preview player and per-row download, purchase
 * and set-as-ringtone actions. requestProducts asks the server for 20 items at pageIndex, the
 * clientDid callbacks route each result by request type to uiHandler, toasts or dialogs, and the
 * adapter redraws rows from productPage, which a cached first page may fill before the network
 * answers. Tapping a row plays a fly-to-player animation and previews the item through one shared
 * MediaPlayer, whose progress a Timer task refreshes every second on the UI thread. Download
 * status changes arrive through onStatusChange and become handler messages, with ordinary updates
 * skipped while one is already queued.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.listener.ProductActionListener;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.AppIconInfo;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.PackageBrief;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.model.PurchaseResult;
import com.ixlalor.market.model.TagGroup;
import com.ixlalor.market.model.TagItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResponseParser;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.task.RingtoneSetTask;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.ResultCallback;
import com.ixlalor.market.util.SearchKeyBlockListener;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.LoadingView;
import com.ixlalor.market.widget.MarketImageView;
import com.ixlalor.market.widget.MarketListView;
import com.ixlalor.market.widget.MarketProgressBarIncremental;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class RingtoneListActivity extends BaseListActivity implements OnClickListener, OnScrollListener,
        OnItemClickListener, OnItemSelectedListener, ProductActionListener, StatusChangeListener, ResultCallback,
        DialogHelper.WarningDialogListener {

    /**
     * Timer task that startPlayback schedules after 500 ms and then every 1000 ms. Timer threads
     * must not touch views, so run only hops to the UI thread and calls updatePlayerView there.
     */
    class PlaybackProgressTask extends TimerTask {

        /** The activity whose player view this task refreshes (read by RingtoneListReloadTask). */
        final RingtoneListActivity activity = RingtoneListActivity.this;

        private PlaybackProgressTask() {
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePlayerView();
                }
            });
        }
    }

    /**
     * Registered in onCreate for phone-state and outgoing-call broadcasts and unregistered in
     * onDestroy. Any such broadcast stops a preview that is playing; with no player, or nothing
     * playing, it does nothing.
     */
    public class PhoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            if ((mediaPlayer == null) || !mediaPlayer.isPlaying()) {
                return;
            }
            stopPlayback();
        }
    }

    /**
     * Row adapter over productPage.productList. It reads the field on every call, so when
     * initPlayer swaps in a cached catalog after setAdapter, the rows show the new list;
     * notifyDataSetChanged is still needed to redraw them.
     */
    class RingtoneListAdapter extends BaseAdapter implements OnClickListener {

        @Override
        public int getCount() {
            return productPage.productList.size();
        }

        @Override
        public Object getItem(int index) {
            return productPage.productList.get(index);
        }

        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Rows are recycled: a fresh row is inflated and its views are looked up once into a
            // ViewHolder kept as the row's tag, while a reused row gets its holder back from that
            // tag.
            if (convertView == null) {
                convertView = View.inflate(hostContext, R.layout.list_item_ringtone, null);

                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.downloadCountView = (TextView) convertView.findViewById(R.id.tv_download_times);
                viewHolder.downloadButton = convertView.findViewById(R.id.btn_download);
                viewHolder.hintView = (TextView) convertView.findViewById(R.id.tv_hint);
                viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
                viewHolder.separatorView = (ImageView) convertView.findViewById(R.id.iv_seprator);
                // downloadButton and downloadAnimator are the same btn_download view, held once as
                // a plain View for the click listener and tag, and once as a ViewAnimator for
                // ProductViewHelper.bindDownloadState.
                viewHolder.downloadAnimator = (ViewAnimator) convertView.findViewById(R.id.btn_download);
                convertView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The drawing cache stays on so onItemClick can rebuild it and copy the row's pixels
            // into its flying image.
            convertView.setDrawingCacheEnabled(true);

            ProductItem item = (ProductItem) getItem(index);

            // The listener is the adapter itself and the tag is this row's item, so onClick below
            // recovers the right product even after the row was reused for another position.
            viewHolder.downloadButton.setOnClickListener(this);
            viewHolder.downloadButton.setTag(item);

            viewHolder.hintView.setTag(Integer.valueOf(item.appType));

            viewHolder.titleView.setText(item.name);
            // The row of the item being previewed (matched by productId) gets the highlight colour. Every
            // other row must be reset, because views are reused.
            if ((playingItem != null) && playingItem.productId == item.productId) {
                viewHolder.titleView.setTextColor(getResources().getColor(R.color.color_market_style_six));
            } else {
                viewHolder.titleView.setTextColor(getResources().getColor(R.color.color_market_style_two));
            }
            // Rows with chargeType equal to 6 show author, or the unknown-singer text when author is empty, where
            // other rows show the download count. Size and separator are hidden.
            if (item.chargeType == 6) {
                if (TextUtils.isEmpty(item.author))
                    viewHolder.downloadCountView.setText(R.string.singer_unknow);
                else
                    viewHolder.downloadCountView.setText(item.author);
                viewHolder.separatorView.setVisibility(View.GONE);
                viewHolder.sizeView.setVisibility(View.GONE);
                // This rewrites payCategory on the shared list item, not only on the view.
                if (item.price <= 0)
                    item.payCategory = 1;
                // The stored download, looked up by productId, only decides whether the price or
                // charge hint below overwrites what bindDownloadState wrote; when a download is
                // stored, the bound state stays.
                DownloadInfo taskInfo = MarketCacheStore.getDownloadById(hostContext, item.productId);
                ProductViewHelper.bindDownloadState(hostContext, item, viewHolder.hintView, viewHolder.downloadAnimator, DownloadService.getSourceInfoMap(),
                        DownloadService.getCachedTaskMap(), true);
                if (taskInfo == null) {
                    // price is shown divided by 100. For example, 150 becomes "1.5" in label_price.
                    // Zero or less shows the charge label instead.
                    if (item.price > 0)
                        viewHolder.hintView.setText(hostContext.getString(R.string.label_price, (double) item.price / 100 + ""));
                    else
                        viewHolder.hintView.setText(R.string.pay_ring_charge);
                }
            } else {
                viewHolder.separatorView.setVisibility(View.VISIBLE);
                viewHolder.downloadCountView.setText(getString(R.string.detail_download_count, item.downloadCount));
                viewHolder.sizeView.setVisibility(View.VISIBLE);
                // Multiplied as long, so large fileSize values cannot overflow int. For example, fileSize = 2048
                // gives 2 097 152 bytes to format.
                viewHolder.sizeView.setText(MarketUtils.formatFileSize(item.fileSize * 1024L));
                ProductViewHelper.bindDownloadState(hostContext, item, viewHolder.hintView, viewHolder.downloadAnimator, DownloadService.getSourceInfoMap(),
                        DownloadService.getCachedTaskMap(), true);
            }

            return convertView;
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btn_download:
                case R.id.layout_download:
                    ProductItem item = (ProductItem) view.getTag();
                    if (item != null) {

                        // The position comes from indexOf on the current list, so it is -1 if the
                        // item is no longer in productPage.
                        handleProductState(item, DownloadService.getSourceInfoMap(), DownloadService.getCachedTaskMap(),
                                productPage.productList.indexOf(item));
                    }

                    break;
                default:
                    break;

            }
        }

        public class ViewHolder {
            TextView titleView;
            TextView downloadCountView;
            TextView sizeView;
            TextView hintView;
            View downloadButton;
            ImageView separatorView;
            ViewAnimator downloadAnimator;
        }
    }

    /**
     * Request code for the custom purchase screen; onActivityResult acts on it only for result
     * codes 100 and 103.
     */
    private static final int UI_ACTIVITY_RESULT_CUSTOM_PURCHASE = 10;

    /**
     * Dialog ids used with showDialog and removeDialog and built in onCreateDialog.
     */
    static final int UI_DIALOG_DOWNLOAD_CONNECT = 1;

    private static final int UI_DIALOG_BIND_AUTHORITY_2 = 2;

    private static final int UI_DIALOG_NO_SDCARD = 3;

    private static final int UI_DIALOG_GET_PATH = 4;

    private static final int UI_DIALOG_BUY_BAIDU_CMMCC_2 = 5;

    private static final int UI_DIALOG_IS_FREE_2 = 7;

    static final int UI_DIALOG_CHOOSE_RING = 8;

    /**
     * Message codes for uiHandler: 0 is sent when scrolling settles, 1001 after each player
     * change, 1002 at most once a second from onResult, 1003 when a page or a preview URL arrives,
     * and 1005 on download status changes.
     */
    private static final int UI_HANDLER_UPDATE_ON_IDEL = 0;

    private static final int UI_HANDLER_ANIM_CONTENT_IN = 1001;

    private static final int UI_HANDLER_TIME_OUT = 1002;

    static final int UI_HANDLER_REFRESH_CATALOG = 1003;

    private static final int UI_HANDLER_UPDATE_DOWNLOAD = 1005;

    /**
     * Catalog the adapter shows. initPlayer creates it empty and replaces it with the cached first
     * page when that parses with at least one item; mergeProductPage appends a later page into a
     * catalog like this.
     */
    ProductCatalog productPage;

    /**
     * Set by requestProducts and cleared by a request 42 failure; checkLoadMore sends no new
     * request while it is true.
     */
    boolean loadingMore;

    private int orderType;

    private int categoryId;

    private String deviceKey;

    /**
     * True during touch scrolls and flings, false once the list is idle or a fling already shows
     * the last row.
     */
    boolean scrolling = false;

    boolean pendingRefresh = false;

    /**
     * Page number sent with each request; clientGetPbBytes passes bytes to the superclass only
     * while it is 0.
     */
    int pageIndex = 0;

    boolean cacheLoaded = false;

    /**
     * Set in onResume and cleared in onPause; startPlayback does nothing while it is false, so a
     * preview that finishes preparing in the background does not start.
     */
    boolean resumed = false;

    private MarketListView productListView;

    ViewAnimator centerViewAnimator;

    private LoadingView loadingView;

    RingtoneListAdapter adapter;

    Timer progressTimer;

    PlaybackProgressTask progressTask;

    MediaPlayer mediaPlayer;

    /**
     * Item whose preview was last started; the adapter highlights its row and the play button's
     * tag points at it.
     */
    ProductItem playingItem;

    /**
     * Item whose preview URL request 83 answers; its fileUrl is overwritten with the received
     * value before playProduct is called on it.
     */
    private ProductItem pendingItem;

    Context hostContext;

    TextView musicNameView;

    TextView currentTimeView;

    TextView endTimeView;

    Button playButton;

    MarketProgressBarIncremental playProgress;

    /**
     * Download that the ring-chooser dialog and the request-code-1 result act on; it is set just
     * before UI_DIALOG_CHOOSE_RING is shown.
     */
    DownloadInfo pendingDownloadTask;

    private PhoneBroadcastReceiver phoneStateReceiver;

    /**
     * Item being bought through the request 84 flow; its price is rewritten there and the pay
     * dialog reads its name and price.
     */
    private ProductItem purchaseItem;

    private TagItem selectedPayOption;

    /**
     * Read from the intent; when true, a finished ringtone download is handed back to the caller
     * by applyAsRingtone instead of being scanned into the media store.
     */
    boolean returnOnly = false;

    /**
     * True once the cached page was shown; a later request 42 failure then shows the footer retry
     * instead of the full-screen error.
     */
    boolean fromCache = false;

    /**
     * Guards animateContentIn so a call while the swap animation is running does nothing.
     */
    boolean contentAnimating = false;

    private MediaPlayer.OnCompletionListener completionListener = new RingtoneCompletionListener(this);

    private MediaPlayer.OnPreparedListener preparedListener = new RingtonePreparedListener(this);

    private MediaPlayer.OnErrorListener errorListener = new RingtoneErrorListener(this);

    private Observer networkObserver = null;

    Handler uiHandler = new RingtoneListHandler(this);

    /**
     * Prepares the player and the list state. It needs initViews to have run, because it sets the
     * adapter on productListView and showLoading uses loadingView. The loading view is shown
     * first; if a cached first page loads, onPageLoaded gets it at once, so rows can appear before
     * requestProducts answers.
     */
    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnErrorListener(errorListener);

        Intent intent = getIntent();
        orderType = intent.getIntExtra("extra.key.order.type", 0);
        categoryId = intent.getIntExtra("extra.key.category.id", 0);
        deviceKey = AppPreferences.getScreenSize(this);
        productPage = new ProductCatalog();
        adapter = new RingtoneListAdapter();
        productListView.setAdapter(adapter);
        returnOnly = getIntent().getBooleanExtra(
                "com.ixlalor.market.retrun.only", false);
        showLoading();
        if (loadCachedProducts()) {
            fromCache = true;
            onPageLoaded(productPage, 0);
            pageIndex = 0;
        }
    }

    private void initViews() {
        centerViewAnimator = (ViewAnimator) findViewById(R.id.va_center_area);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);
        productListView = (MarketListView) findViewById(R.id.lv_product);
        productListView.setOnScrollListener(this);
        productListView.setOnItemSelectedListener(this);
        productListView.setOnItemClickListener(this);
        // The footer is added as not selectable, so taps on it never reach onItemClick and the
        // positions there always index productList.
        productListView.addFooterView(footView, null, false);

        RelativeLayout playerLayout = (RelativeLayout) findViewById(R.id.player_root);
        playerLayout.setVisibility(View.VISIBLE);
        musicNameView = (TextView) findViewById(R.id.tv_musicname);
        currentTimeView = (TextView) findViewById(R.id.ringtone_current_time);
        endTimeView = (TextView) findViewById(R.id.ringtone_end_time);
        playButton = (Button) findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
        playProgress = (MarketProgressBarIncremental) findViewById(R.id.btn_play_ringtone);
    }

    /**
     * A further page exists unless the catalog is marked loaded or the current index is the last
     * one. For example, index 2 with total 3 gives 2 + 1 == 3, so there is no next page, while
     * index 1 with total 3 leaves one.
     */
    final boolean hasNextPage() {
        return ((productPage != null) && (!productPage.loaded) && (productPage.index + 1 != productPage.total));
    }

    private void createBroadcastFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixlalor.market.broadcast.change.upgrade");
        filter.addAction("com.ixlalor.market.broadcast.listchange");
    }

    /**
     * Swaps the centre area to child 0, the list. It returns at once if a swap is already running
     * or the list is already showing. The exit and enter animations start only when the current
     * child is not in the middle of its own animation, so a running one is not cut short.
     */
    private void animateContentIn() {
        if (contentAnimating || (centerViewAnimator.getChildAt(0) == centerViewAnimator.getCurrentView())) {
            return;
        }
        contentAnimating = true;
        centerViewAnimator.getChildAt(0).setVisibility(View.VISIBLE);

        Animation currentAnim = centerViewAnimator.getCurrentView().getAnimation();

        Animation enter = AnimationUtils.loadAnimation(this,
                R.anim.loading_view_content_enter);
        if ((currentAnim == null) || !currentAnim.hasStarted() || currentAnim.hasEnded()) {
            Animation exit = AnimationUtils.loadAnimation(this,
                    R.anim.loading_view_content_exit);
            exit.setAnimationListener(new RingtoneListAnimationListener(this));
            centerViewAnimator.getCurrentView().startAnimation(exit);
            centerViewAnimator.getChildAt(0).startAnimation(enter);
        }
    }

    /**
     * Child 1 of the centre animator holds loadingView, which is reset to its loading state before
     * being shown; showError reuses the same child with an error text.
     */
    private void showLoading() {
        loadingView.initLoadingView();
        centerViewAnimator.setDisplayedChild(1);
    }

    /**
     * New rows are shown by first swapping the list in, then redrawing the adapter.
     */
    final void refreshList() {

        animateContentIn();
        adapter.notifyDataSetChanged();
    }

    final void showContent() {
        // Child 2 is shown when a loaded page has no products. A cached page's fade-in still
        // running is ended first, as its end shows child 0.
        centerViewAnimator.getCurrentView().clearAnimation();
        centerViewAnimator.setDisplayedChild(2);
    }

    /**
     * Redraws the player controls and asks uiHandler, through message 1001, to bring the list area
     * in.
     */
    final void resetPlayerView() {
        updatePlayerView();
        uiHandler.sendEmptyMessage(UI_HANDLER_ANIM_CONTENT_IN);
    }

    /**
     * Starts the prepared player if it is not already running and restarts the progress task. A
     * cancelled TimerTask cannot be scheduled again, so a new task is made each time, while the
     * daemon Timer is made once and reused, and so does not keep the process alive. Nothing
     * happens unless resumed is true.
     */
    final void startPlayback() {
        if (resumed) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                musicNameView.setText(playingItem.name);
            }

            if (progressTask != null) {
                progressTask.cancel();
            }

            progressTask = new PlaybackProgressTask();
            if (progressTimer == null) {
                progressTimer = new Timer(true);
            }
            progressTimer.schedule(progressTask, 500L, 1000L);
        }
    }

    /**
     * Stops the player and the progress ticks and resets the controls. After stop the player needs
     * reset and prepare before it can play again, which playProduct does. purge drops the
     * cancelled task from the timer's queue, while the Timer itself stays for the next preview.
     */
    final void stopPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (progressTimer != null) {
            progressTimer.purge();
        }
        updatePlayerView();

        uiHandler.sendEmptyMessage(UI_HANDLER_ANIM_CONTENT_IN);
    }

    /**
     * The receiver is kept in a field so unregisterPhoneReceiver removes the same instance.
     */
    private void registerPhoneReceiver() {
        phoneStateReceiver = new PhoneBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        registerReceiver(phoneStateReceiver, filter);
    }

    private void unregisterPhoneReceiver() {
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
    }

    final int resolveRequestCode() {
        return DownloadActions
                .resolveFromSource(getIntent(), 1066);
    }

    /**
     * Tag appended by getPathNodesString: the node extra from the intent, or "LSEJ" when
     * MarketUtils.isEmptyValue reports it empty.
     */
    private String getCategoryTag() {
        String categoryTag = MarketUtils.getNodeExtra(getIntent());
        if (MarketUtils.isEmptyValue(categoryTag)) {
            categoryTag = "LSEJ";
        }
        return categoryTag;
    }

    final void enqueueDownload(final long pid, String name, int versionCode, int versionType, int language, String downloadUrl, String badgeIconUrl,
            String previewImageUrl, String previewMovieUrl, String shortDescription, String md5Checksum, String version,
            int purchaseStatus, int size, int type, String md5Value, String checksumAlg, int azByteSize, int enterCategory, int position,
            long cmccFlag, final int categoryId, String sourcePackage, int rankFlag, int androidMd5Flag) {
        DownloadService.startDownload(getApplicationContext(), pid, name, versionCode, versionType, language, downloadUrl, badgeIconUrl,
                previewImageUrl, previewMovieUrl, shortDescription, md5Checksum, version, purchaseStatus, size, type, md5Value, checksumAlg,
                cmccFlag, azByteSize, enterCategory, position, categoryId, getPathNodesString(),
                sourcePackage, rankFlag, androidMd5Flag, null);
    }

    /**
     * Toggles the preview. Tapping the item that is playing (same productId) stops it. Tapping another
     * item stops the current one and starts the new one.
     */
    private void playProduct(ProductItem item) {
        // The stats event is recorded before the null check, so even a tap on the play button
        // before any preview counts.
        StatsReporter.recordStatsAsync(getBaseContext(), 14707);
        if (null == item) {
            return;
        }
		// If the player is not playing, for example while still preparing, nothing is stopped here
		// and the reset below takes over the player.
		if (playingItem != null && mediaPlayer.isPlaying())
		{
			if (playingItem.productId == item.productId) {
				stopPlayback();
				return;
			} else {
				stopPlayback();
			}
		} 
        // The play button's tag is set to the item, so tapping the button later stops this same
        // item or starts it again.
        playingItem = item;
        playButton.setTag(item);

        try {
			String url = item.fileUrl;
            DownloadInfo taskInfo = MarketCacheStore
                    .getDownloadById(getApplicationContext(),
                            item.productId);

            // play the local file once the download has completed
            if ((taskInfo != null) && (taskInfo.status == 5)) {
                File localFile = DownloadActions.getFile(
                        taskInfo.path,
                        taskInfo.fileName);
                url = localFile.getAbsolutePath();
            }

            // reset returns the player to its idle state, which setDataSource requires; after a
            // stop or a finished preview, calling setDataSource directly would throw
            // IllegalStateException.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
			AppLog.logTimestamped("market", "res_url=" + item.fileUrl);
			
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once; the prepared listener set in initPlayer is told when
            // the source is ready, and meanwhile the title shows the connecting text.
            mediaPlayer.prepareAsync();
            musicNameView.setText(R.string.connecting);
        } catch (IllegalArgumentException e1) {
            // Failures are only printed; the player view is still reset below, so the controls
            // show the stopped state.
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        resetPlayerView();
    }

    /**
     * Starts the download for an item bought through request 85, passing the item's own fields,
     * fixed values for the rest, and a path string made of the intent's nodes plus "LSEJ".
     */
    private void downloadProduct(ProductItem item, int position) {

        DownloadService.startDownload(getApplicationContext(), item.productId, item.cpdJson, item.cpdId, item.cpdPositionId, item.from, item.fileUrl, "", item.name,
                item.shortDesc, item.iconUrl, item.iconMd5, item.packageName, item.versionCode, item.appType,
                1, "", "", 1L, 1093,
                getIntent().getIntExtra("extra.key.enter.category", -1), position,
                item.price, "", "6", item.topCategoryId, MarketUtils.joinWithDash(MarketUtils.getPathNodes(getIntent()), "LSEJ"),
                item.headerMd5, item.categoryId, null);
    }

    /**
     * Dispatches on the stored download state status. Values 0 and 1 pause. Values 2 and 8 resume.
     * Value 3 opens the file. Value 5 acts by fileType. With no stored download, only items whose chargeType is
     * not 6 go to purchase.
     */
    private void handleProductState(ProductItem item, HashMap<Long, AppDownloadItem> paramHashMap,
            HashMap<Long, DownloadInfo> downloadInfos, int position) {
        // The stored task, if any, is found in downloadInfos through the item.
        DownloadInfo info = DownloadActions.getDownloadInfoByItem(item,
                downloadInfos);

        if (info != null) {
            switch (info.status) {
                case 0:
                case 1:
                    cancelDownload(item, position);
                    break;
                case 2:
                case 8:
                    startDownload(item, position);
                    break;
                case 3:

                    tryOpenDownload(this, info, item, position, null);

                    break;
                case 5: {
                    // While paramHashMap, the service's source map, still holds the productId, the
                    // item goes through purchaseProduct instead of acting on the file.
                    if (paramHashMap.containsKey(item.productId)) {
                        purchaseProduct(item, position);
                    } else {
                        switch (info.fileType) {
                            case 0: {
                                if (info.status == 3) {
                                    if (NetworkUtils.isSdCardMounted()) {
                                        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                        nm.cancel((int) info.pid);
                                        tryOpenDownload(this, info,
                                                item,
                                                position, null);
                                    } else {
                                        showNoSdcardToast();
                                    }
                                    break;
                                }
                                // Statistics record built from the intent with position and
                                // categoryId as strings; position 4 and categoryId 12 become "4"
                                // and "12".
                                TransInformation currentInfo = StatisLogger.newDefaultTransInformation(null,
                                        getIntent()).setPosition(position + "").setCategoryId(item.categoryId + "");
                                DownloadActions.openProductWithStat(
                                        getApplicationContext(), info, currentInfo);
                                break;
                            }
                            case 1:
                                if (NetworkUtils.isSdCardMounted()) {
                                    // fileType 1 hands the task's pid and packageName to
                                    // DownloadActions.handleTaskAction.
                                    final long downloadId = info.pid;
                                    String filePath = info.packageName;
                                    DownloadActions.handleTaskAction(
                                            getApplicationContext(), downloadId, filePath);
                                } else {
                                    showNoSdcardToast();
                                }
                                break;
                            case 2: {
                                if (NetworkUtils.isSdCardMounted()) {
                                    // Where the NetworkUtils platform check passes, the file is
                                    // either returned to the caller (returnOnly) or scanned into
                                    // the media store; elsewhere the chooser dialog asks how to
                                    // set it, and pendingDownloadTask carries the task to that
                                    // dialog and to onActivityResult.
                                    if (NetworkUtils.isOppoSystem()) {
                                        if(returnOnly) {
                                            applyAsRingtone(info);
                                        } else {
                                            DownloadActions.scanMediaFile(hostContext,
                                                    info);
                                        }
                                    } else {
                                        pendingDownloadTask = info;
                                        showDialog(UI_DIALOG_CHOOSE_RING);
                                    }
                                } else {
                                    showNoSdcardToast();
                                }
                                break;
                            }
                            case 3:
                                if (NetworkUtils.isSdCardMounted()) {
                                    Intent intent = new Intent(
                                            "android.intent.action.VIEW");
                                    intent.setDataAndType(Uri
                                            .fromFile(
                                                    DownloadActions
                                                            .getFile(
                                                                    info.path,
                                                                    info.fileName)), "image/*");
                                    startActivity(intent);
                                } else {
                                    showNoSdcardToast();
                                }
                                break;
                        }
                    }
                    break;
                }
            }
        } else if (item.chargeType != 6) {
            // payCategory values 1 and 3 download directly. Values 2, 4 and 5 download directly only if the
            // application already holds productId, and otherwise go through checkPurchase first.
            switch (item.payCategory) {
                case 1:
                case 3:
                    purchaseProduct(item, position);
                    break;
                case 2:
                case 4:
                case 5:
                    if (OPPOMarketApplication.containsId(item.productId)) {
                        purchaseProduct(item, position);
                    } else {
                        checkPurchase(item, position);
                    }
                    break;
            }
        }
    }

    /**
     * Appends target's products to source and takes target's paging fields, but only when the page
     * indexes differ, so the same page delivered twice is not added twice. For example, source at
     * index 0 with 20 items and target at index 1 with 20 items leave source at index 1 with 40
     * items; a second target at index 1 then changes nothing.
     */
    void mergeProductPage(ProductCatalog source, ProductCatalog target) {
        if (source.index != target.index) {
            source.index = target.index;
            source.total = target.total;
            source.loaded = target.loaded;
            source.productList.addAll(target.productList);
        }
    }

    /**
     * Loads the next page once the last visible position reaches a threshold near the end; the
     * count includes the footer. With 21 rows the threshold is 21 - 10 = 11, and with 8 rows it is
     * 8 / 2 - 1 = 3. No request goes out while one is running, with no next page, or while the
     * footer shows retry; with no next page the footer shows the end hint.
     */
    private void checkLoadMore(int paramInt) {
        int i = productListView.getAdapter().getCount();
        if (i - 10 > 0) {
            i -= 10;
        } else {
            i = i / 2 - 1;
        }
        if ((paramInt >= i) && !loadingMore && hasNextPage()
                && !ProductViewHelper.footerIsRetry(this)) {

            requestProducts();
        } else if (!hasNextPage()) {

            ProductViewHelper.showFooterEndHint(this);
        }
    }

    /**
     * Every download start from this list goes through ProductViewHelper.startDownloadWithCheck,
     * with this activity as both host and callback.
     */
    final void purchaseProduct(ProductItem product, int position) {
        ProductViewHelper.startDownloadWithCheck(this, product, position, null, this);
    }

    /**
     * Shows the text on the loading view in child 1, in place of the list.
     */
    private void showError(String paramString) {
        loadingView.setErrorView(paramString);
        centerViewAnimator.setDisplayedChild(1);
    }

    /**
     * Returns the 1-based position of the first item with this id, or 999 when none matches. For
     * example, an id at list index 2 gives 3; callers subtract 1 to get a list position.
     */
    private int indexOfProduct(long id) {
        for (int i = 0; i < productPage.productList.size(); ++i) {
            if (productPage.productList.get(i).productId == id) {
                return i + 1;
            }
        }
        return 999;
    }

    /**
     * The item runs its own fit check on the root activity, and RingtonePurchaseAction receives
     * the item and position to continue from there.
     */
    private void checkPurchase(ProductItem item, int paramInt) {

        item.handleFitAction(getRootActivity(), new RingtonePurchaseAction(this, item,
                paramInt));
    }

    /**
     * Pauses the download for the item's productId through DownloadService.
     */
    private void cancelDownload(ProductItem item, int paramInt) {
        DownloadService.pauseDownload(
                getApplicationContext(), item.productId);
    }

    /**
     * Restarts the download for states 2 and 8 through DownloadService.startDownloadOrLimit.
     */
    private void startDownload(ProductItem item, int paramInt) {
        DownloadService.startDownloadOrLimit(
                getApplicationContext(), item.productId);
    }

    /**
     * The title comes from the intent's category name; a value that MarketUtils.isEmptyValue
     * reports empty, or one of only spaces, falls back to the built-in ringtone category string.
     * When embedded under a parent activity, the action bar is hidden.
     */
    private void setupTitle() {
        String title = getIntent().getStringExtra(
                "extra.key.category.name");

        if (MarketUtils.isEmptyValue(title) || (title != null)
                && title.trim().equals("")) {
            title = getString(R.string.category_oppo_ringtone);
        }

        setTitle(title);

        if (getParent() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Opens the task's file through DownloadActions with this activity as context; the context and
     * view arguments are not passed on, and the dialog listener receives the item and position.
     */
    protected void tryOpenDownload(Context context, DownloadInfo paramITaskController, ProductItem item,
                                 int position, View view) {

        DownloadActions.openFile(this, paramITaskController, new RingtoneInfoDialogListener(this, item, position));
    }

    /**
     * Returns a finished ringtone download to the caller. getRingtoneUri runs first and any
     * Throwable from it is dropped; then the media store is queried for the row whose _data equals
     * the file's absolute path, and that row's _id goes into the audio_id extra with result -1
     * (RESULT_OK). If no row matches, nothing is returned and the activity stays open.
     */
    void applyAsRingtone(DownloadInfo taskInfo) {
        try {
            File file = DownloadActions.getFile(taskInfo.path, taskInfo.fileName);
            DownloadActions.getRingtoneUri(hostContext,
                    file, taskInfo);
        } catch (Throwable e) {
            // ignored, continue with the lookup below
        }

        Intent intent = new Intent();
        File file = DownloadActions.getTaskFile(taskInfo);

        Uri audioUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        Cursor cursor = hostContext.getContentResolver().query(audioUri,
                new String[] {
                    "_id"
                }, "_data=?",
                new String[] {
                    file.getAbsolutePath()
                }, null);

        try {
            if ((cursor != null) && (cursor.getCount() > 0)
                    && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                intent.putExtra("audio_id", id);

                // Nested inside the outer category activity, the result goes straight to the
                // parent's onActivityResult with request code 100; standalone, this activity sets
                // its own result and finishes.
                if (getParent() != null) {
                    ((RingtoneCategoryOuterActivity) getParent())
                            .onActivityResult(100, -1,
                                    intent);
                } else {
                    setResult(-1, intent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including a failed read.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Debounces icon results: the first one queues message 1002 for one second later, and results
     * that arrive before it fires add nothing, so ten icons within one second cause a single
     * timeout message.
     */
    @Override
    public void onResult(AppIconInfo arg0) {
        if (!uiHandler.hasMessages(UI_HANDLER_TIME_OUT)) {
            uiHandler.sendEmptyMessageDelayed(UI_HANDLER_TIME_OUT, 1000L);
        }
    }

    /**
     * An empty page shows the empty child; any other page goes to uiHandler as message 1003 to
     * refresh the list.
     */
    public void onPageLoaded(Object object, int paramInt) {

        if (((ProductCatalog) object).productList.size() == 0) {
            showContent();
        } else {
            uiHandler.sendEmptyMessage(UI_HANDLER_REFRESH_CATALOG);
        }
    }

    /**
     * Decides whether a status change for id needs a redraw. Negative ids and ids not in the list
     * count as visible; otherwise the item's list index is compared with the visible range, so
     * with positions 5 to 12 on screen index 8 counts and index 20 does not.
     */
    boolean isItemVisible(long id) {
        boolean vis = false;
        if (id >= 0) {
            int index = -1;
            for (int i = 0; i < productPage.productList.size(); ++i) {
                if (productPage.productList.get(i).productId == id) {
                    index = i;
                    break;
                }
            }
            if ((index == -1) || ((index >= productListView.getFirstVisiblePosition()) && (index <= productListView.getLastVisiblePosition()))) {
                vis = true;
            }
        } else {
            vis = true;
        }
        return vis;
    }

    /**
     * Linear search for the first item with this id; null when none matches.
     */
    public ProductItem findProduct(long id) {
        ProductItem item = null;
        for (ProductItem product : productPage.productList) {
            if (product.productId == id) {
                item = product;
                break;
            }
        }

        return item;
    }

    /**
     * Request 83 is the preview URL request; request 42 results refresh the catalog, so its
     * failures show load errors.
     */
    @Override
    public void clientDidFailWithError(int requestType, int errorCode, String msg, GenericRecord paramGeneratedMessage) {
        switch (requestType) {
            case 83:
                Toast.makeText(hostContext, R.string.get_listen_url_error, Toast.LENGTH_SHORT).show();

                updatePlayerView();
                uiHandler.sendEmptyMessage(UI_HANDLER_ANIM_CONTENT_IN);
                break;
            case 42:
                loadingMore = false;
                // With more than two list children, or a cached page on screen, the rows stay and
                // the footer offers retry. Otherwise the whole area shows an error: the server's
                // message only when errorCode is Integer.MAX_VALUE, else a generic text.
                if ((productListView.getChildCount() > 2) || fromCache) {
                    ProductViewHelper.showFooterRetry(this);

                } else {
                    if (errorCode == Integer.MAX_VALUE) {
                        showError(msg);
                    } else {
                        showError(getString(R.string.warning_get_product_error_1));
                    }
                }
                break;
        }
        // The superclass is told of every failure, after the handling above.
        super.clientDidFailWithError(requestType, errorCode, msg, paramGeneratedMessage);
    }

    @Override
    public void clientDidGetResultObject(Object resultObject, int resultStatus) {
        switch (resultStatus) {
            case 42: {
                // The catalog goes to uiHandler as message 1003 with the result attached, 200 ms
                // later.
                Message msg = uiHandler.obtainMessage(UI_HANDLER_REFRESH_CATALOG, resultObject);
                uiHandler.sendMessageDelayed(msg, 200L);

                break;

            }
            case 83: {
                PackageBrief brief = (PackageBrief) resultObject;

                // An empty URL is treated as a failure of request 83; the early return also skips
                // the superclass call at the end.
                if (TextUtils.isEmpty(brief.versionName)) {
                    clientDidFailWithError(
                            83, 0, "", null);
                    return;
                }

                // fileUrl is replaced with the value just received before the preview is started.
                pendingItem.fileUrl = brief.versionName;
                uiHandler.sendEmptyMessage(UI_HANDLER_REFRESH_CATALOG);
                playProduct(pendingItem);

                break;
            }

            case 85: {
                PackageBrief sub = (PackageBrief) resultObject;
                // The connecting dialog is removed first, whatever the outcome.
                removeDialog(UI_DIALOG_GET_PATH);
                if ((sub != null) && !TextUtils.isEmpty(sub.downloadUrl)) {
                    // The product is found by mapping the returned packageName to a product id
                    // through MarketCacheStore; if that id is not in the current list, the
                    // purchase is reported as failed and the superclass is not called.
                    ProductItem pi = findProduct(MarketCacheStore.getPidByCmccId(
                            hostContext, sub.packageName));
                    if (pi == null) {

                        Toast.makeText(hostContext,
                                R.string.purchase_dialog_info_purchase_fail,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(hostContext, R.string.hint_purchase_success,
                            Toast.LENGTH_SHORT).show();

                    // The returned download URL replaces fileUrl before the download starts at the
                    // item's current list index.
                    pi.fileUrl = sub.downloadUrl;
                    downloadProduct(pi, productPage.productList.indexOf(pi));
                } else {

                    Toast.makeText(hostContext,
                            R.string.purchase_dialog_info_purchase_fail,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 84: {
                TagGroup tg = (TagGroup) resultObject;

                // Accepts only status "000000" with at least one option, and only when c matches
                // the id stored for purchaseItem's productId.
                if ((tg != null) && "000000".equals(tg.title) && (tg.tags.size() > 0)) {
                    // sucId is the id stored for purchaseItem; an empty one, or one that differs
                    // from name, ends the flow with a failure toast.
                    String sucId = MarketCacheStore.getCmccIdByPid(
                            hostContext, this.purchaseItem.productId);
                    if (TextUtils.isEmpty(sucId) || !tg.name.equals(sucId)) {
                        removeDialog(UI_DIALOG_GET_PATH);

                        Toast.makeText(hostContext,
                                R.string.warning_failed_to_download_item,
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The first option with tagName equal to "00" or "11" decides. "00" sets price to 0
                        // and asks the free dialog. "11" copies tagId into price and shows the pay dialog.
                        // Other codes are skipped.
                        for (TagItem ti : tg.tags) {
                            if ("00".equals(ti.tagName)) {
                                purchaseItem.price = 0;
                                removeDialog(UI_DIALOG_GET_PATH);
                                this.selectedPayOption = ti;
                                showDialog(UI_DIALOG_IS_FREE_2);
                                break;
                            }
                            if ("11".equals(ti.tagName)) {
                                purchaseItem.price = ti.tagId;
                                removeDialog(UI_DIALOG_GET_PATH);
                                this.selectedPayOption = ti;
                                showDialog(UI_DIALOG_BUY_BAIDU_CMMCC_2);
                                break;
                            }
                        }
                    }
                } else {
                    removeDialog(UI_DIALOG_GET_PATH);
                    Toast.makeText(hostContext,
                            R.string.warning_failed_to_download_item,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }

        }

        super.clientDidGetResultObject(resultObject, resultStatus);
    }

    /**
     * Only first-page bytes reach the superclass; bytes for later pages stop here.
     */
    @Override
    public void clientGetPbBytes(byte[] content, String key, int keyType) {
        if (pageIndex == 0) {
            super.clientGetPbBytes(content, key, keyType);
        }
    }

    @Override
    public void noDownloadProduct(ProductItem p1, int p2, View p3) {
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        switch (paramInt1) {
            // Request 100 passes its result code and data on unchanged and finishes this activity.
            case 100:
                setResult(paramInt2, paramIntent);
                finish();
                break;

            // Request 1 with result -1 (RESULT_OK) hands the picked Uri and pendingDownloadTask to
            // RingtoneSetTask, with 2 as its first argument.
            case 1:
                if (paramInt2 == -1) {
                    Uri uri = paramIntent.getData();
                    new RingtoneSetTask(2, pendingDownloadTask, uri, this).execute();
                }
                break;
            case UI_ACTIVITY_RESULT_CUSTOM_PURCHASE:
                // Only result codes 100 and 103 go on; any other ends the case without touching
                // the dialog.
                if ((paramInt2 != 100) && (paramInt2 != 103)) {
                    break;
                }

                PurchaseResult prr = paramIntent.getParcelableExtra("PURCHASE_RESULT");
                removeDialog(UI_DIALOG_GET_PATH);
                ProductItem product = null;
                // The product is matched against the result's pointsCost as a product id. For
                // example, a match at list index 2 gives indexOfProduct 3 and so position 2.
                for (ProductItem product2 : productPage.productList) {
                    if (product2.productId == prr.pointsCost) {
                        product = product2;
                        break;
                    }
                }

                if (product != null) {
                    purchaseProduct(product, indexOfProduct(prr.pointsCost) - 1);
                }

                break;
        }

        // The superclass sees every result, including those handled above.
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // A tap on the loading view's hint reloads only when the view is in its retry state.
            case R.id.tv_hint:
                if (loadingView.isNeedRetry()) {
                    onLoadMore();
                }
                break;

            case R.id.btn_play:
                // The tag is the last previewed item, or null before any preview, in which case
                // playProduct only records the tap.
                ProductItem product = (ProductItem) view.getTag();
                playProduct(product);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_ringtone_list);

        hostContext = this;
        // initViews must come before initPlayer, which uses productListView and loadingView, and
        // requestProducts must come after initPlayer, which sets deviceKey, categoryId and
        // orderType.
        initViews();
        initPlayer();
        createBroadcastFilter();
        registerPhoneReceiver();
        requestProducts();
        setupTitle();
    }

    @Override
    public Dialog onCreateDialog(int paramInt, Bundle paramBundle) {
        Dialog dialog;

        // Dialogs are built on the root activity, so they attach to the top-level window when this
        // screen is nested.
        Activity host = getRootActivity();
        switch (paramInt) {
            case UI_DIALOG_DOWNLOAD_CONNECT:
                dialog = DialogHelper.createProgressDialog(
                        host, paramInt, getString(R.string.msg_ringtone_play_connect), true, new RingtoneProgressListener(this));
                break;

            case UI_DIALOG_BIND_AUTHORITY_2: {
                // This dialog needs a bundle with a "PID" long naming an item in the current list;
                // the buy button receives that item.
                long pid = paramBundle.getLong("PID");
                ProductItem product = findProduct(pid);

                String dialogMsg = getString(R.string.info_bind_out,
                        DownloadActions.getResourceTypeName(
                                getApplicationContext(), product.appType));
                dialog = new AlertDialog.Builder(host)
                        .setTitle(R.string.attention).setMessage(dialogMsg)
                        .setPositiveButton(R.string.buy,
                                new RingtonePurchaseDialogListener(this, product))
                        .setNegativeButton(R.string.cancel, null)
                        .setOnKeyListener(new SearchKeyBlockListener())
                        .create();
                break;

            }
            case UI_DIALOG_NO_SDCARD:
                dialog = DialogHelper.createConfirmDialog(
                        host, paramInt,
                        getString(R.string.info_mobile_not_support), (DialogHelper.WarningDialogListener) null);
                break;

            case UI_DIALOG_GET_PATH:
                dialog = DialogHelper.createProgressDialog(
                        host, paramInt,
                        getString(R.string.connecting), true,
                        new RingtoneProgressNoopListener(this));
                break;

            case UI_DIALOG_BUY_BAIDU_CMMCC_2: {
                // Without a purchase item no dialog is created and null is returned.
                if (this.purchaseItem == null) {
                    return null;
                }
                View container = View.inflate(hostContext,
                        R.layout.dialog_cmmcc_pay, null);
                EditText edit = (EditText) container
                        .findViewById(R.id.et_phone);
                edit.setVisibility(View.GONE);
                TextView phone = (TextView) container
                        .findViewById(R.id.tv_phone);
                TextView title = (TextView) container
                        .findViewById(R.id.tv_music_name);
                TextView action = (TextView) container
                        .findViewById(R.id.tv_price);
                TextView extra = (TextView) container
                        .findViewById(R.id.tv_validate);
                Button confirm = (Button) container.findViewById(R.id.btn_pay);
                confirm.setText(R.string.pay_ring_confirm);
                Button cancel = (Button) container
                        .findViewById(R.id.btn_cancel);

                // An empty phone number shows the local-number text instead.
                String phoneNum = NetworkUtils.getPhoneNumber(hostContext);

                phone.setText(getString(
                        R.string.pay_phone,
                        TextUtils.isEmpty(phoneNum) ? getString(R.string.pay_local_phone)
                                : phoneNum));
                title.setText(getString(
                        R.string.pay_music_name,
                        this.purchaseItem.name));

                // price is shown divided by 100.0. For example, 250 shows "2.5".
                action.setText(getString(R.string.pay_ring_price, "" + this.purchaseItem.price
                        / 100.0));

                extra.setVisibility(View.GONE);

                AlertDialog.Builder builder = new AlertDialog.Builder(host);
                cancel.setOnClickListener(new RingtoneNoopClickListener(this));

                confirm.setOnClickListener(new RingtoneCloseDialogListener(this));
                dialog = builder.setTitle(R.string.cmcc_ring)
                        .setView(container).create();
                dialog.setOnCancelListener(new RingtoneCancelListener(this));
                break;
            }

            case UI_DIALOG_IS_FREE_2: {
                // This activity is the dialog's listener, so onWarningDialogCancel records a stats
                // event when it is cancelled.
                dialog = DialogHelper.createOkCancelDialog(
                        host, paramInt, getString(R.string.cmcc_ring),
                        getString(R.string.pay_ring_free), this);
                break;
            }
            case UI_DIALOG_CHOOSE_RING: {
                dialog = DialogHelper.createRingtoneDialog(
                        host, paramInt, getString(R.string.set_ringtone),
                        new RingtoneItemClickListener(this));
                break;
            }
            default:
                dialog = super.onCreateDialog(paramInt, paramBundle);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        // Teardown order: the receiver goes first so no broadcast reaches a released player, then
        // the timer thread, then the player's native resources.
        unregisterPhoneReceiver();
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View paramView, int posisiton, long id) {
        // Plays a fly-to-player effect and then previews the row: a bitmap copy of the tapped row
        // is added to the window's decor view at the row's place, shaken sideways, then shrunk
        // while sliding toward the play button's centre.
        final ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();

        int imageW = paramView.getWidth();
        int imageH = paramView.getHeight();
        int[] imageLocation = new int[2];
        int[] rootViewLocation = new int[2];
        int[] playerLocation = new int[2];

        int imgX = 0;
        int imgY = 0;
        paramView.getLocationInWindow(imageLocation);// 获取在当前窗口内的绝对坐标
        rootView.getLocationOnScreen(rootViewLocation);
        this.playButton.getLocationInWindow(playerLocation);

        // The row's position relative to the decor view, used as the top and left margins of the
        // copy.
        imgX = imageLocation[0] - rootViewLocation[0];
        imgY = imageLocation[1] - rootViewLocation[1];

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageW, imageH);
        params.setMargins(imgX, imgY, 0, 0);
        // 51 is Gravity.TOP | Gravity.LEFT (48 | 3), so the margins count from the top-left
        // corner.
        params.gravity = 51;

        final MarketImageView iconImageView = new MarketImageView(hostContext);

        // The cache is rebuilt so the bitmap shows the row as drawn now, with its current
        // highlight and download state.
        paramView.destroyDrawingCache();
        paramView.buildDrawingCache();

        iconImageView.setImageBitmap(paramView.getDrawingCache());
        iconImageView
                .setLayoutParams(params);
        rootView.addView(iconImageView);

        // First phase: 300 ms of 10-pixel horizontal movement shaped by the cycle interpolator.
        TranslateAnimation anim = new TranslateAnimation(0.0F, 10.0F, 0.0F, 0.0F);
        anim.setDuration(300L);
        anim.setInterpolator(hostContext,
                R.anim.cycle);

        // Distance from the row's top-left corner to the button's centre. For example, a button at
        // (600, 1700) sized 100 by 60 and a row at (0, 400) give offsets 650 and 1330.
        float offsetX = playerLocation[0] + this.playButton.getWidth() / 2 - imageLocation[0];
        float offsetY = playerLocation[1] + this.playButton.getHeight() / 2 - imageLocation[1];
        TranslateAnimation slideOutAnim = new TranslateAnimation(0.0F, offsetX, 0.0F, offsetY);

        // Both second-phase animations start when the shake ends and run for 500 ms; the scale
        // pivots on the top-left, so the copy shrinks toward that corner while it moves.
        slideOutAnim.setStartOffset(anim.getDuration());
        slideOutAnim.setDuration(500L);
        ScaleAnimation shrinkAnim = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F);
        shrinkAnim.setStartOffset(anim.getDuration());
        shrinkAnim.setDuration(500L);

        // false keeps each child's own interpolator, and fillAfter holds the copy at its end state
        // until it is removed.
        AnimationSet animSet = new AnimationSet(false);
        animSet.setFillAfter(true);
        animSet.addAnimation(anim);
        animSet.addAnimation(shrinkAnim);
        animSet.addAnimation(slideOutAnim);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted, so it runs after the current animation callback instead
                // of changing the view tree during it.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        rootView.removeView(iconImageView);
                    }
                });
            }
        });
        iconImageView.startAnimation(animSet);
        ProductItem item = productPage.productList.get(posisiton);
        // Items whose chargeType is 6 animate but are not previewed.
        if (item.chargeType != 6) {
            playProduct(item);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Keyboard or trackball selection also counts toward loading the next page.
        checkLoadMore(paramAdapterView.getLastVisiblePosition());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
        // A parent activity gets the key first; only when it does not handle it does this
        // activity's superclass see it.
        boolean handled = false;
        if (getParent() != null) {
            handled = getParent().onKeyDown(keyCode, paramKeyEvent);
            if (handled) {
                return handled;
            }
        }
        handled = super.onKeyDown(keyCode, paramKeyEvent);

        return handled;
    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }

    @Override
    public void onPause() {
        // resumed is cleared first, so a preview that finishes preparing after this point does not
        // start. The preview stops only while the screen is on, so turning the screen off leaves
        // it playing; a failing check is printed and pausing continues.
        resumed = false;
        PowerManager pm;
        try {
            pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (pm.isScreenOn()) {
                stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        // The observer added in onResume is removed here, so each resume adds exactly one.
        StatusBarClickManager.getInstance().deleteObserver(networkObserver);
    }

    @Override
    public void onResume() {
        resumed = true;
        // This activity becomes the download service's primary listener, and rows are redrawn
        // because download states may have changed while it was away.
        DownloadService.setPrimaryListener(this);
        adapter.notifyDataSetChanged();
        super.onResume();

        // status bar manager
        networkObserver = new StatusBarClickManager.ListToTopObserver(this.productListView);
        StatusBarClickManager.getInstance().addObserver(networkObserver);
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int i;
        // Idle clears scrolling, sends message 0 and checks paging. A fling that already shows the
        // last row, the footer, is treated like idle: with 20 items plus the footer the count is
        // 21, and last position 20 is not below 20, so paging is checked at once, with message 0
        // sent only if pendingRefresh is set.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                uiHandler.sendEmptyMessage(UI_HANDLER_UPDATE_ON_IDEL);
                checkLoadMore(view.getLastVisiblePosition());
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                i = productListView.getAdapter().getCount();
                int j = view.getLastVisiblePosition();
                if (j < i - 1)
                    return;
                scrolling = false;
                if (pendingRefresh)
                    uiHandler.sendEmptyMessage(UI_HANDLER_UPDATE_ON_IDEL);
                checkLoadMore(j);
                break;
        }
    }

    @Override
    public void onStatusChange(long id, int status, String uri) {
        // Statuses 14 and 15 always queue message 1005 when listAdapter exists. Other statuses
        // queue it only for items that isItemVisible accepts, and only if none is waiting, so a
        // burst of progress updates causes one redraw.
        if ((status == 15 || status == 14) && listAdapter != null) {
            uiHandler.sendEmptyMessage(UI_HANDLER_UPDATE_DOWNLOAD);
        } else if (isItemVisible(id)) {
            if (!uiHandler.hasMessages(UI_HANDLER_UPDATE_DOWNLOAD)) {
                uiHandler.sendEmptyMessage(UI_HANDLER_UPDATE_DOWNLOAD);
            }
        }
    }

    @Override
    public void onWarningDialogCancel(int code) {
        if (code == UI_DIALOG_IS_FREE_2) {
            StatsReporter.recordStatsAsync(hostContext, 15708);
        }

    }

    @Override
    public void onWarningDialogOK(int code) {
    }

    /**
     * Incoming path nodes joined with this screen's category tag by MarketUtils.joinWithDash; the
     * string goes with list requests and downloads.
     */
    @Override
    public String getPathNodesString() {
        return MarketUtils.joinWithDash(getIncomingPathNodes(), getCategoryTag());
    }

    /**
     * Buy path from ProductActionListener: the item runs its fit check with RingtoneBuyAction
     * carrying the item and position.
     */
    @Override
    public void startdownloadProduct(ProductItem item, int paramInt, View paramView) {
        item.handleFitAction(getRootActivity(), new RingtoneBuyAction(this, item, paramInt));
    }

    @Override
    protected void onLoadMore() {
        // With rows already on screen only the footer shows loading; with an empty list the full
        // loading view is shown.
        if (productListView.getChildCount() > 2) {
            ProductViewHelper.showFooterLoading(this);
        } else {
            showLoading();
        }

        requestProducts();
    }

    /**
     * Sends the list request for 20 items at pageIndex, which is not changed here. loadingMore is
     * set before sending, so checkLoadMore sends no second request meanwhile. The system theme
     * property defaults to "3" when absent.
     */
    public void requestProducts() {
        loadingMore = true;

        ProductViewHelper.showFooterLoading(this);

        String subscriberId = NetworkUtils.getSubscriberId(hostContext);

        RequestSender.sendRingtoneList(this, getApplicationContext(),
                UserCenterHelper.fetchUserId(this), 20,
                pageIndex, AppConfig.channel, deviceKey,
                AppPreferences.getMobileName(this), categoryId, orderType,
                SystemProperties.get("ro.oppo.theme.version", "3"),
                subscriberId, null,
                getPathNodesString());
    }

    /**
     * Fills the player controls from the MediaPlayer. While playing, times are minutes and seconds
     * padded to two digits: 95000 ms gives 95 s, shown as 01:35, and position 30000 ms gives 30000
     * * 100 / 95000 = 31 percent by integer division. Otherwise the button shows play and the
     * progress and both times reset.
     */
    void updatePlayerView() {
        NumberFormat formater = new DecimalFormat("00");
        // The duration check also keeps the percentage below from dividing by zero.
        if ((mediaPlayer != null) && mediaPlayer.isPlaying() && (mediaPlayer.getDuration() != 0)) {
            int total = this.mediaPlayer.getDuration() / 1000;
            int tMinut = total / 60;
            int tSecond = total % 60;
            this.endTimeView.setText(formater.format(tMinut) + ":" + formater.format(tSecond));

            int cur = this.mediaPlayer.getCurrentPosition() / 1000;
            int cMinut = cur / 60;
            int cSecond = cur % 60;
            this.currentTimeView.setText(formater.format(cMinut) + ":" + formater.format(cSecond));

            this.playButton.setBackgroundResource(R.drawable.player_btn_pause_selecter);
            this.playButton.setText(R.string.pause);
            this.playProgress.setProgress(this.mediaPlayer.getCurrentPosition() * 100
                    / this.mediaPlayer.getDuration());
        } else {
            this.playButton.setBackgroundResource(R.drawable.player_btn_play_selecter);
            this.playButton.setText(R.string.play);
            this.playProgress.setProgress(0);
            this.currentTimeView.setText(R.string.ringtone_start_time);
            this.endTimeView.setText(R.string.ringtone_start_time);
        }
    }

    public void showNoSdcardToast() {
        Toast.makeText(getApplicationContext(), R.string.notify_nosdcard_for_opera, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads cached page 0 for this class's token. It returns true only when the bytes parse into
     * at least one product, and only then replaces productPage. Missing bytes or a parse failure
     * delete the cache entry, while a page that parses empty returns false and keeps the entry.
     */
    protected boolean loadCachedProducts() {
        boolean result = true;
        try {
            byte[] content = MarketCacheStore.getCacheContent(this, classToken, 0);
            if (content == null) {
                result = false;
                AppLog.logTimestamped("market", "byte[] 为null");
                MarketCacheStore.removeCacheEntry(this, classToken, 0);
            } else {
                ProductCatalog cachedPage = ResponseParser.parseProductPageAndSave(content);
                if (cachedPage.productList.size() <= 0) {
                    result = false;
                } else {
                    productPage = cachedPage;
                }

            }
        } catch (Exception e) {
            result = false;
            MarketCacheStore.removeCacheEntry(this, classToken, 0);
            e.printStackTrace();
        }
        return result;
    }

}
