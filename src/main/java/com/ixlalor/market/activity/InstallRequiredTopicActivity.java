/*
 * Shows a full-screen list of suggested apps grouped into categories and lets the user download
 * the selected ones in one batch or go on to the main market screen. Creation reads device values
 * from preferences and requests the category list. The result fills the content view, or an empty
 * or error state. Tapping download-all copies the view's selection into the shared products list
 * and filters it. It then sends a status request for the remaining products, and the status
 * replies start one download per product before the screen closes. Progress dialog 1 stays open
 * from submission until the status reply or its failure.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.DownloadStatusInfo;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductGroup;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.StatisticsHolder;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.widget.InstallRequiredView;
import com.ixlalor.market.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Iterator;
import java.util.Map;

public class InstallRequiredTopicActivity extends BaseActivity implements View.OnClickListener {

	private InstallRequiredView contentView;
	private View	retryView;
	private View downloadAllButton;
	private View enterMarketButton;
	private ViewAnimator switcher;
	private LoadingView loadingView;
    /**
     * deviceCode, deviceSerial and deviceRegion are filled by loadDeviceInfo and sent with the
     * product list request.
     */
    private int deviceCode;
    private String deviceSerial;
    private String deviceRegion;
    /**
     * Last non-empty category list received; null until the first successful reply.
     */
    private ArrayList<ProductGroup> categories;
    private LayoutInflater inflater;
    /**
     * Shared buffer of the user's current selection, refilled on each download-all tap and then
     * filtered in place; submission and the download step both read it.
     */
    private ArrayList<ProductItem> products = new ArrayList<ProductItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 15) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_install_required_topic);
        // Order matters: views must exist before the request can show a result, and device values
        // must be loaded before refreshData sends them.
        initViews();
        loadDeviceInfo();
        refreshData();
        StatisLogger.reportEvent(getBaseContext(), "17001");
    }
    
    private void refreshData() {
        requestProductList();
    }

    private void refreshView() {
        contentView.updateView();
    }

    // True once the summed size of the selected products reaches 5120.
    private boolean isLargeDownload() {
        long total = 0;
        // Returns early on the first item that crosses the limit; an empty selection gives false.
        // Example: sizes 3000 then 2500 reach 5500 on the second item, so the result is true.
        for (ProductItem productItem : products) {
            total += productItem.size;
            if (total >= 5120L) {
                return true;
            }
        }
        return false;
    }

    final void submitSelected() {
        submitSelectedProducts();
    }

    /**
     * Only products whose extInfo.sortIndex is 1 or 3 go into the request. Each one adds its id to
     * one comma-joined string and its 1-based position within each category that holds it to a
     * second one. Example: ids 11 and 12 at first and third place give "11,12" and "1,3". If
     * building throws, the strings keep whatever was assigned before the throw, and the request is
     * still sent.
     */
    private void submitSelectedProducts() {
        showDialog(1);
        String tBatchProductIds = "";
        String tPos = "";
        try {
            StringBuffer buffer = new StringBuffer();
            StringBuffer bufferPos = new StringBuffer();
            for (int i=0;i<products.size();i++) {
                final ProductItem productItem = products.get(i);
                if(productItem.extInfo.sortIndex == 1 || productItem.extInfo.sortIndex == 3){
                    buffer.append(productItem.productId).append(",");
                    for(ProductGroup category : categories){
                        if(category.products.contains(productItem)){
                            bufferPos.append(category.products.indexOf(productItem) + 1);
                        }
                    }
                    bufferPos.append(",");
                }
            }
            tBatchProductIds = buffer.toString();
            if (tBatchProductIds.endsWith(",")) {
                tBatchProductIds = tBatchProductIds.substring(0, tBatchProductIds.length() - 1);
            }
            tPos = bufferPos.toString();
            if(tPos.endsWith(",")){
                tPos = tPos.substring(0, tPos.length() - 1);
            }
        } catch (Exception e) {
            //do nothing
        }
        StatsReporter.recordStatsAsync(getBaseContext(), 15101);
        RequestSender.sendDownloadStatusList(this,getApplicationContext(),
                tBatchProductIds,
                UserCenterHelper.fetchUserId(getApplicationContext()),
                NetworkUtils.getAppChannel(getApplicationContext()),
                1050,tPos);
    }
	
    /**
     * Returns the position the content view recorded for this product id, or -1 when the id is not
     * in its map; the value is only used for download statistics.
     */
    private int getSelectedPosition(long id) {
        Map<Long,Integer> positionMap = contentView.getSelectedAppPosition();
        if (positionMap.containsKey(id)) {
            return positionMap.get(id);
        }
        return -1;
    }

    /**
     * Handles the result of request 1050. The result is cast to a list of DownloadStatusInfo and matched
     * to the selected products by productId.
     */
    private void downloadProducts(Object result,int requestCode) {
        // Removing each id from this map as its status arrives means a repeated status entry for
        // the same product is ignored.
        HashMap<Long, ProductItem> selectedProductsMap = new HashMap<Long, ProductItem>();
        HashMap<Long,AppDownloadItem> appDowloadMap = DownloadActions.mapAppsById(MarketCacheStore.getUpgradeList(this.getApplicationContext()));
        for (ProductItem productItem : products) {
            selectedProductsMap.put(productItem.productId, productItem);
        }
        int downloadCount = 0;
        List<DownloadStatusInfo> downloadInfos = (List<DownloadStatusInfo>)result;
        for (DownloadStatusInfo info : downloadInfos) {
            ProductItem productItem = selectedProductsMap.remove(info.productId);
            if (productItem != null) {
                // Statuses 3 and 4 start no download and are not counted.
                if (info.status == 3) {
                } else if (info.status == 4) {
                   
                } else {
                    // A stored download record is cleared first unless the product is in the
                    // cached upgrade list.
                    if(!appDowloadMap.containsKey(info.productId)){
                        MarketCacheStore.removeDownload(InstallRequiredTopicActivity.this, info.productId);
                    }
                    String trackUrl = info.fileUrl;
					// For type 1 no file URL is passed to the download service.
					if(info.type == 1){
						trackUrl = null;
					}
                    TransInformation config = StatisLogger.newDefaultTransInformation(InstallRequiredTopicActivity.this,getIntent()).
                            setCategoryId(productItem.categoryId + "").
                            setPosition(getSelectedPosition(info.productId) + "");
                    StatisConfiguration.StatisConfigurationBuilder builder = new StatisConfiguration.StatisConfigurationBuilder().
                            setCategory(StatisticsHolder.statisChannel.category).
                            setName("download").
                            setOptObj(info.productId + "").
                            setTransInfo(config);

                    DownloadService.startDownload(getApplicationContext(), productItem.productId,
                            productItem.cpdJson, productItem.cpdId, productItem.cpdPositionId, -1,
                            trackUrl, info.remark, productItem.name, "",
                            productItem.iconUrl, productItem.iconMd5,
                            productItem.packageName, info.versionCode, info.type, info.status,
                            info.key, info.subUrl,
                            productItem.fileSize,
                            1050, 
                            -1, 
                            -1, productItem.topCategoryId, getPathNodesString(),
                            productItem.headerMd5, productItem.categoryId, builder.build());
                    downloadCount++;
                }
            }
        }
        removeDialog(1);
        Bundle data = new Bundle();
        data.putInt("SIZE", downloadCount);
        // Marking the screen as shown and closing it happens however many downloads started,
        // including none.
        AppPreferences.setInstallRequireShow(getBaseContext(), false);
        finish();
	}
    
	private void initViews() {
        switcher = (ViewAnimator) findViewById(R.id.va_center_area);
        loadingView = (LoadingView)findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);
        contentView = (InstallRequiredView) findViewById(R.id.content);
        contentView.setIntent(getIntent());

        inflater = LayoutInflater.from(this);
        // The retry row gets its own click listener object rather than this activity.
        retryView = inflater.inflate(R.layout.list_item_retry, null, false);
        retryView.setOnClickListener(new InstallTopicClickListener(this));
        downloadAllButton = (Button) findViewById(R.id.btn_all_download);
        downloadAllButton.setOnClickListener(this);
        enterMarketButton = findViewById(R.id.btn_enter_market);
        enterMarketButton.setOnClickListener(this);
	}
	
    private void loadDeviceInfo() {
        deviceSerial = AppPreferences.getScreenSize(this);
        deviceCode = AppPreferences.getOsVersion(this);
        deviceRegion = AppPreferences.getMobileName(this);
    }

    private void showProducts() {
        contentView.setData(categories);
        refreshView();
        showContent();
    }

    public void showError(String error) {
        loadingView.setErrorView(error);
        switcher.setDisplayedChild(0);
    }

    /**
     * Code 48 is the batch status request: the progress dialog opened by submission is dismissed
     * and a failure toast shown. Code 58 replaces the loading view with an error. A status of
     * Integer.MAX_VALUE shows the given message as is, and any other status shows a fixed text.
     * The base class still handles every code afterwards.
     */
    @Override
    public void clientDidFailWithError(int responseCode, int statusCode, String message, GenericRecord errorRecord) {
        switch (responseCode) {
            case 48:
                removeDialog(1);
                Toast.makeText(getApplicationContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
                break;
            case 58:
                if(statusCode == Integer.MAX_VALUE){
                    showError(message);
                }else{
                    showError(getString(R.string.warning_get_product_error_1));
                }
                break;
        }
        super.clientDidFailWithError(responseCode, statusCode, message, errorRecord);
    }

    @Override 
    public void clientDidGetResultObject(Object object,int flag) {
        // Flag 48 carries the download status list. Any other flag is treated as the category
        // list. Switcher child 2 is the empty state, and child 1, shown by showProducts, is the
        // list.
        if (48 == flag) {
            downloadProducts(object, flag);
        } else {
            ArrayList<ProductGroup> categories = (ArrayList<ProductGroup>) object;
            AppLog.d("market", "clientDidGetCategories");
            if (categories == null || categories.size() == 0) {
                switcher.setDisplayedChild(2);
            } else {
                this.categories = categories;
                showProducts();
            }
        }
    }

    /**
     * The same id is returned for every request code; requestProductList uses it as the cache key.
     */
    @Override
    public String getTabId(int requestCode) {
        return "17001";
    }

	public void requestProductList() {
		// The cached hash stored for this tab is sent as maxProductIdLimit.
		String maxProductIdLimit = MarketCacheStore.getCacheHash(this, getTabId(0), 0);
		// SystemProperties falls back to "2.2.2" and "3" when the build properties are unset.
		RequestSender.sendInstallationRequired(this, UserCenterHelper.fetchUserId(this), deviceCode, 
				AppConfig.channel, deviceSerial,
				deviceRegion, 
				SystemProperties.get("ro.build.version.release", "2.2.2"), 
				NetworkUtils.getAppChannel(this),
                SystemProperties.get("ro.oppo.theme.version", "3"), 
				maxProductIdLimit);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hint:
			// The hint only retries when the loading view is in its retry state, so a tap during
			// loading does nothing.
			if (loadingView.isNeedRetry()) {
				retry();
			}
			break;
		case R.id.btn_all_download:
		    // The view writes the current selection into the shared products list, which is then
		    // checked and filtered below.
		    contentView.getSelectedProduct(products);
			StatsReporter.recordStatsAsync(getBaseContext(), 16216);
			StatsReporter.recordStatsText("19052",products.size() + "");
			if(products.size() <= 0){
				Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.toast_batch_install_no_selected), Toast.LENGTH_SHORT).show();
				break;
			}
			// The install position is set to 0 only when it is still unset (-1) and NetworkUtils
			// reports the app as movable.
			if(AppPreferences.getInstallPosition(this) == -1 && NetworkUtils.isAppMovable(this)){
				AppPreferences.setInstallPosition(this, 0);
			}
			// Filtering and submission run only after the category list has loaded; otherwise the
			// tap ends here.
			if(categories != null){
                StringBuffer productNameBuffer = new StringBuffer();
                int count = 0;
                // Drop products that cannot be installed; those the screen does not support are named in a toast.
                for (Iterator<ProductItem> iterator = products.iterator(); iterator.hasNext();) {
                    ProductItem item = iterator.next();
                    // A downloadable item is dropped when it already has a download record with an
                    // empty local file path. Items that are not downloadable are always dropped.
                    if (MarketUtils.isDownloadable(this,item)) {
                        DownloadInfo info = DownloadActions.getDownloadInfoByItem(item, null);
                        if (info != null) {
                            if (TextUtils.isEmpty(info.localFilePath)) {
                                iterator.remove();
                            }
                        }
                    } else {
                        if (!MarketUtils.isDownloadAvailable(item)) {
                            productNameBuffer.append(item.appName).append(",");
                            count++;
                        }
                        iterator.remove();
                    }
                }
                String tip = productNameBuffer.toString();
                if (!TextUtils.isEmpty(tip)) {
                    String hint = getString(R.string.screen_no_support_text,
                            (tip.endsWith(",") ? tip.substring(0,tip.length() - 1) : tip), count);
                    Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
                }
                // If filtering left nothing, the screen is marked as shown and closed without
                // sending any request.
                if (products.size() == 0) {
                    AppPreferences.setInstallRequireShow(getBaseContext(), false);
                    finish();
                    break;
                }

				// On Wi-Fi the batch goes straight out. Otherwise only a selection that
				// isLargeDownload flags needs confirmation through the size dialog and its
				// listener.
				if(NetworkUtils.isWifiConnected(this)){
					StatisLogger.reportEventWithInfo(getApplicationContext(), "click_install_required_wifi_all", StatisLogger.newDefaultTransInformation(this,getIntent()));
					submitSelected();
				}else{
				    if(isLargeDownload()){
				        StatisLogger.reportEventWithInfo(getApplicationContext(), "click_install_required_no_wifi_all", StatisLogger.newDefaultTransInformation(this,getIntent()));
				        DialogHelper.showSizeOutOfRangeDialog(this,new InstallNoWifiDialogListener(this));
				    } else {
	                    StatisLogger.reportEventWithInfo(getApplicationContext(), "click_install_required_no_wifi_all", StatisLogger.newDefaultTransInformation(this,getIntent()));
	                    submitSelected();
				    }
				}
			}
			break;
		case R.id.btn_enter_market:
		    StatisLogger.reportEventWithInfo(getApplicationContext(), "click_install_required_jump_market", StatisLogger.newDefaultTransInformation(this,getIntent()));
			StatsReporter.recordStatsAsync(getApplicationContext(), 16212);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing main menu instance in the task. The extra
			// marks this screen as the entry point.
			Intent intent = new Intent(this, MainMenuActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("extra.key.from.where", 1);

			startActivity(intent);
			// extInfo.bitmap is cleared on every listed item before the screen closes.
			if (categories != null && categories.size() > 0) {
				for (ProductGroup tempProductGroup:categories) {
					if (tempProductGroup != null && tempProductGroup.products != null) {
						ArrayList<ProductItem> productItems = tempProductGroup.products;
						for (ProductItem tempProductItem:productItems) {
							if (tempProductItem != null) {
								if (tempProductItem.extInfo != null) {
									tempProductItem.extInfo.bitmap = null;
								}
							}
						}
					}
				}
			}
			finish();
			break;
		default:
			break;
		}
	}

    /**
     * The loading view is reset before the list request is sent again.
     */
    protected void retry() {
        showLoading();
        refreshData();
    }

    public void showContent() {
        switcher.setDisplayedChild(1);
    }

    public void showLoading() {
        loadingView.initLoadingView();
        switcher.setDisplayedChild(0);
    }

    /**
     * Dialog 1 is the submission progress dialog, built on the root activity. Other ids go to the
     * base class.
     */
    @Override
    public android.app.Dialog onCreateDialog(int id, android.os.Bundle args) {
        final Activity host = this.getRootActivity();
        Dialog retDialog = null;
        switch (id) {
            case 1:
                String content = getString(R.string.hint_submiting_status);
                retDialog = DialogHelper.createProgressDialog(host, id, content, false, null);
                break;
            default:
                retDialog = super.onCreateDialog(id,args);
                break;
        }
        return retDialog;
    }
    
    @Override
    public void onDestroy() {
        // The content view is notified before the base class in each lifecycle callback.
        contentView.onDestroy();
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        contentView.onPause();
        super.onPause();
    }
    
    @Override
    public void onResume() {
        contentView.onResume();
        super.onResume();
    }
    
    @Override
    protected void navigateBack() {
        // Going back reports the same event as the enter-market button before the base class
        // handles it.
        TransInformation config = StatisLogger.newDefaultTransInformation(InstallRequiredTopicActivity.this,getIntent());
        StatisLogger.reportEventWithInfo(getApplicationContext(),"click_install_required_jump_market", config);
        super.navigateBack();
    }
}
