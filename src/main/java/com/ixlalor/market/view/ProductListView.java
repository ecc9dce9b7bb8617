/*
 * Product list screen that pages products from the server and previews an item's audio with a
 * MediaPlayer. initView creates the player with completion, prepared and error listeners and
 * registers a receiver that stops playback on phone-state or outgoing-call broadcasts; release
 * undoes both. playItem toggles or switches the selected item, prefers a completed local download
 * over the remote file, prepares the player asynchronously and shows dialog 2. startProgressTimer
 * and stopPlayback drive a timer task that sends handler message 1001 while the selected item is
 * visible. The adapter's selected item is the shared playback state that the timer task, onPause
 * and playItem all read.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.adapter.BaseItemAdapter;
import com.ixlalor.market.view.adapter.ProductListAdapter;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ProductListView extends ProductListController {
    /**
     * Created on the first startProgressTimer as a daemon timer (true), so its thread does not
     * keep the process alive. release cancels it and sets it back to null.
     */
    Timer progressTimer;
    /**
     * Replaced on every startProgressTimer, because a cancelled TimerTask cannot be scheduled
     * again.
     */
    ProgressTask progressTask;
    protected ProductListAdapter productAdapter;

    /**
     * These listeners are created during field initialisation and attached to the player in
     * initView.
     */
    private MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);

    private MediaPlayer.OnPreparedListener preparedListener = new PlaybackPreparedListener(this);

    private MediaPlayer.OnErrorListener errorListener = new PlaybackErrorListener(this);

    private MediaPlayer player;

    private PhoneBroadcastReceiver receiver;

    public ProductListView(Activity context, Intent intent) {
        super(context, intent);
    }

    private void registerPhoneReceiver() {
        receiver = new PhoneBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        activity.registerReceiver(receiver, filter);
    }

    private void unregisterPhoneReceiver() {
        // receiver is set only by registerPhoneReceiver, so nothing is unregistered if initView
        // never ran.
        if(receiver != null)
            activity.unregisterReceiver(receiver);
    }

    final void startProgressTimer() {
        // Starts the player only if it is not already playing; the task below is replaced either
        // way.
        if (!player.isPlaying())
            player.start();
        if (progressTask != null) {
            progressTask.cancel();
        }
        progressTask = new ProgressTask();
        if (progressTimer == null) {
            progressTimer = new Timer(true);
        }
        // The first run comes 500 ms after scheduling and then every 2000 ms, for example at 0.5
        // s, 2.5 s and 4.5 s.
        progressTimer.schedule(progressTask, 500, 2000);
    }

    final void stopPlayback() {
        if (productAdapter != null) {
            // The selection is cleared first, so the timer task and onPause see no selected item
            // from this point on.
            productAdapter.setSelectedItem((ProductItem) null);
        }
        if (player.isPlaying())
            player.stop();
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (progressTimer != null)
            progressTimer.purge();
        handler.sendEmptyMessage(1001);
    }

    public void requestProductList() {
        // The fixed 20 and the system property value (defaulting to "3" when unset) are sent
        // together with the list's state fields.
        RequestSender.sendCategoryProduct(this, UserCenterHelper.fetchUserId(activity),
                20, scrollCount, osVersion, screenSize,
                deviceName, orderType, categoryId,
                SystemProperties.get("ro.oppo.theme.version", "3"), getPathTitle());
    }

    @Override
    protected int getPageSize(int type) {
        // A missing extra yields -1, which matches no case and falls through to the fallback.
        int source = intent.getIntExtra("extra.key.intent.from", -100);
        // known launch sources map to fixed codes, others are resolved from the intent
        if (source == 1066) {
            return 1067;
        } else if (source == 1135) {
            return 1136;
        } else if (source == 1137) {
            return 1138;
        } else if (source == 1139) {
            return 1140;
        }
        // For example, source 1135 returns 1136, while an absent extra is resolved from the
        // activity's current intent with default 1067, not from the constructor intent.
        Intent data = activity.getIntent();
        return DownloadActions.resolveFromSource(data, 1067);
    }

    @Override
    protected int getEmptyTextRes(int id) {
        Intent data = intent;
        // Resolves from the constructor intent with default 1066.
        return DownloadActions.resolveFromSource(data, 1066);
    }

    @Override
    public String getDefaultTitle() {
        String value = MarketUtils.getNodeExtra(intent);
        // Falls back to a fixed string when isEmptyValue says the intent's node value is empty.
        if (MarketUtils.isEmptyValue(value)) {
            return "FLEJ";
        } else {
            return value;
        }
    }

    @Override
    public BaseItemAdapter createAdapter() {
        ProductListAdapter adapter = new ProductListAdapter( activity);
        adapter.setOnItemClickListener(new ProductListItemClickListener(this));
        // Kept in a field because playback state lives in the adapter's selected item.
        productAdapter = adapter;
        return adapter;
    }

    @Override
    public Dialog showDialogWithArgs(int id, Bundle args) {
        switch (id) {
            case 2: {
                // Dialog 2 is the one playItem shows while the player prepares, built here with
                // ListRefreshListener.
                return DialogHelper.createProgressDialog(getHostActivity(), id,
                        activity.getString(R.string.msg_ringtone_play_connect), true,
                        new ListRefreshListener(this));
            }
            default:
                return super.showDialogWithArgs(id, args);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        try {
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            // Playback stops on pause only while the screen is on and an item is selected, so with
            // the screen off it keeps playing. Any exception is caught so super.onPause still
            // runs.
            if (pm != null && pm.isScreenOn() && productAdapter!=null && productAdapter.getSelectedItem() != null) {
                stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void release() {
        unregisterPhoneReceiver();
        // A cancelled Timer cannot be reused, so it is set to null for startProgressTimer to
        // recreate. The player is released and set to null so the phone receiver's null check
        // skips it.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void initView() {
        super.initView();
        player = new MediaPlayer();
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnErrorListener(errorListener);
        registerPhoneReceiver();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void clientDidFailWithError(int requestID, int statusCode, String message, GenericRecord errorObject) {
        switch (requestID) {
            case 4: {
                isLoading = false;
                // Failure of request 4 clears isLoading. If product rows remain, only the footer
                // offers a retry; otherwise the whole view shows an error. For example, 3 items
                // plus 1 footer and no header gives 4 - 0 - 1 = 3 > 0, so the footer retry is
                // shown.
                int headerCount = listView.getHeaderViewsCount();
                int footerCount = listView.getFooterViewsCount();
                if (listView.getCount() - headerCount - footerCount > 0) {
                    ProductViewHelper.showFooterRetry(rootView);
                } else {
                    if (statusCode == Integer.MAX_VALUE) {
                        showError(message);
                    } else {
                        showError(activity.getString(R.string.warning_get_product_error_1));
                    }
                }
                break;
            }
            case 37: {
                        activity.removeDialog(4);
                        Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
                break;
            }

        }
        // Every failure is still passed to the superclass after the cases above.
        super.clientDidFailWithError(requestID, statusCode, message, errorObject);
    }

    @Override
    public void loadData() {
        // isLoading is set before the request. With scrollCount 0 the footer is hidden, and
        // otherwise it shows the loading indicator.
        isLoading = true;
        if(scrollCount!=0){
            ProductViewHelper.showFooterLoading(rootView);
        }else{
            ProductViewHelper.showNoFooter(rootView);
        }
        requestProductList();
    }

    public void playItem(ProductItem item){
        if (item != null) {
            // Items are compared by productId. Tapping the item that is already selected only
            // stops it, while a different item stops the old one and goes on to play the new one.
            if (productAdapter.getSelectedItem() != null) {
                if (item.productId == productAdapter.getSelectedItem().productId) {
                    stopPlayback();
                    return;
                } else {
                    stopPlayback();
                }
            }
            productAdapter.setSelectedItem(item);
            try {
                String mp3 = item.fileUrl;
                DownloadInfo info = MarketCacheStore.getDownloadById(activity.getApplicationContext(),
                        item.productId);
                // play the local file once its download has completed
                if (info != null && info.status == 5) {
                    mp3 = DownloadActions.getFile(info.path, info.fileName).getAbsolutePath();
                }
                // reset returns the player to idle so setDataSource is allowed after an earlier
                // track. prepareAsync returns at once, and the prepared listener fires when the
                // player is ready.
                player.reset();
                player.setDataSource(mp3);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepareAsync();
                activity.showDialog(2);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                productAdapter.setSelectedItem((ProductItem) null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                productAdapter.setSelectedItem((ProductItem) null);
            } catch (IOException e) {
                e.printStackTrace();
                productAdapter.setSelectedItem((ProductItem) null);
            } catch (Exception e) {
                e.printStackTrace();
                productAdapter.setSelectedItem((ProductItem) null);
            }
            // Sent whether setup succeeded or failed.
            handler.sendEmptyMessage(1001);
        }
    }

    class ProgressTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread. productAdapter is read once into a local, so the null
            // check and getSelectedItem use the same adapter.
            ProductListAdapter adapter = productAdapter;
            ProductItem selected = adapter != null ? adapter.getSelectedItem() : null;
            if (selected != null && isItemVisible(selected.productId)) {
                handler.sendEmptyMessage(1001);
            }
        }
    }

    public class PhoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any phone-state change or outgoing call stops an active preview. Nothing happens
            // when the player is null after release or is not playing.
            if(player != null && player.isPlaying())
                stopPlayback();
        }
    }
}
