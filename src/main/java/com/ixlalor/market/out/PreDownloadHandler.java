/*
 * Drives the download step of a pre-download. handleItemClick looks up any existing download
 * record for the item and resumes it, notifies about it or re-checks it according to its status.
 * An item with no record is registered in pendingPackages before starting. checkSizeAndDownload
 * starts the download only when neither the special-ROM Wi-Fi check nor the mobile-connection
 * check reports true, and otherwise only logs. buildStatisConfiguration tags each download event
 * with position, category, a gift id and the referrer.
 */
package com.ixlalor.market.out;

import android.content.Context;

import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.gift.ProductDownloadManager;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.statis.StatisConfiguration;
import com.ixlalor.market.statis.StatisticsHolder;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *描述：预下载管理类，主要用于管理预下载应用下载的每个步骤
 */
public class PreDownloadHandler extends ProductDownloadManager{

	/**
	 * Shared by all handlers, it maps package name to product id for items started here with no
	 * prior record; this class adds entries but never removes them.
	 */
	public static Map<String, Long> pendingPackages = new HashMap<String, Long>();

	private String referrer = "0";

	public static boolean isPending(String packageName) {
		return pendingPackages.containsKey(packageName);
	}

	public PreDownloadHandler(int id, int category, int fromType ,TransInformation transInfo, String referrer) {
		super(id, category, fromType, transInfo);
		this.referrer = referrer;
	}

	@Override
	protected StatisConfiguration buildStatisConfiguration(ProductItem item, int position, TransInformation transInformation){
		// Example: position -1, categoryId 7 and no extInfo give position "-1", category "7" and
		// gift_id "1".
		transInformation.setPosition(position+"").setCategoryId(item.categoryId+"").putExtra("gift_id", (item.extInfo == null ? 1 : item.extInfo.value) + "");
		StatisConfiguration.StatisConfigurationBuilder builder = new StatisConfiguration.StatisConfigurationBuilder().setCategory(StatisticsHolder.downloadChannel.category).setName("download").setOptObj(item.productId+"").
				setTransInfo(transInformation);
		// A referrer of "0" leaves the enter id unset.
		if (!"0".equals(referrer)) {
			builder.setEnterId(referrer);
		}
		return builder.build();
	}

	@Override
	public void handleItemClick(Context context, ProductItem item, int position) {
		DownloadInfo downloadInfo = DownloadActions.getDownloadInfoByItem(item, null);
		HashMap<Long, AppDownloadItem> mCurrentDownloadingMap = getDownloadingTasks();
		// Built once here and used only by the re-check and fresh-start paths below.
		StatisConfiguration conf = buildStatisConfiguration(item, position, statis);
		if(downloadInfo != null){
			switch (downloadInfo.status) {
			// Statuses 2 and 8 resume, 3 notifies PreDownloadManager with the package name, and 5
			// re-checks only if the product is among the current downloading tasks. Any other
			// status does nothing.
			case 2:
			case 8:
				resumeDownload(context, item, position);
				break;
			case 3:
				PreDownloadManager.notifyPreDownload(downloadInfo.packageName);
				break;
			case 5:
				if(mCurrentDownloadingMap.containsKey(item.productId)){
					checkSizeAndDownload(context, item, position, conf, downloadInfo);
				}
				break;
			default:
				break;
			}
		}else{//无下载记录，登记后开始预下载
			pendingPackages.put(item.packageName, item.productId);
			checkSizeAndDownload(context, item, position, conf, downloadInfo);
		}
	}
	
	@Override
	public void checkSizeAndDownload(final Context context, final ProductItem item, final int position, final StatisConfiguration conf, final DownloadInfo downloadInfo) {
		// When either check is true nothing starts and only a log line is written; the download
		// starts only when both are false.
		if(NetworkUtils.isWifiOnSpecialRom(context) || NetworkUtils.isMobileConnected()){
			AppLog.logTimestamped(TAG,  "数据网络下进行预下载: pid: " + item.productId + " name: " + item.packageName + " packageName: " + item.versionName);
		}else{
			AppLog.logTimestamped(TAG,  "开始进行预下载：pid: " + item.productId + " name: " + item.packageName + " packageName: " + item.versionName);
			startDownload(context, item, position, conf, fromType, enterCategory);
		}
	}
}
