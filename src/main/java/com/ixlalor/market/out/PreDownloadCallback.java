/*
 * Receives the product-detail response for a pre-download. When the detail is non-null with a
 * positive appId, it turns the detail into a ProductItem through the owning PreDownloadManager and
 * hands it to a new PreDownloadHandler. On failure or on invalid data it only logs. Every outcome
 * unregisters both the manager's start action and this callback from SimpleObjectRegistry, so one
 * response ends one pre-download attempt.
 */
package com.ixlalor.market.out;

import android.content.Context;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.util.AppLog;

/**
 *描述：预下载网络接口回调
 */
class PreDownloadCallback extends NoOpResultCallback{
	/**
	 * Builds the item and supplies the id, mode, statistics information and tab id that are passed
	 * to the handler.
	 */
	final PreDownloadManager preDownloader;
	
	PreDownloadCallback(PreDownloadManager preDownloader){
		this.preDownloader = preDownloader;
	}
	
	@Override
	public void clientDidFailWithError(int resultType, int httpCode,
			String error, GenericRecord requestObj) {
		AppLog.logTimestamped(PreDownloadManager.TAG, "预下载: 接口访问失败：statusCode" + httpCode + " error: " + error);
		SimpleObjectRegistry.getInstance().unregister(PreDownloadManager.startAction);
		SimpleObjectRegistry.getInstance().unregister(this);
	}
	
	@Override
	public void clientDidGetResultObject(Object object, int resultType) {
		ProductDetail detailInfo = (ProductDetail)object;
		if(detailInfo != null && detailInfo.appId > 0){
			AppLog.logTimestamped(PreDownloadManager.TAG, "预下载: 接口访问成功，数据有效");
			Context context = OPPOMarketApplication.appContext;
			ProductItem item = preDownloader.buildProductItem(context, detailInfo);
			// The manager's tabId becomes the handler's referrer, which is used as the enter id
			// unless it is "0"; category and position are both -1.
			PreDownloadHandler handler = new PreDownloadHandler(preDownloader.intentFrom, -1, preDownloader.mode, preDownloader.information, preDownloader.tabId);
			handler.handleItemClick(context, item, -1);
			SimpleObjectRegistry.getInstance().unregister(PreDownloadManager.startAction);
			SimpleObjectRegistry.getInstance().unregister(this);
		}else{
			AppLog.logTimestamped(PreDownloadManager.TAG, "预下载: 接口访问成功，但是数据无效");
			SimpleObjectRegistry.getInstance().unregister(PreDownloadManager.startAction);
			SimpleObjectRegistry.getInstance().unregister(this);
		}
	}
}
