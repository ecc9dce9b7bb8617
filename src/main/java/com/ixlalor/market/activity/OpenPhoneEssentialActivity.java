/*
 * Shows a single screen of five topics with two apps each, fetched in one request and bound into a
 * fixed grid of ApplicationDoubleLine cells. onCreate wires the cells, puts up a full-screen
 * loading view and sends the request. The result callback then either binds the products and fades
 * the loading view out, or shows a no-data or error page that has a button back to
 * MainMenuActivity. A product whose extra field is 1 counts as on screen, which lets
 * onProductInstalled swap an installed app for the next unshown one in its topic. An
 * ExposureChecker stays registered for the activity's lifetime but is started in onResume and
 * stopped in onPause.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureChecker;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.cpd.exposure.PageExposureEntry;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.common.StatusBarUtil;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.view.loadview.LoadViewContract;
import com.ixlalor.market.view.loadview.PageLoadViewImp;
import com.ixlalor.market.widget.ApplicationDoubleLine;
import com.ixlalor.market.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.Map;

public class OpenPhoneEssentialActivity extends BaseActivity 
	implements View.OnClickListener, StatusChangeListener{

	/**
	 * The grid is five topic rows by two cells; initViews and onDestroy repeat the same 5 and 2 in
	 * their loops.
	 */
	final int topicCount = 5;
	final int columnCount = 2;
	/**
	 * Cells startIndex to endIndex are 1-based and are filled per topic: with 1 and two columns,
	 * endIndex is 1 + 2 - 1 = 2, so list items 0 and 1 go into cells 0 and 1.
	 */
	final int startIndex = 1;
	final int endIndex = startIndex + columnCount - 1;
	
	
	int currentIndex = 0;
	Context context = null;

	/**
	 * Maps each topic key to its product list, taken from the request result; it stays null until
	 * clientDidGetResultObject runs, and bindTopicProducts and onProductInstalled change its lists
	 * in place.
	 */
	Map<String, ArrayList<ProductItem>> topicItems = null;
	
	/**
	 * Filled in initViews from the layout; the row is the topic index from indexOfTopic and the
	 * column is the cell.
	 */
	ApplicationDoubleLine[][] topicViews = new ApplicationDoubleLine[topicCount][columnCount];
	
	/**
	 * Created in onCreate before loadData, so it already exists when the result callback posts the
	 * scroll.
	 */
	Handler uiHandler;

	/** Times the installing toast was shown; it is shown at most twice. */
	int installAttempts = 0;
	
	/**
	 * Sent as a string with both main-menu entry reports, in onBackPressed and in onClick.
	 */
	boolean statFlag = false;
	
	boolean hasContent = false;

	ApplicationDoubleLine.AppDownloadListener installedListener = new OpenPhoneDownloadListener(this);

	
	
	protected ExposureCheckable exposureCheckable = new OpenPhoneExposureChecker(this);
	// 39 is the exposure page id of this screen
	ExposureChecker exposureChecker = new ExposureChecker(39, 
			new PageExposureEntry(39, exposureCheckable));
	
	private ObservableScrollView.OnMoveListener moveListener = new OpenPhoneScrollListener(this) ;
	private LoadViewContract.RetryListener retryListener = new OpenPhoneLoadRetryListener(this);

	
	ObservableScrollView scrollView;
	Runnable scrollToTopRunnable = new OpenPhoneScrollToTopRunnable(this);
	Runnable scrollToBottomRunnable = new OpenPhoneScrollToBottomRunnable(this);
	
	PageLoadViewImp loadView = null;
	
	View bottomView = null;
	
	/**
	 * Gives the loading view a bottom-animation listener before switching it to its no-data state;
	 * does nothing if the loading view was never created.
	 */
	private void showNoDataPage(){
		AppLog.logTimestamped("OpenPhone", "show no data page");
		if(loadView != null){
			loadView.setAnimListener(new OpenPhoneBottomAnimListener(this));
			loadView.showNoData();
		}
	}

	/**
	 * bind products to topics
	 */
	private void bindTopicProducts(){
		// Each topic list fills only as many of its two cells as it has items: a one-item list
		// binds cell 0 and leaves cell 1 untouched.
		for(Map.Entry<String, ArrayList<ProductItem>> topicItem : topicItems.entrySet()){
			int i = indexOfTopic(topicItem.getKey());
			ArrayList<ProductItem> items = topicItem.getValue();
			for(int j = startIndex - 1; j <= endIndex - 1; j ++){
				if(items.size() >= j + 1){
					// Marks the item as on screen, so onProductInstalled skips it when choosing a
					// replacement.
					items.get(j).extra = 1;
					topicViews[i][j].setProduct(items.get(j), false, createExposureRecord(i, items.get(j), j));
				}
			}
		}		
	}
	
	/**
	 * Topic rows 0 to 4 map to exposure list ids 40 to 44, and any other index maps to 0; page id
	 * 39 matches the checker's, and the timestamp is the moment of binding.
	 */
	ExposureRecord createExposureRecord(int index, ProductItem product, int position){
		int listId = 0;
		switch (index){
			case 0:
				listId = 40;
				break;
			case 1:
				listId = 41;
				break;
			case 2:
				listId = 42;
				break;
			case 3:
				listId = 43;
				break;
			case 4:
				listId = 44;
				break;
			default:
				break;
		}
		return new ExposureRecord(product, System.currentTimeMillis(), 
				39, listId, position);
	}
	
	private void showErrorPage(int key, String hint){
		AppLog.logTimestamped("OpenPhone", "show error page");
		if(loadView != null){
			// The bottom bar with the main-menu button is inflated once and reused by later error
			// pages.
			if(bottomView == null){
				bottomView = getLayoutInflater().inflate(R.layout.open_phone_bottom, null);
				FrameLayout.LayoutParams bottomParam = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						(int)getResources().getDimension(R.dimen.open_phone_bottom_height), 
						Gravity.BOTTOM);
				bottomView.setLayoutParams(bottomParam);
				bottomView.findViewById(R.id.b_enter_mainmenu).setOnClickListener(this);
			}
			
			// The bar is added only while detached, because addView rejects a child that already
			// has a parent; showLoadingView detaches it again.
			if(bottomView.getParent() == null)
				((FrameLayout)findViewById(android.R.id.content)).addView(bottomView);
			// A key of Integer.MAX_VALUE shows the hint passed in by the failure; any other key
			// shows the fixed product-error text.
			if(key == Integer.MAX_VALUE){
				loadView.showLoadErrorView(hint);
			}else{
				loadView.showLoadErrorView(getString(R.string.warning_get_product_error_1));
			}
		}
	}

	void refreshInstallStatus(long productID){
		for(int i = 0; i < topicCount; i ++){
			for(int j = 0; j < columnCount; j ++){
				// An ID of -1 refreshes all ten cells; any other ID refreshes only the cells
				// showing that product.
				if(-1 == productID || topicViews[i][j].getProductID() == productID){
					topicViews[i][j].updateInstallStatusView();
				}
			}
		}
	}
	
	void onProductInstalled(ProductItem item){
		for(Map.Entry<String, ArrayList<ProductItem>> topicItem : topicItems.entrySet()){
			int i = indexOfTopic(topicItem.getKey());
			ArrayList<ProductItem> items = topicItem.getValue();
			for(int j = startIndex - 1; j <= endIndex - 1; j ++){
				if(topicViews[i][j].getProductID() == item.productId){
					AppLog.logTimestamped("OpenPhone", "find aim product: i = " + i + " - j = " + j);
					AppLog.logTimestamped("OpenPhone", "list size: " + items.size());
					// Only a list longer than two items has a spare to show; with two or fewer,
					// the cell keeps the installed app. Example: in [A, B, C] with A installed,
					// the list becomes [B, C], B is skipped as already shown, and C is posted into
					// A's cell.
					if(items.size() > 2){
						items.remove(item);
						// replace the installed product with the first one not shown yet
						for(ProductItem obj : items){
							AppLog.logTimestamped("OpenPhone", "get product:" + obj.packageName + "/" +
									obj.versionName + "/" + obj.productId + "/" + obj.extra);
							// Items whose extra is null or any value other than Integer 1 count as
							// not yet shown.
							if(obj.extra != null && (Integer)obj.extra == 1){
								continue;
							}
							AppLog.logTimestamped("OpenPhone", "Hit");
							obj.extra = 1;
							// The chosen item is marked before the cell update goes to the UI
							// thread, so a later install cannot pick it again.
							runOnUiThread(new OpenPhoneProductUpdateRunnable(this, i, j, obj));
							break;
						}
					}
				}
			}
			
		}
	}
	
	/**
	 * Maps a result key, ignoring case, to topic row 0 to 4; any other key gives -1.
	 */
	private int indexOfTopic(String key){
		int i = -1;
		if(key.equalsIgnoreCase("OPENPHONE_MUSIC_AND_MOVIE")){
			i = 0;
		}else if(key.equalsIgnoreCase("OPENPHONE_WORK_AND_STUDY")){
			i = 1;
		}else if(key.equalsIgnoreCase("OPENPHONE_LAZY_TIME")){
			i = 2;
		}else if(key.equalsIgnoreCase("OPENPHONE_EAT_AND_PLAY")){
			i = 3;
		}else if(key.equalsIgnoreCase("OPENPHONE_LONELY_DOG")){
			i = 4;
		}
		return i;
	}
	
	final void refreshExposureTimes() {
		for (int i = 0; i < topicCount; i++)
			for (int j = 0; j < columnCount; j++)
				topicViews[i][j].refreshExposureTime();
	}
	
	private void showTopicViews(){		
		findViewById(R.id.rl_topic_1).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_topic_2).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_topic_3).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_topic_4).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_topic_5).setVisibility(View.VISIBLE);		
	}
	
	private void backToMainMenu(){
		Intent intent = new Intent(OpenPhoneEssentialActivity.this, MainMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Inflates the full-screen, transparent loading view once and reuses it afterwards. It adds
	 * the view over the content when detached, and removes the error page's bottom bar so the bar
	 * is hidden while loading.
	 */
	private void showLoadingView(){
		AppLog.logTimestamped("OpenPhone", "show loading hint");
		
		if(loadView == null){
			loadView = (PageLoadViewImp) getLayoutInflater().inflate(R.layout.element_page_load_view, null);
			FrameLayout.LayoutParams loadViewParam = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.MATCH_PARENT, 
					Gravity.CENTER);
			loadView.setLayoutParams(loadViewParam);
			loadView.setBackgroundColor(getResources().getColor(R.color_2.transparent));
			loadView.setOnClickRetryListener(retryListener);
		}
		
		if(loadView.getParent() == null)
			((FrameLayout)findViewById(android.R.id.content)).addView(loadView);
		
		if(bottomView != null && bottomView.getParent() != null){
			((FrameLayout)findViewById(android.R.id.content)).removeView(bottomView);
		}
	}
	
	private void showContentView(){
		
		AppLog.logTimestamped("OpenPhone", "show content view");
		// Fades the loading view from opaque to transparent over 350 ms; fill-after keeps the
		// final state, and the listener is told when the fade ends.
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setAnimationListener(new OpenPhoneAnimEndRemover(this));
		anim.setDuration(350);
		anim.setFillAfter(true);
		if(loadView != null)
			loadView.startAnimation(anim);
	}
	
	@Override
	public void clientDidFailWithError(int requestIndex, int key, String hint, GenericRecord state) {
		showErrorPage(key, hint);
	}

	@Override
	public void clientDidGetResultObject(Object r, int requestIndex) {
		AppLog.logTimestamped("OpenPhone", "get result data");
		
		// The result is taken as a map of topic key to product list; an empty map counts as no
		// data.
		topicItems = (Map<String, ArrayList<ProductItem>>) r;
		if(topicItems.size() > 0){
			hasContent = true;
			bindTopicProducts();
			showContentView();
			showTopicViews();
			AppPreferences.setHasShownOpenPhone(this, true);
			
			AppLog.logTimestamped("OpenPhone", "finish show OpenPhone");
			
			// Scrolls the list to the bottom 800 ms after the content appears.
			uiHandler.postDelayed(scrollToBottomRunnable, 800);
		}else{
			showNoDataPage();
		}
		
		// Reached on both branches, so exposure checking is scheduled even when the no-data page
		// is shown.
		exposureChecker.scheduleDefault();
	}
	

	@Override
	public String getTabId(int requestIndex) {
		// Same id as the event reported in onCreate.
		return "17002";
	}

	public void initViews(){
		findViewById(R.id.b_enter_mainmenu).setOnClickListener(this);
		
		scrollView = (ObservableScrollView) findViewById(R.id.scroll_open_phone);
		scrollView.setOnMoveListener(moveListener);
		scrollView.setOnTouchListener(new OpenPhoneTouchBlocker(this));
		
		topicViews[0][0] = (ApplicationDoubleLine) findViewById(R.id.app_topic_1_1);
		topicViews[0][1] = (ApplicationDoubleLine) findViewById(R.id.app_topic_1_2);
		topicViews[1][0] = (ApplicationDoubleLine) findViewById(R.id.app_topic_2_1);
		topicViews[1][1] = (ApplicationDoubleLine) findViewById(R.id.app_topic_2_2);
		topicViews[2][0] = (ApplicationDoubleLine) findViewById(R.id.app_topic_3_1);
		topicViews[2][1] = (ApplicationDoubleLine) findViewById(R.id.app_topic_3_2);
		topicViews[3][0] = (ApplicationDoubleLine) findViewById(R.id.app_topic_4_1);
		topicViews[3][1] = (ApplicationDoubleLine) findViewById(R.id.app_topic_4_2);
		topicViews[4][0] = (ApplicationDoubleLine) findViewById(R.id.app_topic_5_1);
		topicViews[4][1] = (ApplicationDoubleLine) findViewById(R.id.app_topic_5_2);
		
		for(int i = 0; i < 5; i ++){
			for(int j = 0; j < 2; j ++){
				// Each cell gets a download manager, with this activity passed as both context and
				// listener.
				topicViews[i][j].initDownloadManager(this, 1273, this);
				topicViews[i][j].setInstalledListener(installedListener);
			}
		}
		
	}
	
	@Override
	protected void initStatusBar() {
		StatusBarUtil.applyStatusBarColor(this, getResources().getColor(R.color_2.window_bg_color));
	}
	
	@Override
	public void onBackPressed() {
		// A back press reports entry type 1; the button in onClick reports type 2.
		StatsReporter.reportMainMenuEntry(1, statFlag);
		StatisLogger.reportCategoryClick(
				getApplicationContext(), 
				"click_open_phone_back_enter_mainmenu", 
				null,
				StatisLogger.newDefaultTransInformation(this, getIntent()),
				statFlag + "");
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.b_enter_mainmenu:
				StatsReporter.reportMainMenuEntry(2, statFlag);
				StatisLogger.reportCategoryClick(
						getApplicationContext(), 
						"click_open_phone_enter_mainmenu", 
						null,
						StatisLogger.newDefaultTransInformation(this, getIntent()),
						statFlag + "");
				backToMainMenu();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		StatsReporter.recordStatsAsync(getBaseContext(), 16398);
		StatisLogger.reportEvent(getBaseContext(), "17002");
		
		setContentView(R.layout.activity_open_phone);

		if(Build.VERSION.SDK_INT >= 15){
			adjustForStatusBar();
		}
		// The handler and initViews must both come before loadData: the result posts to uiHandler,
		// and binding writes into topicViews.
		uiHandler = new Handler(getLooper());
		// Registered here and removed in onDestroy; it only checks between start in onResume and
		// stop in onPause.
		ExposureManager.getInstance().addChecker(exposureChecker);
		initViews();
		loadData();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ExposureManager.getInstance().removeChecker(exposureChecker);
		for(int i = 0; i < 5; i ++){
			for(int j = 0; j < 2; j ++){
				// Pairs with initDownloadManager in initViews.
				topicViews[i][j].release();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		exposureChecker.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Exposure times are refreshed before the checker starts again.
		refreshExposureTimes();
		exposureChecker.start();
		// Makes this activity DownloadService's primary listener so onStatusChange gets task
		// updates; refreshInstallStatus(-1) then updates every cell for installs that happened
		// while paused.
		DownloadService.setPrimaryListener(this);
		refreshInstallStatus(-1);
	}

	@Override
	public void onStatusChange(long taskID, int status, String file) {
		// runOnUiThread runs the update at once when already on the main thread and posts it
		// otherwise.
		runOnUiThread(new OpenPhoneDelayedRunnable(this, taskID));
	}
	
	
	public void loadData(){
		// The loading view goes up before the open-phone list request is sent with this activity
		// as its client.
		showLoadingView();
		RequestSender.sendOpenPhoneList(this);
	}
}
