package com.ixlalor.market.out;

import android.content.Context;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.manager.SimpleObjectRegistry;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.NoOpResultCallback;
import com.ixlalor.market.util.LogUtil;

/**
 *描述：预下载网络接口回调
 */
class PreDownloadCallback extends NoOpResultCallback{
	final PreDownloadManager preDownloader;
	
	PreDownloadCallback(PreDownloadManager preDownloader){
		this.preDownloader = preDownloader;
	}
	
	@Override
	public void clientDidFailWithError(int resultType, int httpCode,
			String error, GenericRecord requestObj) {
		LogUtil.logTimestamped(PreDownloadManager.TAG, "预下载: 接口访问失败：statusCode" + httpCode + " error: " + error);
		SimpleObjectRegistry.getInstance().unregister(PreDownloadManager.startAction);
	}
	
	@Override
	public void clientDidGetResultObject(Object object, int resultType) {
		ProductDetail detailInfo = (ProductDetail)object;
		if(detailInfo != null && detailInfo.appId > 0){
			LogUtil.logTimestamped(PreDownloadManager.TAG, "预下载: 接口访问成功，数据有效");
			Context context = OPPOMarketApplication.appContext;
			ProductItem item = PreDownloadManager.buildProductItem(preDownloader, context, detailInfo);
			PreDownloadHandler handler = new PreDownloadHandler(preDownloader.id, -1, preDownloader.type, preDownloader.transInfo, preDownloader.tabId);
			handler.handleItemClick(context, item, -1);
			SimpleObjectRegistry.getInstance().unregister(PreDownloadManager.startAction);
		}else{
			LogUtil.logTimestamped(PreDownloadManager.TAG, "预下载: 接口访问成功，但是数据无效");
		}
	}
}
