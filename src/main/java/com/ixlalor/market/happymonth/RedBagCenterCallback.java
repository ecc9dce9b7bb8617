/*
 * Receives the red-bag center status reply. On success it stores the open flag and unopened count
 * in static buoy fields, persists both with a success timestamp and refreshes the buoy. A failure,
 * a null result or any exception falls back to requestCacheData.
 */
package com.ixlalor.market.happymonth;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.util.AppPreferences;
import com.oppo.appstore.common.api.lottery.model.RedbagCenterResponse;

/**
 * 请求结果回调
 */
final class RedBagCenterCallback implements ResultCallback {

	@Override
	public void clientDidFailWithError(int requestId, int errorCode, String message, GenericRecord requestInfo) {
		RedBagBuoyView.requestCacheData();
	}

	@Override
	public void clientDidGetResultObject(Object result, int requestId) {
		try {
			if (result != null) {
				// A result of another type throws ClassCastException, which is caught below and
				// handled like a failure.
				RedbagCenterResponse rr = (RedbagCenterResponse) result;
				RedBagBuoyView.isCenterOpen = rr.isCenterOpen();
				RedBagBuoyView.redBagNum = rr.getUnOpenRedbagNum();
				// 写缓存
				AppPreferences.setRedBagEntranceFlag(OPPOMarketApplication.appContext, RedBagBuoyView.isCenterOpen);
				AppPreferences.setRedBagUnopenNum(OPPOMarketApplication.appContext, RedBagBuoyView.redBagNum);
				// The timestamp is the moment this reply was handled, not the time the request was
				// sent.
				AppPreferences.setRedBagUnopenSuccessDate(OPPOMarketApplication.appContext, System.currentTimeMillis());
				RedBagBuoyView.setRedBagViewVisibleAndNum();
			} else {
				RedBagBuoyView.requestCacheData();
			}
		} catch (Exception e) {
			RedBagBuoyView.requestCacheData();
		}
	}

	/**
	 * The remaining callbacks are left empty; only the two above change buoy state.
	 */
	@Override
	public void clientDidSerializeResultObject(Object originalObject, int requestId) {
	}

	@Override
	public void clientGetPbBytes(byte[] bytes, String string, int requestId) {
	}

	@Override
	public void clientGetResult(int result, String string, int requestId) {
	}
	
}
