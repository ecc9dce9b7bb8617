/*
 * Shows the signed-in user's collected products from a local cache, lets the user select rows for
 * batch download or removal, syncs the collection with the server, plays audio previews for type-2
 * items and shares the list as text. LoadItemsTask fills items, CollectionAdapter renders it, and
 * the select-all checkbox fills selectedItems and downloadableItems, which drive the two footer
 * buttons. Requests go out through RequestSender, and answers come back through
 * clientDidGetResultObject, clientGetResult and clientDidFailWithError, which branch on opCode (68
 * for change lists, 48 for download status, any other result treated as the collection list). The
 * busy, batchDeleting and syncState flags coordinate these paths. Audio previews share one
 * MediaPlayer, and a Timer posts redraws so the playing row's progress ring advances.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.ActionResponseInfo;
import com.ixlalor.market.model.AppIconInfo;
import com.ixlalor.market.model.CollectionItem;
import com.ixlalor.market.model.CollectionList;
import com.ixlalor.market.model.CollectionProductItem;
import com.ixlalor.market.model.DownloadStatusInfo;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.StatisticsHolder;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.InstalledPackages;
import com.ixlalor.market.util.LayoutResources;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ResultCallback;
import com.ixlalor.market.util.SearchKeyBlockListener;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.AsyncTask;
import com.ixlalor.market.widget.MarketListView;
import com.ixlalor.market.widget.NoDataView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CollectionProductListActivity extends BaseActivity implements
	View.OnClickListener,
	AbsListView.OnScrollListener,
	AdapterView.OnItemClickListener,
	AdapterView.OnItemSelectedListener,
	CompoundButton.OnCheckedChangeListener,
	ResultCallback,
	DialogHelper.WarningDialogListener
{
	/**
	 * Created lazily by startPlayback as a daemon timer and cancelled in onDestroy; syncTask is
	 * whichever repeating task is scheduled at the moment and is replaced on every playback start.
	 */
	Timer timer;
	SyncTimerTask syncTask;
	/**
	 * Runs on the Timer's own thread, so it never touches views; it only posts a message so the
	 * redraw that advances the progress ring happens on the main thread.
	 */
	class SyncTimerTask extends TimerTask
	{
		private SyncTimerTask()
		{
		}

		@Override
		public void run()
		{
			// Redraws only while a preview is active and isItemVisible says the row is on screen,
			// or the item cannot be found in items.
			if (playingItem != null && isItemVisible(playingItem.productId))
			{
				handler.sendEmptyMessage(MSG_NOTIFY_DATA_SET_CHANGED);
			}
		}
	}
	/**
	 * Both flags are updated by onScrollStateChanged; MSG_LOAD_MORE is posted only when scrolling
	 * ends with refreshPending set.
	 */
	boolean isScrolling = false;
	boolean refreshPending = false;
	/**
	 * Paging offset sent with sendCollectionProducts; reloadFromStart resets it to 0 before each
	 * full fetch.
	 */
	private int offset = 0;

	protected NoDataView noDataView;

	protected AsyncImageLoader imageLoader;

	CollectionAdapter adapter;
	/**
	 * Rows shown by the adapter. The field is reassigned (by LoadItemsTask and by a fresh server
	 * list), not only mutated, so always read it through the field rather than keeping a
	 * reference.
	 */
	ArrayList<CollectionProductItem> items;
	/**
	 * Locally recorded collection changes read from MarketCacheStore.loadRecords; they are sent to
	 * the server before the list is fetched again.
	 */
	private ArrayList<CollectionItem> syncItems;
	private View refreshArea;
	private TextView refreshResult;
	private TextView refreshTime;
	private ViewAnimator dataArea;
	private MarketListView listView;
	private Button rightButton;
	private Button leftButton;

	/**
	 * These three device values are filled once in setupAdapterAndPlayer and passed with every
	 * collection list request.
	 */
	private int platformCode;
	private String deviceName;
	private String deviceModel;
	private MediaPlayer player;
	/**
	 * Decoded once; its width and height set the size of the progress overlay drawn in getView.
	 */
	private Bitmap ringIcon;

	/**
	 * The item currently being previewed, or null. Rows are matched to it by productId, not by
	 * identity.
	 */
	CollectionProductItem playingItem;
	private TextView selectAllView;

	private LinearLayout announcementLayout;

	private PhoneBroadcastReceiver phoneReceiver;

	private static final int SYNC_STATE_UNLOGGEDIN = 0;
	private static final int SYNC_STATE_LOGGEDIN = 1;
	/**
	 * Mirrors the login state; onResume switches it when the login changes, and while it is
	 * SYNC_STATE_UNLOGGEDIN clientDidFailWithError ignores every failure.
	 */
	private int syncState;

	/**
	 * Message codes posted to handler; MSG_NOTIFY_DATA_SET_CHANGED is sent from the timer thread,
	 * from receivers and from the playback methods.
	 */
	private static final int MSG_LOAD_MORE 			 	 = 0;
	private static final int MSG_NOTIFY_DATA_SET_CHANGED = 1001;
	private static final int MSG_DELAYED_REFRESH         = 1002;

	/**
	 * Ids passed to showDialog and removeDialog and built in onCreateDialog. DLG_WARNING_LOGIN
	 * also comes back as the mode in onWarningDialogOK.
	 */
	private static final int DLG_PROGRESS 	        = 1;
	private static final int DLG_PLAYER_PROGRESS 	= 2;
	private static final int DLG_BATCH_DOWNLOAD 	= 3;
	private static final int DLG_BATCH_START        = 4;
	private static final int DLG_BATCH_SUBMIT       = 5;
	private static final int DLG_DELETE_SINGLE   	= 6;
	private static final int DLG_DEL_COLLECTION   	= 7;
	private static final int DLG_LOGIN				= 9;
	private static final int DLG_WARNING_LOGIN		= 10;

	/**
	 * headerArea children: headerIndex is shown while a sync runs, resultIndex shows refreshResult
	 * and refreshTime. dataArea children below: listIndex is the list, emptyIndex the NoDataView.
	 */
	private int headerIndex = 0;
	private int resultIndex = 1;

	private int listIndex = 0;
	private int emptyIndex = 1;

	/**
	 * selectedItems holds the checked rows; downloadableItems is the subset that can be downloaded
	 * and is not installed. The left button is active only when the first is non-empty, the right
	 * button only when the second is.
	 */
	ArrayList<CollectionProductItem> selectedItems = new ArrayList<CollectionProductItem>();
	ArrayList<CollectionProductItem> downloadableItems = new ArrayList<CollectionProductItem>();

	/**
	 * Tells handleSyncResult how to read an opCode 68 answer: true after syncSelectedToCloud
	 * (remove confirmed ids), false after startDataSync (reload on success).
	 */
	private boolean batchDeleting = false;
	boolean allSelected = false;
	private boolean announcementShown = false;
	
	/**
	 * Stays empty until the first share builds it; after that the cached text is reused as it is.
	 */
	String shareText = "";
	/**
	 * Each shared entry appends a productId to this prefix. The package and activity-name
	 * fragments below pick which share targets are offered.
	 */
	static String downloadUrlPrefix = "http://store.market.example/client/get_down_url.pb?pid=";
	static String qqPackageName = "com.tencent.mobileqq";
	static String qqFavoriteActivity = "QfavJumpActivity";
	static String wechatPackageName = "com.tencent.mm";
	static String wechatFavoriteActivity = "AddFavoriteUI";
	static String mailKeyword = "mail";

	Handler handler = new CollectionProductHandler(this);
	/**
	 * Download records keyed by product id, rebuilt by the adapter constructor and by
	 * loadInstalledState. A row whose id is present is shown as installed and gets no checkbox.
	 */
	HashMap<Long, DownloadInfo> installedProducts = new HashMap<Long, DownloadInfo>();

	/**
	 * Reads the cached collection for the current user off the main thread; onPostExecute swaps it
	 * into items and refreshes the screen.
	 */
	private class LoadItemsTask extends AsyncTask<String, Object, ArrayList<CollectionProductItem>>
	{
		@Override
		protected ArrayList<CollectionProductItem> doInBackground(String... params) {
			return loadItemsInBackground(params);
		}

		protected ArrayList<CollectionProductItem> loadItemsInBackground(String... params) {
			return MarketCacheStore.loadCollectionItems(CollectionProductListActivity.this,
					String.valueOf(UserCenterHelper.fetchUserId(getApplicationContext())));
		}

		@Override
		protected void onPostExecute(ArrayList<CollectionProductItem> result) {
			onItemsLoaded(result);
			super.onPostExecute(result);
		}

		protected void onItemsLoaded(ArrayList<CollectionProductItem> result)
		{
			items = result;

			List<AppIconInfo> apps = new ArrayList<AppIconInfo>();

			for (CollectionProductItem item : items)
			{
				AppIconInfo appInfo = new AppIconInfo();
				appInfo.id = item.productId;
				appInfo.packageName = item.iconUrl;
				apps.add(appInfo.applyIconSize(getResources()));
			}
			refreshListView();
		}
	}

	/**
	 * Linear search by productId. Returns true for a negative id, for an id not in items, and for
	 * an index between the first and last visible positions. For example, with ids [7, 9, 12] and
	 * positions 0 to 1 on screen, id 12 (index 2) gives false and id 99 gives true.
	 */
	boolean isItemVisible(long productId)
	{
		if (productId >= 0)
		{
			int itemIndex = -1;
			for (int index = 0; index < items.size(); ++index)
			{
				if (items.get(index).productId == productId)
				{
					itemIndex = index;
					break;
				}
			}
			return (
				itemIndex == -1
				|| (
					itemIndex >= listView.getFirstVisiblePosition()
					&& itemIndex <= listView.getLastVisiblePosition()
				)
			);
		}
		return true;
	}

	/**
	 * Marks a request as outstanding in non-batch mode so the opCode 68 answer takes the reload
	 * branch of handleSyncResult, shows the in-progress header, then loads and sends the pending
	 * records.
	 */
	private void startDataSync()
	{
		busy = true;
		batchDeleting = false;
		headerArea.setDisplayedChild(headerIndex);
		new SyncDataTask().execute();
	}

	private class SyncDataTask extends AsyncTask<String, Object, ArrayList<CollectionItem>>
	{
		@Override
		protected ArrayList<CollectionItem> doInBackground(String... params) {
			return loadSyncItemsInBackground(params);
		}

		protected ArrayList<CollectionItem> loadSyncItemsInBackground(String... params) {
			return MarketCacheStore.loadRecords(CollectionProductListActivity.this,
					String.valueOf(UserCenterHelper.fetchUserId(getApplicationContext())));
		}

		@Override
		protected void onPostExecute(ArrayList<CollectionItem> result) {
			onSyncItemsLoaded(result);
			super.onPostExecute(result);
		}

		/**
		 * Sends the pending records as they are, even when the load returned null; the server
		 * answer arrives as opCode 68 and, on success, triggers reloadFromStart.
		 */
		protected void onSyncItemsLoaded(ArrayList<CollectionItem> result)
		{
			syncItems = result;
			AppLog.logTimestamped("market", "CollectionProductListActivity startUpdateData>>>>>>>>>>");
			AppLog.logTimestamped("market", "int uid = " + UserCenterHelper.getUid(CollectionProductListActivity.this));
			if (null != syncItems)
			{
				for (CollectionItem tempItem : syncItems)
				{
					AppLog.logTimestamped("market", "sync update data :" + tempItem.toString());
				}
			}
			AppLog.logTimestamped("market", "<<<<<<<<<<");

			RequestSender.sendChangeCollectionList(CollectionProductListActivity.this, syncItems);
		}
	}

	/**
	 * Sends one CollectionItem per selected row, all with the same third argument 1. Setting
	 * batchDeleting makes the opCode 68 answer remove the confirmed ids from items and from the
	 * cache.
	 */
	final void syncSelectedToCloud()
	{
		busy = true;
		batchDeleting = true;
		ArrayList<CollectionItem> items = new ArrayList<CollectionItem>();
		for (CollectionProductItem selectedItem : selectedItems)
		{
			CollectionItem item = new CollectionItem(
				UserCenterHelper.fetchUserId(getApplicationContext()),
				selectedItem.productId,
				1
			);
			items.add(item);
		}
		RequestSender.sendChangeCollectionList(this, items);
	}

	/**
	 * Called from DeleteItemsTask.doInBackground, so the cache deletes run off the main thread.
	 * Only rows for which the delete reported at least one removed record are counted and taken
	 * off the lists.
	 */
	private int removeInstalledSelected()
	{
		busy = true;
		final ArrayList<CollectionProductItem> removedItems = new ArrayList<CollectionProductItem>();
		for (CollectionProductItem item : selectedItems)
		{
			if (MarketCacheStore.deleteCollectionItem(this, item.productId) > 0)
			{
				removedItems.add(item);
			}
		}
		// selectedItems still keeps these entries here; onDeleteFinished clears it. The adapter
		// reads the lists on the main thread, so they change there, and the list is told at once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (CollectionProductItem item : removedItems)
				{
					downloadableItems.remove(item);
					items.remove(item);
				}
				adapter.notifyDataSetChanged();
			}
		});
		// Cleared before the posted Runnable has run, so busy may already be false while the rows
		// are still shown.
		busy = false;
		// onDeleteFinished compares this count with selectedItems.size(); they match only when
		// every selected row removed a record.
		return removedItems.size();
	}

	/**
	 * Local-only removal of the selected rows, with a progress dialog shown from onPreExecute
	 * until onDeleteFinished.
	 */
	class DeleteItemsTask extends AsyncTask<String, Object, Integer>
	{
		@Override
		protected Integer doInBackground(String... params) {
			return deleteInBackground(params);
		}

		protected Integer deleteInBackground(String... params) {
			return removeInstalledSelected();
		}

		@Override
		protected void onPostExecute(Integer result) {
			onDeleteFinished(result);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// showDialog reuses a dialog already created for the same id; removing it first makes
			// onCreateDialog build a new one. The same pair appears before every showDialog in
			// this class.
			removeDialog(DLG_DELETE_SINGLE);
			showDialog(DLG_DELETE_SINGLE);
			super.onPreExecute();
		}

		protected void onDeleteFinished(int result)
		{
			removeDialog(DLG_DELETE_SINGLE);
			// The success toast needs every selected row to be removed: with 3 selected and 2
			// removed there is no toast, although the selection is still cleared.
			if (result == selectedItems.size())
			{
				Toast.makeText(getApplicationContext(), R.string.toast_info_cancel_success, Toast.LENGTH_SHORT).show();
			}
			selectedItems.clear();
			refreshListView();
		}
	}

	/**
	 * Picks the list or the empty view from the size of items and always ends by updating the
	 * buttons. The announcement statistics are recorded only the first time the list is non-empty
	 * in this activity instance.
	 */
	final void refreshListView()
	{
		int size =  items.size();
		if (size > 0)
		{
			adapter.notifyDataSetChanged();
			dataArea.setDisplayedChild(listIndex);
			announcementLayout.setVisibility(View.VISIBLE);
			if (!announcementShown)
			{
				StatsReporter.recordStatsAsync(getBaseContext(), 16373);
				
				StatisLogger.reportEventWithInfo(getBaseContext(),
						"collection_show_announcement",
						StatisLogger
								.newDefaultTransInformation(
										CollectionProductListActivity.this,
										CollectionProductListActivity.this
												.getIntent()));
				
				announcementShown = true;
			}
		}
		else
		{
			dataArea.setDisplayedChild(emptyIndex);
			noDataView.setMessage(R.string.info_no_collection);
			noDataView.startAnim();
			announcementLayout.setVisibility(View.GONE);
		}
		updateButtonStates();
	}

	/**
	 * Greys out and disables the left button when nothing is selected and the right button when
	 * nothing is downloadable. The select-all label flips only when every row is selected and the
	 * list is not empty, for example 3 of 3 selected.
	 */
	final void updateButtonStates() 
	{
		if (selectedItems.size() <= 0)
		{
			leftButton.setClickable(false);
			leftButton.setTextColor(getResources().getColor(R.color.color_market_style_three));
		} 
		else 
		{
			leftButton.setClickable(true);
			leftButton.setTextColor(getResources().getColor(R.color.color_market_style_one));
		}

		if (downloadableItems.size() <= 0)
		{
			rightButton.setClickable(false);
			rightButton.setTextColor(getResources().getColor(R.color.color_market_style_disable));
		}
		else
		{
			rightButton.setClickable(true);
			rightButton.setTextColor(getResources().getColor(R.color.color_market_style_five));
		}

		if (selectedItems.size() >= 0)
		{
			if (selectedItems.size() == items.size() && items.size() != 0)
				setSelectAllText(true);
			else
				setSelectAllText(false);
		} 
		else
		{
			setSelectAllText(false);
		}
	}

	/**
	 * allSelected always follows the flag, even when the text is left unchanged.
	 */
	void setSelectAllText(boolean selectAllStatus)
	{
		if (selectAllStatus)
		{
			if (selectedItems.size() > 0)
				selectAllView.setText(getString(R.string.not_select_all));
		}
		else
		{
			selectAllView.setText(getString(R.string.select_all));
		}

		allSelected = selectAllStatus;
	}

	/**
	 * Renders items using state it reads from the activity (selectedItems, installedProducts,
	 * playingItem, player), and sends icon taps on type-2 rows to playPreview.
	 */
	class CollectionAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
	{
		final CollectionProductListActivity activity = CollectionProductListActivity.this;
		private LayoutInflater inflater;

		public CollectionAdapter()
		{
			inflater = LayoutInflater.from(CollectionProductListActivity.this);
			// Builds installedProducts when the adapter is created, so rows show the correct
			// installed state before any receiver fires.
			installedProducts = DownloadActions.mapDownloadsById(
				MarketCacheStore.getDownloadsFiltered(getApplicationContext(), false)
			);
		}

		@Override
		public int getCount()
		{
			// A null list shows zero rows instead of throwing.
			return (items == null? 0 : items.size());
		}

		@Override
		public Object getItem(int position)
		{
			return (items == null? null : items.get(position));
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position, not the productId.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (null == convertView){
				// Inflates only when no recycled view is available; the ViewHolder stored as the
				// tag saves the findViewById lookups on reuse.
				convertView = inflater.inflate(R.layout.list_item_collection_product, parent, false);
				holder = new ViewHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
				holder.versionView = (TextView) convertView.findViewById(R.id.tv_version);
				holder.hintView = (TextView) convertView.findViewById(R.id.tv_hint);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			CollectionProductItem product = (CollectionProductItem) getItem(position);
			AppIconInfo ai = new AppIconInfo();
			ai.id = product.productId;
			ai.packageName = product.iconUrl;
			// Type-2 items are drawn as playable previews with a ringtone background; every other
			// type loads its icon from iconUrl.
			switch (product.itemType)
			{
				case 2:
					if (MarketUtils.isNotFlowSaveMode(CollectionProductListActivity.this))
                    {
						if (playingItem != null 
								&& playingItem.productId == product.productId)
						{
							if (player.isPlaying())
							{
								Bitmap bitmap = Bitmap.createBitmap(
										ringIcon.getWidth(), 
										ringIcon.getHeight(),
										Bitmap.Config.ARGB_4444);

								// Playback fraction times 360 degrees; for example, 15000 ms into
								// a 60000 ms clip gives 90 degrees.
								float angle = 360f * player.getCurrentPosition() 
										/ player.getDuration();
								// The wedge is drawn first, then ringIcon rotated by the same
								// angle is drawn with SRC_IN, so only the part of the icon inside
								// the wedge shows. The temporary wedge bitmap is recycled once
								// composed.
								Bitmap ringBitmap = drawRingBitmap(
										ringIcon.getWidth(), 
										ringIcon.getHeight(),
										angle);

								Paint mPaint = new Paint();
								Matrix matrix = new Matrix();
								matrix.setRotate(angle,
										(float) ringIcon.getWidth() / 2,
										(float) ringIcon.getHeight() / 2);
								Canvas canvas = new Canvas(bitmap);
								// 给画布添加抗锯齿标志
								canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
										Paint.ANTI_ALIAS_FLAG
												| Paint.FILTER_BITMAP_FLAG));
								canvas.drawBitmap(ringBitmap, 0, 0, mPaint);
								mPaint.setXfermode(new PorterDuffXfermode(
										PorterDuff.Mode.SRC_IN));
								canvas.drawBitmap(ringIcon, matrix, mPaint);
								mPaint.setXfermode(null);
								ringBitmap.recycle();
								holder.iconView.setImageBitmap(bitmap);
							}
							else
							{
								// While the clip is still preparing, only the background drawable
								// shows.
								holder.iconView.setImageBitmap(null);
							}

							holder.iconView
									.setBackgroundResource(R.drawable.ringtone_icon);
						}
						else
						{
							holder.iconView.setImageBitmap(null);
							holder.iconView
									.setBackgroundResource(R.drawable.ringtone_icon);
						}
						
						holder.iconView.setTag(product);
						holder.iconView.setOnClickListener(this);
                    }
					else
					{
						// Outside this mode no click listener is set, so tapping the icon does not
						// start a preview.
						holder.iconView.setTag(product);
						holder.iconView.setImageResource(R.drawable.default_icon);
					}
					break;
				default:
					// iconUrl is carried in the packageName field of AppIconInfo, so this loads
					// the icon from its URL.
					imageLoader.displayImage(ai.packageName,
					 		new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(holder.iconView), false, false);
					holder.iconView.setTag(product);
					break;
			}
			holder.nameView.setText(product.name);
			// fileSize is read as kilobytes here. For example, 2048 is formatted as 2097152
			// bytes.
			holder.sizeView.setText(getString(
					R.string.collection_item_sizelabel,
					MarketUtils.formatFileSize(product.fileSize * 1024L)));
			
			if (!TextUtils.isEmpty(product.versionName))
			{
				holder.versionView.setText(getString(
						R.string.collection_item_versionlabel,
						product.versionName));
				holder.versionView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.versionView.setVisibility(View.GONE);
			}
			
			// The old listener is detached before setChecked, so restoring this row's state on a
			// recycled view does not fire the listener that belonged to the previous row.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(selectedItems.contains(product));
			holder.checkBox.setOnCheckedChangeListener(
				new CollectionCheckListener(this, product)
			);
			holder.vipIcon.setVisibility(View.GONE);
			// A row counts as installed when its id has a download record or its package is
			// installed. Otherwise the checkbox is shown only if the product can be downloaded,
			// and payCategory 4 or 5 also shows the VIP badge.
			if (!installedProducts.containsKey(product.productId)
					&& !InstalledPackages.containsPackage(product.packageName))
			{
				if (MarketUtils.isDownloadAvailable(product))
				{
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.hintView.setVisibility(View.GONE);
					
					switch (product.payCategory)
					{
						case 4:
						case 5:
							holder.vipIcon.setVisibility(View.VISIBLE);
							break;
					}
				}
			} 
			else
			{
				holder.hintView.setVisibility(View.VISIBLE);
				holder.hintView.setText(R.string.installed);
				holder.checkBox.setVisibility(View.GONE);
			}

			return convertView;
		}

		public void resetState(){
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}

		@Override
		public void onClick(View view) {
			// The tag is the product set on the icon view in getView; only type-2 rows start a
			// preview.
			CollectionProductItem product = (CollectionProductItem) view.getTag();
			switch (view.getId())
			{
				case R.id.iv_icon:
					if (product.itemType == 2)
					{
						playPreview(product);
					}
					break;
			}
		}

		private final class ViewHolder {
			ImageView iconView; 
			ImageView vipIcon;
			TextView nameView; 
			TextView sizeView; 
			TextView versionView;
			TextView hintView;
			CheckBox checkBox;
		}
	}

	/**
	 * A cancelled TimerTask cannot be scheduled again, so a fresh task replaces the old one each
	 * time. The first redraw comes after 500 ms and then every 2000 ms; Timer(true) makes the
	 * timer a daemon thread.
	 */
	final void startPlayback()
	{
		if (!player.isPlaying())
        {
        	player.start();
        }

		if (syncTask != null)
        {
        	syncTask.cancel();
        }
		syncTask = new SyncTimerTask();

		if (timer == null)
		{
			timer = new Timer(true);
		}
		timer.schedule(syncTask, 500, 2000);
	}

	/**
	 * Clears playingItem before anything else so that any queued redraw draws the plain icon. The
	 * timer thread is kept for reuse; purge only drops cancelled tasks from its queue.
	 */
	final void stopPlayback()
	{
		playingItem = null;
		if (player.isPlaying())
		{
			player.stop();
		}

		if (syncTask != null)
        {
			syncTask.cancel();
		}
		if (timer != null)
		{
			timer.purge();
		}
		handler.sendEmptyMessage(MSG_NOTIFY_DATA_SET_CHANGED);
	}

	/**
	 * Acts as a toggle: tapping the playing item stops it; tapping another item stops the current
	 * one first. Preparation is asynchronous, and preparedListener starts playback and dismisses
	 * the progress dialog.
	 */
	private void playPreview(CollectionProductItem product)
	{
		if (product != null)
		{
			if (playingItem != null)
			{
				if (product.productId == playingItem.productId)
				{
					stopPlayback();
					return;
				}
				else
				{
					stopPlayback();
				}
			}

			playingItem = product;
			try
			{
				String path = product.downloadUrl;
				DownloadInfo task = MarketCacheStore.getDownloadById(
					getApplicationContext(), product.productId
				);

				// play the downloaded file instead of the remote URL
				if (task != null && task.status == 5)
				{
					path = DownloadActions.getFile(task.path, task.fileName)
							.getAbsolutePath();
				}

				player.reset();
				player.setDataSource(path);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.prepareAsync();
				showDialog(DLG_PLAYER_PROGRESS);
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// The posted redraw runs even when preparation failed, while playingItem still holds
			// the new item.
			handler.sendEmptyMessage(MSG_NOTIFY_DATA_SET_CHANGED);
		}
	}

	/**
	 * The three listeners complete the asynchronous path started by prepareAsync: prepared starts
	 * playback, while completion and error both end it.
	 */
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
        	stopPlayback();
        }
    }; 
	
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
        	removeDialog(DLG_PLAYER_PROGRESS);
        	startPlayback();
        }
    }; 
	
	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			String msg = getString(R.string.msg_ringtone_play_error);
			Toast.makeText(CollectionProductListActivity.this, msg, Toast.LENGTH_LONG).show();
			removeDialog(DLG_PLAYER_PROGRESS);
			CollectionProductListActivity.this.stopPlayback();
			// Returning false tells MediaPlayer the error was not handled, so the completion
			// listener is also called and runs stopPlayback again.
			return false;
		}
	};

	/**
	 * Puts a clickable select-all label into the title bar; setSelectAllText keeps its text in
	 * step with the selection.
	 */
	private void setupTitleBar() 
	{
		setTitle(getString(R.string.menu_collection));
		allSelected = false;
		selectAllView = new TextView(this);
		selectAllView.setText(getString(R.string.select_all));
		selectAllView.setTextAppearance(this, R.style.font_style_s48_b6);
		int endPadding = (int) getResources().getDimension(R.dimen.title_padding_right);
		selectAllView.setPadding(0, 0, endPadding, 0);
		setCustomView(selectAllView);
		selectAllView.setOnClickListener(new CollectionProductSelectListener(this));
	}

	/**
	 * Must run before setupAdapterAndPlayer and initViewState, which use listView, headerArea and
	 * the buttons bound here.
	 */
	private void bindViews()
	{
		setupTitleBar();
		
		announcementLayout = (LinearLayout) findViewById(R.id.ll_announcement);
		
		headerArea = (ViewAnimator) findViewById(R.id.header_area);
		refreshArea = findViewById(R.id.click_refresh_area);
		refreshArea.setOnClickListener(this);
		refreshResult = (TextView) findViewById(R.id.refresh_result);
		refreshTime = (TextView) findViewById(R.id.refresh_time);
		
		dataArea = (ViewAnimator) findViewById(R.id.data_area);
		listView = (MarketListView) findViewById(R.id.collection_product);
		listView.setOnScrollListener(this);
		listView.setOnItemSelectedListener(this);
		listView.setOnItemClickListener(this);
        listView.setHeaderDividersEnabled(true);
		
		rightButton = (Button) findViewById(R.id.b_foot_button_right);
		rightButton.setText(R.string.batch_download_button);
		rightButton.setOnClickListener(this);
		
		leftButton = (Button) findViewById(R.id.b_foot_button_left);
		leftButton.setText(R.string.batch_clear_button);
		leftButton.setOnClickListener(this);
		
		noDataView = (NoDataView) findViewById(R.id.view_no_data);

		saveAllButton = (Button) findViewById(R.id.save_all);
		saveAllButton.setOnClickListener(this);
	}

	/**
	 * items is set to an empty list before the background load starts, so the adapter and
	 * refreshListView see zero rows instead of null until the cache answers.
	 */
	private void setupAdapterAndPlayer()
	{
		// setup imageloader
		imageLoader = new AsyncImageLoader(this);
		deviceModel = AppPreferences.getScreenSize(this);
		platformCode = AppPreferences.getOsVersion(this);
		deviceName = AppPreferences.getMobileName(this);

		adapter = new CollectionAdapter();
		listView.setAdapter(adapter);

		player = new MediaPlayer();
		player.setOnCompletionListener(completionListener);
		player.setOnPreparedListener(preparedListener);
		player.setOnErrorListener(errorListener);

		ringIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.ringtone_buffer_icon);
		items = new ArrayList<CollectionProductItem>();
		new LoadItemsTask().execute();
	}

	/**
	 * Draws a filled opaque wedge that starts at twelve o'clock (-90 degrees) and sweeps clockwise
	 * by angle, leaving the rest of the ARGB_8888 bitmap transparent for use as an SRC_IN mask.
	 * For example, 180 degrees fills the right half.
	 */
	static Bitmap drawRingBitmap(int w, int h, float angle) {

		Bitmap bit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bit);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFFFCC44);
		canvas.drawArc(new RectF(0, 0, w, h), -90, angle, true, paint);

		return bit;
	}

	/**
	 * Copies only the listed fields into a new ProductItem; name, icon and file size are not
	 * carried over.
	 */
	ProductItem toProductItem(CollectionProductItem item)
	{
		ProductItem product = new ProductItem();
		product.timestamp = item.timestamp;
		product.downloadCount = item.downloadCount;
		product.summary = item.summary;
		product.downloadUrl = item.downloadUrl;
		product.packageName = item.packageName;
		product.versionName = item.versionName;
		product.versionCode = item.versionCode;
		product.productId = item.productId;
		product.author = item.author;
		product.category = item.category;
		product.rating = item.rating;
		product.price = item.price;
		product.description = item.description;
		product.itemType = item.itemType;
		product.payType = item.payType;
		product.appStatus = item.appStatus;
		product.reviewCount = item.reviewCount;
		product.releaseTime = item.releaseTime;
		product.updateDate = item.updateDate;
		product.position = item.position;
		product.versionText = item.versionText;
		product.resourceType = item.resourceType;
		return product;
	}

	/**
	 * Order matters: views are bound, then the adapter and player are created, then receivers are
	 * registered, and the view state that reads them is set up last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_collection_download_product);
		bindViews();
		setupAdapterAndPlayer();
		registerReceivers();
		initViewState();
		StatisLogger.reportEvent(getBaseContext(), "14010");
	}

	/**
	 * Sets syncState from the current login, shows the result header and loads the last sync time
	 * stored for this user id.
	 */
	private void initViewState()
	{
		if (UserCenterHelper.isLoggedIn(getApplicationContext())){
			syncState = SYNC_STATE_LOGGEDIN;
		}else{
			syncState = SYNC_STATE_UNLOGGEDIN;
		}

		headerArea.setDisplayedChild(resultIndex);
		refreshListView();
		refreshResult.setText(R.string.info_syn_collection_list);
		lastSyncTime = AppPreferences.getFavoriteSyncTime(
			this, UserCenterHelper.getUid(CollectionProductListActivity.this)
		);
		updateSyncTimeText();
	}

	/**
	 * List-change broadcasts only trigger a redraw, while download-start and install-success
	 * broadcasts also rebuild installedProducts; both receivers are unregistered in onDestroy.
	 */
	private void registerReceivers()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixlalor.market.broadcast.change.upgrade");
		filter.addAction("com.ixlalor.market.broadcast.listchange");
		registerReceiver(listChangeReceiver, filter);

		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.ixlalor.market.broadcast.download.start");
		filter1.addAction("com.ixlalor.market.broadcast.install.success");
		registerReceiver(downloadStartReceiver, filter1);
		registerPhoneReceiver();
	}

	/**
	 * Walks the visible positions of items. Any exception, such as an index past the end of items,
	 * is caught and printed.
	 */
	private void prefetchVisibleItems()
	{
		try
		{
			int top = listView.getFirstVisiblePosition();
			int bottom = listView.getLastVisiblePosition();

			List<AppIconInfo> apps = new ArrayList<AppIconInfo>();
			for (int index = top; index <= bottom; ++index)
			{
				CollectionProductItem item = items.get(index);
				AppIconInfo appInfo = new AppIconInfo();
				appInfo.id = item.productId;
				appInfo.packageName = item.iconUrl;
				apps.add(appInfo);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Coalesces icon callbacks: at most one MSG_DELAYED_REFRESH is pending, so many results within
	 * one second lead to a single refresh.
	 */
	@Override
	public void onResult(AppIconInfo appInfo)
	{
		if (!handler.hasMessages(MSG_DELAYED_REFRESH))
		{
			handler.sendEmptyMessageDelayed(MSG_DELAYED_REFRESH, 1000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		// When logged in, pending local changes are sent first, and the server list is fetched
		// again after they succeed; with no pending changes the list is fetched directly. When
		// logged out, a login prompt is shown if a network is available.
		case R.id.click_refresh_area:
			if (syncState == SYNC_STATE_LOGGEDIN){
				Context context = getBaseContext();

				StatisLogger.reportEventWithInfo(context, 
						"click_collection_sync",
						StatisLogger
								.newDefaultTransInformation(this, getIntent()));
				syncItems = MarketCacheStore
						.loadRecords(
								CollectionProductListActivity.this,
								String.valueOf(UserCenterHelper
										.fetchUserId(getApplicationContext())));
				if (syncItems.size() > 0) {
					startDataSync();
				} else {
					reloadFromStart();
				}
			}

			if (syncState == SYNC_STATE_UNLOGGEDIN){
				if (NetworkUtils.isNetworkAvailable(this)){
					removeDialog(DLG_WARNING_LOGIN);
					showDialog(DLG_WARNING_LOGIN);
				}
				else
					Toast.makeText(getApplicationContext(), R.string.info_nonetwork, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.b_foot_button_left:
			// Removal is refused while a sync or delete request is outstanding. The login state
			// picks between two dialogs that share a message but have different confirm listeners.
			if (busy){
				Toast.makeText(getApplicationContext(),
						R.string.toast_info_cannot_delete_while_sync,
						Toast.LENGTH_SHORT).show();
			}else{
				if (UserCenterHelper.isLoggedIn(getApplicationContext())){
					StatsReporter.recordStatsAsync(getBaseContext(), 15003);
					removeDialog(DLG_DEL_COLLECTION);
					showDialog(DLG_DEL_COLLECTION);
				}
				else{
					removeDialog(DLG_LOGIN);
					showDialog(DLG_LOGIN);
				}
			}
			break;
		case R.id.b_foot_button_right:
			// The confirm dialog is shown only if at least one selected row is downloadable.
			if (downloadableItems.size() > 0){
				StatsReporter.recordStatsAsync(getBaseContext(), 15002);
				removeDialog(DLG_BATCH_DOWNLOAD);
				showDialog(DLG_BATCH_DOWNLOAD);
			}
			else
			{
				Toast.makeText(getApplicationContext(),R.string.info_select_download_app,Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.save_all:
			StatsReporter.recordStatsAsync(getBaseContext(), 16374);
			StatisLogger.reportEventWithInfo(getBaseContext(),
					"collection_click_save_all",
					StatisLogger
							.newDefaultTransInformation(this, getIntent()));
			shareCollection();
		}
	}
	
	/**
	 * Builds numbered share text, then offers only the matching send targets plus the in-app
	 * clipboard activity in a chooser. With no items it shows a toast and shares nothing.
	 */
	private void shareCollection()
	{
		if (shareText.equals(""))
		{
			StringBuilder temText = new StringBuilder();

			if (items != null && items.size() > 0) {
				// shareText is empty in this branch, so the first append adds nothing.
				temText.append(shareText).append(
						getString(R.string.collection_title)).append("\n\n");
				int pos = 0;
				for (CollectionProductItem item : items) {
					++pos;
					// The entry layout is number, name, six spaces, size, newline, then spaces as
					// wide as the number plus a tab before the link; for entry 12 the number "12、"
					// is 3 characters, so the indent is 3 spaces.
					String number = pos + "、";
					String entry = number
							+ item.name
							+ spaces(6)
							+ MarketUtils.formatFileSize(item.fileSize * 1024L)
							+ "\n" + spaces(number.length()) + "\t"
							+ downloadUrlPrefix + item.productId + "\n\n";
					temText.append(entry);
				}
				shareText = temText.toString();
			} else {
				Toast.makeText(this, "没有收藏数据，请同步收藏列表或者收藏应用后再保存", Toast.LENGTH_SHORT).show();
				return;
			}

		}

		List<Intent> shareIntents = new ArrayList<Intent>();
		Intent testIntent = new Intent(Intent.ACTION_SEND);
		testIntent.addCategory(Intent.CATEGORY_DEFAULT);
		testIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		testIntent.setType("text/plain");
		
		List<ResolveInfo> apps = getPackageManager().queryIntentActivities(testIntent,
				PackageManager.GET_INTENT_FILTERS);
		
		for (ResolveInfo app : apps) {		
			ActivityInfo shareIntent = app.activityInfo;

			Intent newIntent = new Intent(Intent.ACTION_SEND);
			newIntent.addCategory(Intent.CATEGORY_DEFAULT);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			newIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
			newIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			newIntent.putExtra("sms_body", shareText);
			newIntent.setType("text/plain");
			
			// A target is kept only if it is one of the two favourite activities of the configured
			// packages, or any activity whose class name contains "mail".
			if (isQqFavoriteTarget(shareIntent)
					|| isWechatFavoriteTarget(shareIntent)
					|| isMailTarget(shareIntent)) {
				newIntent.setPackage(shareIntent.packageName);
				newIntent.setClassName(shareIntent.packageName,
						shareIntent.name);
				shareIntents.add(newIntent);
			}
		}
		
		Intent clipboardIntent = new Intent(this, ClipboardActivity.class);
		clipboardIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		// The clipboard intent is always added, so remove(0) below always has an element; with no
		// matching target it becomes the chooser's main intent.
		shareIntents.add(clipboardIntent);
		
		// The first intent becomes the chooser's base intent, and the rest are offered through
		// EXTRA_INITIAL_INTENTS.
		Intent chooserIntent = Intent.createChooser(
				shareIntents.remove(0),
				getString(R.string.detail_label_save));
		
		if (chooserIntent != null) {
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					shareIntents.toArray(new Parcelable[] {}));
			
			startActivity(chooserIntent);
		}
		
	}
	
	/**
	 * Returns a string of length spaces; 0 gives an empty string and a negative count throws.
	 */
	private static String spaces(int length) {
		if (length < 0)
			throw new IllegalArgumentException(
					"count must be greater than or equal 0.");

		final char[] buf = new char[length];

		for (int i = 0; i < buf.length; i++) {
			buf[i] = ' ';
		}

		return new String(buf);

	}
	
	private boolean isQqFavoriteTarget(ActivityInfo shareIntent) {
		return shareIntent.packageName.equals(qqPackageName)
				&& shareIntent.name.contains(qqFavoriteActivity);
	}
	
	private boolean isWechatFavoriteTarget(ActivityInfo shareIntent) {
		return shareIntent.packageName.equals(wechatPackageName)
				&& shareIntent.name.contains(wechatFavoriteActivity);
	}

	private boolean isMailTarget(ActivityInfo shareIntent) {
		// Matches on the class name only, for any package.
		return shareIntent.name.contains(mailKeyword);
	}

	/**
	 * Builds comma-separated product ids and 1-based list positions for the downloadable rows that
	 * are still downloadable. For example, ids 11 and 42 at indices 0 and 3 give "11,42" and
	 * "1,4". The answer returns as opCode 48 to handleDownloadResult.
	 */
	final void submitBatchDownload() {
		showDialog(DLG_BATCH_SUBMIT);
		String productIdsStr = "";
		String positionsStr = "";
		try {
			StringBuffer productIds = new StringBuffer();
			StringBuffer positions = new StringBuffer();
			for (int i = 0; i < downloadableItems.size(); i++) {
				CollectionProductItem product = downloadableItems.get(i);
				if (MarketUtils.isDownloadable(CollectionProductListActivity.this, product)) {
					productIds.append(product.productId);
					productIds.append(",");
					positions.append(items.indexOf(product) + 1);
					positions.append(",");
				}
			}
			productIdsStr = productIds.toString();

			// Trims the single trailing comma; an empty selection leaves empty strings.
			if (productIdsStr.endsWith(",")) {
				productIdsStr = productIdsStr.substring(0, productIdsStr.length() - 1);
			}

			positionsStr = positions.toString();

			if (positionsStr.endsWith(",")) {
				positionsStr = positionsStr.substring(0, positionsStr.length() - 1);
			}
		} catch (Exception e) {
		}

		RequestSender.sendDownloadStatusList(this, getApplicationContext(), productIdsStr,
				UserCenterHelper.fetchUserId(getApplicationContext()),
				NetworkUtils.getAppChannel(getApplicationContext()),
				1024, positionsStr);
	}

	BroadcastReceiver listChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handler.sendEmptyMessage(MSG_NOTIFY_DATA_SET_CHANGED);
		}
	};

	BroadcastReceiver downloadStartReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			loadInstalledState();
			refreshListView();
		}
	};

	public void loadInstalledState()
	{
		installedProducts = DownloadActions.mapDownloadsById(
			MarketCacheStore.getDownloadsFiltered(getApplicationContext(), false)
		);
	}

	/**
	 * Time of the last successful list fetch in epoch milliseconds, stored per user id; any value
	 * of 0 or less shows the no-sync text.
	 */
	long lastSyncTime;

	/**
	 * Asks for one page of 50 items at offset. The two system properties fall back to the given
	 * defaults when they are not set.
	 */
	public void requestSyncList ()
	{
		busy = true;
		RequestSender.sendCollectionProducts(this,
				UserCenterHelper.fetchUserId(this), 50, offset, platformCode,
				deviceModel, deviceName,
				SystemProperties.get("ro.build.version.release", "2.2.2"),
				SystemProperties.get("ro.oppo.theme.version", "0"));
	}

	@Override
	public void clientDidGetResultObject(Object resultList, int opCode)
	{
		// opCode 68 is a collection change answer, 48 a download status list; any other result is
		// read as a CollectionList.
		if (opCode == 68)
			handleSyncResult(resultList, opCode);
		else if (opCode == 48)
			handleDownloadResult(resultList, opCode);
		else
		{
			// The sync time is stamped and saved before the result is checked, so a null list
			// still updates the time but leaves busy set.
			lastSyncTime = Calendar.getInstance().getTimeInMillis();
			AppPreferences.setFavoriteSync(
				this, UserCenterHelper.getUid(CollectionProductListActivity.this), lastSyncTime
			);

			List<AppIconInfo> apps = new ArrayList<AppIconInfo>();
			CollectionList itemsArrayList = (CollectionList) resultList;
			if (itemsArrayList != null && itemsArrayList.products != null)
			{
				for (CollectionProductItem product : itemsArrayList.products)
				{
					AppIconInfo appInfo = new AppIconInfo();
					appInfo.id = product.productId;
					appInfo.packageName = product.iconUrl;
					apps.add(appInfo.applyIconSize(getResources()));
				}
				for (CollectionProductItem product : itemsArrayList.products)
				{
					// Every fetched product is written to the local cache, so LoadItemsTask shows
					// it on the next start.
					MarketCacheStore.saveCollectionItem(this, product);
				}

				// The selections are cleared because they hold objects from the old list, which
				// the fetched list replaces.
				items.clear();
				items = itemsArrayList.products;
                selectedItems.clear();
                downloadableItems.clear();
				AppLog.logTimestamped("market", "CollectionProductListActivity clientDidGetCollectionProducts>>>>>>>>>>");
                if(null != items) {
					for (CollectionProductItem item : items) {
						AppLog.logTimestamped("market", "loaded data :" + item.toString());
					}
                }
				AppLog.logTimestamped("market", "<<<<<<<<<<");

	            showSyncHint();
	            refreshListView();
	            // Re-enables the right button, which a failed opCode 56 request disables.
	            rightButton.setEnabled(true);
				busy = false;
			}
		}
	}

	private void handleSyncResult(Object resultList, int opCode)
	{
		AppLog.logTimestamped("market", "CollectionProductListActivity clientGetResultList>>>>>>>>>>");
		AppLog.logTimestamped("market", "opCode = " + opCode);
		ArrayList<ActionResponseInfo> resultInfos = (ArrayList<ActionResponseInfo>) resultList;

		// Entries with status 1 are failures whose rows are kept; every other id is removed from
		// the cache and from items. Success needs a non-empty answer with no failure; for example,
		// 3 entries with one failure remove two rows and show the failure toast.
		if (batchDeleting)
		{
			boolean status;
			selectedItems.clear();
			downloadableItems.clear();
			if (resultInfos.size() > 0) {
				status = true;
				List<Long> changedProducts = new ArrayList<Long>();
				for (ActionResponseInfo resultInfo : resultInfos) {
					AppLog.logTimestamped("market", "clientGetResultList : " + resultInfo.toString());

					// status 1 marks a failed entry
					if (resultInfo.status == 1) {
						status = false;
						continue;
					}
					changedProducts.add(resultInfo.productId);
					MarketCacheStore.deleteCollectionItem(this, resultInfo.productId);
				}
				if (changedProducts.size() > 0) {
					List<CollectionProductItem> changedItems = new ArrayList<CollectionProductItem>();
					// Matches are collected first and removed in a second loop, because removing
					// from items while iterating over it would throw
					// ConcurrentModificationException.
					for (CollectionProductItem localItem : items) {
						if (changedProducts.contains(localItem.productId)) {
							changedItems.add(localItem);
						}
					}

					for (CollectionProductItem changedItem : changedItems) {
						items.remove(changedItem);
					}
				}
			}
			else
			{
				status = false;
			}
			
			removeDialog(DLG_DELETE_SINGLE);
			refreshListView();
			if (status)
			{
				headerArea.setDisplayedChild(resultIndex);
				refreshResult.setText(R.string.info_syn_collection_list);
				Toast.makeText(this, getString(R.string.batch_clear_success), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(this, getString(R.string.batch_clear_fail), Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			boolean status;
			if (resultInfos.size() > 0)
			{
				status = true;
				for (ActionResponseInfo resultInfo : resultInfos)
				{
					AppLog.logTimestamped("market", "clientGetResultList : " + resultInfo.toString());
					if (resultInfo.status == 1)
					{
						status = false;
					}
				}
				AppLog.logTimestamped("market", "<<<<<<<<<<");
			}
			else
			{
				status = false;
			}

			// On success the whole list is fetched again from offset 0; any status 1 entry or an
			// empty answer shows the failure header.
			if (status)
			{
				reloadFromStart();
			}
			else
			{
				showSyncFailure();
			}
		}
		// Both flags are reset on every path, so a new sync or delete can start.
		batchDeleting = false;
		busy = false;
	}

	private void handleDownloadResult(Object resultList, int opCode)
	{
		// Answers are matched to downloadableItems by product id; ids not in the map are ignored,
		// and entries with status 3 or 4 are skipped.
		HashMap<Long, CollectionProductItem> selectedMap = new HashMap<Long, CollectionProductItem>();
		for (CollectionProductItem item : downloadableItems)
		{
			selectedMap.put(item.productId, item);
		}
		List<DownloadStatusInfo> urlInfos = (List<DownloadStatusInfo>) resultList;
		int started = 0;
		for (DownloadStatusInfo urlInfo : urlInfos)
		{
			CollectionProductItem item = selectedMap.get(urlInfo.productId);
			if (item != null)
			{
				if (urlInfo.status == 3)
				{
					continue;
				}
				if (urlInfo.status == 4)
				{
					continue;
				}
				// The old download record is removed before the new download starts.
				MarketCacheStore.removeDownload(this, urlInfo.productId);
				String url = urlInfo.fileUrl;
				if (urlInfo.type == 1 && item.resourceType == 9)
				{
					// Type 1 together with resourceType 9 starts the download with a null URL.
					url = null;
				}
				TransInformation information = StatisLogger
						.newDefaultTransInformation(this, getIntent())
						.setCategoryId("" + item.categoryId);
				StatisConfiguration.StatisConfigurationBuilder builder = new StatisConfiguration.StatisConfigurationBuilder()
						.setCategory(StatisticsHolder.StatisChannel.category);
				StatisConfiguration configuration = builder.setName("download")
						.setOptObj("" + urlInfo.productId)
						.setTransInfo(information)
						.build();
				DownloadService.startDownload(getApplicationContext(), urlInfo.productId, "", 0, 0, -1,
						url, urlInfo.remark, item.name, "", item.iconUrl, item.iconMd5,
						item.packageName, urlInfo.versionCode, urlInfo.type, urlInfo.status,
						urlInfo.key, urlInfo.subUrl, item.fileSize, -1, -1, -1, 0.0, "", "",
						item.topCategoryId, getPathNodesString(), item.headerMd5, item.categoryId, configuration);
				started++;
			}
		}
		removeDialog(DLG_BATCH_SUBMIT);
		// The started count reaches DLG_BATCH_START through the args bundle under the key "SIZE".
		Bundle bundle = new Bundle();
		bundle.putInt("SIZE", started);
		showDialog(DLG_BATCH_START, bundle);
		selectedItems.clear();
		downloadableItems.clear();
		updateButtonStates();
		super.clientDidGetResultObject(urlInfos, opCode);
	}

	/**
	 * Resets paging, requests the first page and shows the in-progress header until the result
	 * arrives.
	 */
	private void reloadFromStart()
	{
		StatsReporter.recordStatsAsync(getBaseContext(), 15004);
		offset = 0;
		adapter.notifyDataSetChanged();
		requestSyncList();
		headerArea.setDisplayedChild(headerIndex);
	}

	private void showSyncFailure()
	{
		headerArea.setDisplayedChild(resultIndex);
		dataArea.setDisplayedChild(listIndex);
		// The failure text depends on whether any network is available at the moment of failure.
		if (NetworkUtils.isNetworkAvailable(this))
			refreshResult.setText(R.string.info_syn_fail);
		else
			refreshResult.setText(R.string.info_syn_fail_nonetwork);
		updateSyncTimeText();
	}

	private void showSyncHint()
	{
		headerArea.setDisplayedChild(resultIndex);
		dataArea.setDisplayedChild(listIndex);
		refreshResult.setText(R.string.info_syn_collection_list);
		updateSyncTimeText();
	}

	private void showNetworkError()
	{
		headerArea.setDisplayedChild(resultIndex);
		dataArea.setDisplayedChild(listIndex);
		if (NetworkUtils.isNetworkAvailable(this))
			refreshResult.setText(R.string.info_syn_fail);
		else
			refreshResult.setText(R.string.info_syn_fail_nonetwork);
		updateSyncTimeText();
	}

	private void updateSyncTimeText()
	{
		if (lastSyncTime > 0){
			Calendar date = Calendar.getInstance();
			date.setTimeInMillis(lastSyncTime);
			CharSequence time = DateFormat.format("kk:mm:ss",date);
			// Calendar.MONTH counts from 0, so 1 is added to give months 1 to 12.
			refreshTime.setText(getString(R.string.info_last_syn_time, date.get(Calendar.MONTH)+1, date.get(Calendar.DATE),time));
		}
		else
			refreshTime.setText(R.string.info_no_sync);
	}

	@Override
	public void clientDidFailWithError(int opCode, int status, String desc, GenericRecord common)
	{
		AppLog.logTimestamped("market", "CollectionProductListActivity clientDidFailWithError>>>>>>>>>>");
		AppLog.logTimestamped("market", "opCode = " + opCode);
		AppLog.logTimestamped("market", "statusCode = " + status);
		AppLog.logTimestamped("market", "logon status = " + UserCenterHelper.isLoggedIn(getApplicationContext()));
		AppLog.logTimestamped("market", "network status = " + NetworkUtils.isNetworkAvailable(this));
		AppLog.logTimestamped("market", "<<<<<<<<<<");

		// While logged out no failure is handled and super is not called either.
		if(syncState != SYNC_STATE_UNLOGGEDIN)
		{
			switch (opCode) {
				// Only the sync and list failures clear busy; the download status and cancel
				// failures only close their progress dialog and show a toast.
				case 68:
					removeDialog(DLG_DELETE_SINGLE);
					showSyncFailure();
					busy = false;
					break;
				case 56:
					selectedItems.clear();
					downloadableItems.clear();
					showNetworkError();
					// Keeps batch download disabled until a list fetch succeeds and re-enables it.
					rightButton.setEnabled(false);
					busy = false;
					break;
				case 48:
					removeDialog(DLG_BATCH_SUBMIT);
					Toast.makeText(getApplicationContext(),
							R.string.download_failed, Toast.LENGTH_SHORT).show();
					break;
				case 53:
					removeDialog(DLG_DELETE_SINGLE);
					Toast.makeText(getApplicationContext(),
							R.string.toast_info_cancel_fail, Toast.LENGTH_SHORT).show();
					break;
			}
			super.clientDidFailWithError(opCode, status, desc, common);
		}
	}

	protected void onItemTapped(int position)
	{
		// The position is used as a direct index into items.
		final CollectionProductItem itemClicked = items.get(position);
		itemClicked.handleFitAction(CollectionProductListActivity.this,
				new CollectionProductProcessor(this, itemClicked, position)
		);
	}

  	@Override
	public String getTabId(int subTabId)
	{
		return "14010";
	}

	@Override
	public String getPathNodesString()
	{
		return MarketUtils.joinWithDash(getIncomingPathNodes(), "WDSC");
	}

	protected int getIntentFrom()
	{
		return 1024;
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args)
	{
		// Dialogs are built here once per id and cached by the activity until removeDialog is
		// called.
		Dialog dialog = null;
		final Activity activity = getRootActivity();

		switch (id)
		{
			case DLG_PROGRESS:
				dialog = DialogHelper.createProgressDialog(activity, id,
					getString(R.string.querying), false, null
				);
				break;
			case DLG_PLAYER_PROGRESS:
				dialog = DialogHelper.createProgressDialog(activity, id,
						getString(R.string.msg_ringtone_play_connect), true,
						new CollectionVolumeListener(this));
				break;
			case DLG_BATCH_DOWNLOAD:
				// Type-4 items add fileSize as bytes and every other type as kilobytes; for
				// example, 500000 plus 2048 gives 500000 + 2097152 = 2597152 bytes.
				long size = 0;
				for (CollectionProductItem item : downloadableItems)
				{
					if (item.itemType == 4)
					{
						size += item.fileSize;
					}
					else
					{
						size += item.fileSize * 1024L;
					}
				}
				View view = View.inflate(this, R.layout.dialog_batch_download_confirm, null);
				TextView numView = (TextView) view.findViewById(R.id.num);
				numView.setText(selectedItems.size()
						+ getString(R.string.dialog_batch_download_confirm_software_unit));
				TextView sizeView = (TextView) view.findViewById(R.id.size);
				sizeView.setText(MarketUtils.formatFileSize(size));
				dialog = new AlertDialog.Builder(activity)
					.setView(view)
					.setPositiveButton(R.string.batch_download_confirm_button,
							new CollectionProductDownloadListener(CollectionProductListActivity.this))
					.setNegativeButton(R.string.cancel, null)
					.setOnKeyListener(new SearchKeyBlockListener())
					.create();
				break;
			case DLG_BATCH_START:
				// Reads the count placed in the bundle by handleDownloadResult; 0 when the key is
				// missing.
				int batchSize = args.getInt("SIZE", 0);
				dialog = new AlertDialog.Builder(activity).setMessage(
						getString(R.string.batch_download_start, batchSize))
						.setPositiveButton(R.string.batch_download_start_button,
								new CollectionProductManagerListener(
										CollectionProductListActivity.this)).setNegativeButton(R.string.cancel, null)
						.setOnKeyListener(new SearchKeyBlockListener()).create();
				break;
			case DLG_BATCH_SUBMIT:
				dialog = DialogHelper.createProgressDialog(activity, id,
						getString(R.string.hint_submiting_status), false, null);
				break;
			case DLG_DELETE_SINGLE:
				dialog = DialogHelper.createProgressDialog(activity, id,
						getString(R.string.detail_label_canceling), false, null);
				break;
			case DLG_DEL_COLLECTION:
				dialog = new AlertDialog.Builder(activity)
					.setMessage(R.string.dialog_delete_collection)
					.setPositiveButton(R.string.ok, new CollectionProductDeleteListener(
						CollectionProductListActivity.this)
					)
					.setNegativeButton(R.string.cancel, null)
					.setOnKeyListener(new SearchKeyBlockListener()).create();
				break;
			case DLG_LOGIN:
				dialog = new AlertDialog.Builder(activity)
					.setMessage(R.string.dialog_delete_collection)
					.setPositiveButton(R.string.ok, new CollectionProductConfirmDeleteListener(this))
					.setNegativeButton(R.string.cancel, null)
					.setOnKeyListener(new SearchKeyBlockListener()).create();
				break;
			case DLG_WARNING_LOGIN:
				dialog = DialogHelper.createDownloadDialog(activity, id,
						getString(R.string.dialog_title_syn_collection_list),
						getString(R.string.dialog_content_syn_collection_list),
						getString(R.string.dialog_ok_syn_collection_list),
						getString(R.string.dialog_cancel_syn_collection_list),
						this);
				break;
			default:
				dialog = super.onCreateDialog(id, args);
				break;
		}

		return dialog;
	}

	@Override
	public void clientGetResult(int status, String id, int opCode)
	{
		removeDialog(DLG_DELETE_SINGLE);
		// A non-numeric id makes parseLong throw NumberFormatException.
		long productId = Long.parseLong(id);

        // Status 0 means the single removal succeeded; the row then leaves items, both selection
        // lists and the cache. When no row matches, the removals do nothing and only the list
        // refresh and toast run.
        if (status == 0)
        {
	        CollectionProductItem itemToRemove = null;
	        for (CollectionProductItem item : items)
	        {
	        	if (item.productId == productId)
				{
					itemToRemove = item;
					break;
				}
	        }
	        items.remove(itemToRemove);
	        if (selectedItems.contains(itemToRemove))
	        {
		        selectedItems.remove(itemToRemove);
	        }
	        if (downloadableItems.contains(itemToRemove))
	        {
		        downloadableItems.remove(itemToRemove);
	        }
	        if (itemToRemove != null)
	        {
				MarketCacheStore.deleteCollectionItem(this, itemToRemove.productId);
			}
	        refreshListView();
	        Toast.makeText(getApplicationContext(), R.string.toast_info_cancel_success, Toast.LENGTH_SHORT).show();
        } 
        else 
        {
        	Toast.makeText(getApplicationContext(), R.string.toast_info_cancel_fail, Toast.LENGTH_SHORT).show();
        }

		super.clientGetResult(status, id, opCode);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		onItemTapped(position);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		// Checking selects every row and marks as downloadable only those that can be downloaded
		// and are not installed; unchecking clears both lists.
		if (isChecked) 
		{
			StatsReporter.recordStatsAsync(getBaseContext(), 15001);
			selectedItems.clear();
			downloadableItems.clear();
			for (CollectionProductItem item : items) 
        	{
				selectedItems.add(item);
				if (MarketUtils.isDownloadable(this, item)
						&& !installedProducts.containsKey(item.productId)
						&& !InstalledPackages.containsPackage(item.packageName))
				{
					downloadableItems.add(item);
				}
        	}
        } 
		else 
		{
			selectedItems.clear();
			downloadableItems.clear();
        }
		refreshListView();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			{
				isScrolling = false;
				if (refreshPending)
				{
					handler.sendEmptyMessage(MSG_LOAD_MORE);
				}

				prefetchVisibleItems();
				break;
			}

			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			{
				isScrolling = true;
				break;
			}

			// A fling that already reaches the last row is handled like the end of a scroll.
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			{
				isScrolling = true;
				int totalItemCount = listView.getAdapter().getCount();
				if (view.getLastVisiblePosition() >= totalItemCount - 1)
				{
					isScrolling = false;
					if (refreshPending)
					{
						handler.sendEmptyMessage(MSG_LOAD_MORE);
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Stops a running preview when the phone state changes or an outgoing call begins.
	 */
	public class PhoneBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (player != null && player.isPlaying())
			{
				stopPlayback();
			}
		}
	}

	private void registerPhoneReceiver()
	{
		phoneReceiver = new PhoneBroadcastReceiver();
		IntentFilter phoneFilter = new IntentFilter();
		phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		registerReceiver(phoneReceiver, phoneFilter);
	}

	private void unregisterPhoneReceiver()
	{
		if (phoneReceiver != null)
		{
			unregisterReceiver(phoneReceiver);
		}
	}

	@Override
	public void onDestroy(){
		// Unregisters exactly the receivers registered in registerReceivers; the timer is
		// cancelled so its thread ends.
		unregisterReceiver(listChangeReceiver);
		unregisterReceiver(downloadStartReceiver);
		
		unregisterPhoneReceiver();
		if (timer != null)
		{
			timer.cancel();
		}
		// Cleared first so a redraw still queued does not touch the released player.
		playingItem = null;
		player.release();
		super.onDestroy();
	}

	/**
	 * True while a sync or delete is outstanding; the left button refuses removal while it is set.
	 */
	private boolean busy = false;

	/**
	 * Set by onWarningDialogOK just before login and reset on every onResume, so the automatic
	 * sync runs only on the first resume after login.
	 */
	private boolean syncOnResume = false;

	@Override
	public void onResume()
	{
		// A fresh login runs the same sync path as the refresh area, but only when the login was
		// started from the warning dialog. A logout resets the header to the idle text.
		if (syncState == SYNC_STATE_UNLOGGEDIN && UserCenterHelper.isLoggedIn(getApplicationContext()))
		{
			syncState = SYNC_STATE_LOGGEDIN;
			if (syncOnResume)
			{
				Context context = getBaseContext();
				StatisLogger.reportEventWithInfo(context,
						"click_collection_sync",
						StatisLogger
								.newDefaultTransInformation(this, getIntent()));
				syncItems = MarketCacheStore.loadRecords(CollectionProductListActivity.this,
						String.valueOf(UserCenterHelper.fetchUserId(getApplicationContext())));
				if (syncItems.size() > 0)
				{
					startDataSync();
				}
				else
				{
					reloadFromStart();
				}
			}
		}
		else if (syncState != SYNC_STATE_UNLOGGEDIN && !UserCenterHelper.isLoggedIn(getApplicationContext()))
		{
			syncState = SYNC_STATE_UNLOGGEDIN;
			headerArea.setDisplayedChild(resultIndex);
			refreshResult.setText(R.string.info_syn_collection_list);
			updateSyncTimeText();
		}
		syncOnResume = false;
		int bottomButtonBackground = LayoutResources.getShortcutButtonBackground(this);
		findViewById(R.id.foot_bar).setBackgroundResource(bottomButtonBackground);

		super.onResume();
	}

	@Override
	public void onPause() {
		// Stops the preview only while the screen is on, so turning the screen off keeps it
		// playing; any exception is caught and printed.
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		try {
			if (powerManager.isScreenOn()) {
				stopPlayback();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onPause();
	}

	private ViewAnimator headerArea;

	@Override
	public void onWarningDialogCancel(int mode) {
	}

	@Override
	public void onWarningDialogOK(int mode){
		switch (mode) {
			// Only the login warning is handled; the flag makes the next onResume start a sync
			// once login has succeeded.
			case DLG_WARNING_LOGIN:
				syncOnResume = true;
				UserCenterHelper.login(this);
				break;
		}
	}

	/**
	 * Bound in bindViews; its click starts shareCollection.
	 */
	protected Button saveAllButton;

}
