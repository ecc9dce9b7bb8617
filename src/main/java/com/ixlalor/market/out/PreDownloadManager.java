/*
 * Starts and cancels pre-downloads requested from outside the market. startPreDownload reads the
 * request from intent extras and rejects it when it has neither a positive pid nor a package name.
 * Otherwise it copies the fields into a new TransInformation and has a new manager send a
 * product-detail query, whose result goes to that manager's PreDownloadCallback. cancelPreDownload
 * cancels through DownloadService, preferring a pid recorded in
 * PreDownloadHandler.pendingPackages, and notifyPreDownload broadcasts a package name to
 * listeners.
 */
package com.ixlalor.market.out;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;

/**
 * 管理 预下载
 *
 */
public class PreDownloadManager {

	/** 启动预下载 */
	static String startAction = "PreDownloadManager_start";

	/** 取消预下载 */
	private static String cancelAction = "PreDownloadManager_cancel";

	static String TAG = "PreDownloadManager";

	/**
	 * Built per instance around this manager, so each request's result is handled for the manager
	 * that sent it.
	 */
	ResultCallback callback = new PreDownloadCallback(this);

	protected TransInformation information;
	protected int intentFrom;
	protected int mode;
	/**
	 * This is a default only; the constructor always overwrites it.
	 */
	protected String tabId = "0";


	public PreDownloadManager(int intentFrom, int mode, TransInformation information, String tabId) {
		this.intentFrom = intentFrom;
		this.mode = mode;
		this.information=information;
		this.tabId=tabId;
	}

	/**
	 * 由ProductDetail得到一个预下载的ProductItem
	 *
	 * @param context
	 * @param product
	 * @return
	 */
	ProductItem buildProductItem(Context context, ProductDetail product) {
		// Copies the product's fields into a fresh item marked with buttonStatus 1; a null product
		// yields an item holding only what the ProductItem constructor sets.
		ProductItem productItem = new ProductItem();

		if (product != null) {
			productItem.fileSize = product.productId;
			productItem.packageName = product.iconMd5;
			productItem.productId = product.appId;
			productItem.name = product.iconUrl;
			productItem.versionName = product.versionName;
			productItem.payCategory = product.payCategory;
			productItem.summary = product.summary;
			productItem.price = product.price;
			productItem.adapterType = product.adapterType;
			productItem.label = product.label;
			productItem.md5 = product.md5;
			productItem.source = product.source;
			productItem.iconUrl = product.iconUrl;
			productItem.versionCode = product.versionCode;
			productItem.grade = product.grade;
			// Formats the download count through the detail_download_count string resource, which
			// is why a Context is needed.
			productItem.downloadCountText = context.getString(R.string.detail_download_count,
					product.downloadCount);
			productItem.category = product.category;
			productItem.marks = product.marks;
			productItem.fileUrl = product.fileUrl;
			productItem.appType = product.appType;
			productItem.buttonStatus = 1;
		}

		return productItem;
	}

	public static void startPreDownload(Intent intent) {
		// Registers startAction before validation, so it is registered even when the request is
		// rejected below.
		SimpleObjectRegistry.getInstance().register(startAction);
		String matchType=OutIntentExtras.getMatchType(intent);
		String packageName = OutIntentExtras.getPackageName(intent);
		String appName = OutIntentExtras.getAppName(intent);
		String operator = OutIntentExtras.getOperator(intent);
		int intentFrom=OutIntentExtras.getIntentFrom(intent);
		long pid=OutIntentExtras.getPid(intent);
		// Stops here only when pid is not positive and the package name is empty; in that case no
		// manager or request is created.
		if (!isValidDownloadArgs(pid,packageName)) {
			return;
		}
		TransInformation information= StatisLogger.newDefaultTransInformation(new GiftTabIdProvider(),intent);
		OutIntentExtras.setMatchType(information,matchType);
		OutIntentExtras.setPackageName(information,packageName);
		OutIntentExtras.setAppName(information,appName);
		OutIntentExtras.setOperator(information,operator);

		// Mode is fixed at -1, and the enter id from the intent becomes the tab id, which is "0"
		// when the extra is absent.
		PreDownloadManager manager=new PreDownloadManager(intentFrom,-1,information,OutIntentExtras.getEnterId(intent));
		// Requests hold their callback weakly, so the registry keeps it until the result arrives.
		SimpleObjectRegistry.getInstance().register(manager.callback);
		// The package name is passed as the downloadUrl argument.
		manager.sendPreDownloadRequest(OPPOMarketApplication.appContext,pid,packageName);
	}

	public static void notifyPreDownload(String packageName) {
		Intent intent = new Intent("com.ixlalor.market.notify_pre_download");
		intent.putExtra("notify_pre_download_package_name",
				packageName);
		OPPOMarketApplication.appContext.sendBroadcast(intent);
	}

	private static boolean isValidDownloadArgs(long pid,String packageName) {
		boolean isValidArgs = true;
		// Either identifier is enough: pid 0 with package "com.a" passes, while pid -1 with an
		// empty or null name fails.
		if (pid <= 0 && TextUtils.isEmpty(packageName)) {
			AppLog.logTimestamped(TAG, "预下载数据验证失败：packageName： " + packageName +" pid: "+pid);
			isValidArgs = false;
		}
		return isValidArgs;
	}

	public static void cancelPreDownload(Intent intent) {
		String packageName = OutIntentExtras.getPackageName(intent);
		long pid=OutIntentExtras.getPid(intent);
		if (!isValidDownloadArgs(pid,packageName)) {
			return;
		}
		// A pid recorded for a pending package replaces the pid from the intent before the cancel.
		if(!TextUtils.isEmpty(packageName)&&PreDownloadHandler.pendingPackages.containsKey(packageName)){
			pid=PreDownloadHandler.pendingPackages.get(packageName);
		}
		DownloadService.cancelDownload(OPPOMarketApplication.appContext, pid);
		PreDownloadHandler.pendingPackages.remove(packageName);
	}
	


	public void sendPreDownloadRequest(Context ctx, long pid,String downloadUrl) {
		String screenSize = AppPreferences.getScreenSize(ctx);
		int sdkVersion = AppPreferences.getOsVersion(ctx);
		String model = AppPreferences.getMobileName(ctx);
		final String userId = UserCenterHelper.fetchUserId(ctx);
		String channelId = NetworkUtils.getAppChannel(ctx);
		// a request by pid alone may come without a package name
		if (downloadUrl != null) {
			// Strips the dbnewopen marker in both of its query forms; for example,
			// "com.a?dbnewopen" becomes "com.a".
			downloadUrl=downloadUrl.replace("&dbnewopen","");
			downloadUrl=downloadUrl.replace("?dbnewopen","");
		}
		// A positive pid wins and the name is ignored; with no pid and an empty name, no request
		// is sent and the callback is never invoked.
		if (pid > 0) {
			RequestSender.sendProductDetail(callback, -1, pid, 0, 0, userId, channelId, intentFrom, -1, model, sdkVersion, -1, "");
		}else{
			if(!TextUtils.isEmpty(downloadUrl)){
				RequestSender.sendProductDetailByPackageName(callback, downloadUrl, 0, 0, userId, sdkVersion, screenSize, model, channelId, intentFrom, -1, -1, null);
			}
		}
	}

}
